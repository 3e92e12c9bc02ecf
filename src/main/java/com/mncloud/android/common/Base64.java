package com.mncloud.android.common;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /** Standard Base64 (with padding, no line breaks) of the text's UTF-8 bytes. */
    public static String encode(String text) {
        // The output has no line breaks, unlike android.util.Base64 with DEFAULT.
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
