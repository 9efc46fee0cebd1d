package com.sytenex.mastdp.Utils;

import org.jsoup.Jsoup;

import java.text.Normalizer;

public class StringUtils {

    /**
     * Cleans a value for the stats: accents removed, each run of white space made one "_" and any
     * other character that is not a letter, digit or one of / . : - _ dropped.
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        // NFD splits "á" into "a" plus an accent mark, which \p{M} then removes, so "ñ" becomes
        // "n".
        String plain = Normalizer.normalize(value.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // " Los Años 80! " becomes "Los_Anos_80". Letters outside A-Z are dropped.
        return plain.replaceAll("\\s+", "_").replaceAll("[^A-Za-z0-9/.:_-]", "");
    }

    /**
     * The text of an HTML fragment, without its tags and entities.
     */
    public static String stripHtml(String html) {
        return html == null ? null : Jsoup.parse(html).text();
    }
}
