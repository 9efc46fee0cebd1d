/*
 * Reads the nested type classes of three libraries' committed R classes and checks, field by
 * field, that the app's Resources give each id back the type and entry name it is declared under,
 * then compares a few resources across packages.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed library R classes keep their numeric ids: each must name the resource of the same type and name. */
@RunWith(RobolectricTestRunner.class)
public class LibraryResourcesTest {

    @Test
    public void committedLibraryIdsReadTheirOwnResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> r : new Class<?>[] {es.sytenex.headinfolib.R.class, com.sytenex.ztnr_lib.R.class,
                com.sytenex.estadisticaslib.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Each declared field must be a static int; a field of any other type makes
                    // getInt throw.
                    int id = field.getInt(null);
                    // Failure label, for example es.sytenex.headinfolib.R.string.app_name.
                    String what = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    assertEquals(what, type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(what, field.getName(), res.getResourceEntryName(id));
                }
            }
        }
        // The app's own app_name and the library's must resolve to the same text.
        assertEquals(res.getString(R.string.app_name), res.getString(es.sytenex.headinfolib.R.string.app_name));
        assertEquals(res.getStringArray(com.sytenex.estadisticaslib.R.array.doraemon_categories).length,
                res.getStringArray(com.sytenex.estadisticaslib.R.array.doraemon_resource).length);
    }
}
