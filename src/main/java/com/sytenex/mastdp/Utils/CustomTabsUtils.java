/*
 * Opens a link in a Custom Tab, but only when the package manager reports at least one activity
 * able to handle it.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

public class CustomTabsUtils {

    public static void launchCustomTabItem(Context context, String link) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        try {
            // If no handler is found, nothing happens. A null link or any launch failure is
            // swallowed as well.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent.intent, 0);
            if (resInfoList != null && resInfoList.size() > 0) {
                intent.launchUrl(context, Uri.parse(link));
            }
        } catch (Exception ignored) { }
    }

}
