/*
 * Reports whether the device counts as a tablet by reading the is_tablet boolean resource; a null
 * context gives false.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;

import com.sytenex.mastdp.R;

public class DeviceUtils {

    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.is_tablet);
    }
}
