/*
 * A null-tolerant emptiness check and a name check that walks the characters one by one.
 */
package com.ralrarex.osp.framework.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the name holds only letters, digits and the middle dot used in transcribed names;
     * an empty name is valid here.
     */
    public static boolean isValidName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Character.isLetterOrDigit accepts letters of any script, so Chinese and Latin names
            // both pass, while spaces, hyphens and other dots fail.
            if (!Character.isLetterOrDigit(c) && c != '·') {
                return false;
            }
        }
        return true;
    }
}
