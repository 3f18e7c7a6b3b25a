package com.evsario.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * Standard Base64 of the UTF-8 bytes, on one line: the value goes into a URL as it is, so it
     * must carry no line breaks.
     */
    public static String encode(String value) {
        return android.util.Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }
}
