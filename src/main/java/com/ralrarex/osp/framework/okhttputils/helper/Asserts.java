/*
 * Throws an IllegalArgumentException whose message is the format string filled in with the given
 * arguments.
 */
package com.ralrarex.osp.framework.okhttputils.helper;

public class Asserts {
    public static void throwIllegalArgument(String message, Object... args) {
        throw new IllegalArgumentException(String.format(message, args));
    }
}
