/*
 * Null-tolerant string helpers that turn null into the empty string, optionally trimming.
 */
package com.evsario.utils;

public class StringUtils {

    public static String trimOrEmpty(String str) {
        return nullToEmpty(str).trim();
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
