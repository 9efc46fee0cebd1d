/*
 * Tag handler for Html.fromHtml that formats lists: each opening li appends a newline, tab, bullet
 * and tab, and each closing ul or ol appends a newline; other tags add nothing.
 */
package com.sytenex.mastdp.Utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class HtmlTagHandlerUtils implements Html.TagHandler {

    private static final String BULLET_SYMBOL = "&#8226";

    private static final String TAB = "\t";


    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        try {
            if (opening && tag.equals("li")) {
                output.append("\n" + TAB + Html.fromHtml(BULLET_SYMBOL) + TAB);
            } else if (!opening && (tag.equals("ul") || tag.equals("ol"))) {
                output.append("\n");
            }
        } catch (Exception ignored) {
            //ignored
        }
    }
}
