/*
 * Null-tolerant list and array checks: a null list counts as empty, and a null array or a null
 * value never matches.
 */
package com.sytenex.mastdp.Utils;

import java.util.List;

public class ArrayUtils {

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    public static boolean containsValue(String[] array, String value) {
        if (array != null && value != null) {
            for(String arrayValue : array) {
                // Matching uses exact String equality, so a value that differs only in case is not
                // found.
                if (arrayValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
