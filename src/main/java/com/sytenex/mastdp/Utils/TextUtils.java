/*
 * Turns an HTML fragment into plain text through the platform Html parser.
 */
package com.sytenex.mastdp.Utils;

import android.os.Build;
import android.text.Html;

public class TextUtils {

    public static String stripHtml(String html) {
        String strippedHtml;
        // From Android N onward the flag-taking overload is required; the legacy mode keeps the
        // older parsing behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            strippedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            strippedHtml = Html.fromHtml(html).toString();
        }

        return strippedHtml;
    }
}
