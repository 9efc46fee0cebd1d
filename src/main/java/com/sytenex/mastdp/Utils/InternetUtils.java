/*
 * Reports whether any network is in the connected state, judged from link state alone with no
 * request sent, and on request shows a non-cancelable alert on the UI thread when none is.
 */
package com.sytenex.mastdp.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.R;

public class InternetUtils {


    /**
     * Checkeo de la conexión a internet.
     *
     * @return true si tiene internet.
     */
    public static boolean checkInternet(final Context context, boolean showDialog) {
        boolean hasInternet = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean connected = false;
                // From API 21 any one CONNECTED network among all known ones is enough.
                for (Network network : manager.getAllNetworks()) {
                    NetworkInfo networkInfo = manager.getNetworkInfo(network);
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        connected = true;
                    }
                }
                hasInternet = connected;
            } else {
                // Older APIs check only Wi-Fi, mobile and Ethernet; a null info reached in the
                // check throws inside the try and the result stays false.
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo ethernet = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (wifi.isConnected() || mobile.isConnected() || ethernet.isConnected())
                    hasInternet = true;
            }
        } catch (Exception ignored) {
        }

        if (!hasInternet && showDialog) {
            ((Activity) context).runOnUiThread(() -> {
                new MaterialDialog.Builder(context)
                        .title(R.string.alert)
                        .cancelable(false)
                        .content(R.string.error_internet)
                        .positiveText(R.string.accept)
                        .show();
            });
        }

        return hasInternet;
    }
}
