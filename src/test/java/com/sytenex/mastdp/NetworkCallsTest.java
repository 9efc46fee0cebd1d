/*
 * Calls getRtveJson for page 2 of the programmes list under four query forms and checks the page
 * it gets back.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;

import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    private static final String PROGRAMAS = "http://api.sytenex.es/api/agr-programas/690/programas.json";

    /** Page 2 of the 40 programmes, as the server cut it for the query the call sent. */
    private static void assertPage2(RtveJson json, int size, String firstId) {
        assertEquals(2, json.getPage().getNumber());
        assertEquals(size, json.getPage().getSize());
        assertEquals(firstId, json.getPage().getItems().get(0).getId());
    }

    @Test
    public void pagedListsAddPageAndDefaultSizeToAnyQuery() {
        // The list holds 40 programmes; with no size given a page is 20 long, so page 2 runs from
        // the 21st item, id 121.
        assertPage2(Calls.getRtveJson(PROGRAMAS, 2), 20, "121");
        assertPage2(Calls.getRtveJson(PROGRAMAS + "?", 2), 20, "121");
        // A size of 35 leaves 40 - 35 = 5 items on page 2, starting at id 136; a size of 15 makes
        // page 2 items 16 to 30, from id 116.
        assertPage2(Calls.getRtveJson(PROGRAMAS + "?size=35&", 2), 5, "136");
        assertPage2(Calls.getRtveJson(PROGRAMAS + "?size=15", 2), 15, "116");
    }
}
