package com.sytenex.mastdp.Utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that drop the call when the tag or message is null, since
 * Log rejects a null message and would throw instead of logging.
 */
public class LogUtils {

    /**
     * Manda un log de tipo information
     * @param TAG tag para el log
     * @param MESSAGE mensaje a mostrar
     */
    public static void i(String TAG, String MESSAGE) {

        // Both values must be non-null; otherwise nothing is logged and no exception reaches the
        // caller.
        if (TAG != null && MESSAGE != null ) {

            Log.i(TAG, MESSAGE);
        }
    }

    /**
     * Manda un log de tipo error
     * @param TAG tag para el log
     * @param MESSAGE mensaje a mostrar
     */
    public static void e(String TAG, String MESSAGE) {

        if (TAG != null && MESSAGE != null ) {

            Log.e(TAG, MESSAGE);
        }
    }

    /**
     * Manda un log de tipo debug
     * @param TAG tag para el log
     * @param MESSAGE mensaje a mostrar
     */
    public static void d(String TAG, String MESSAGE) {

        if (TAG != null && MESSAGE != null ) {

            Log.d(TAG, MESSAGE);
        }
    }
}
