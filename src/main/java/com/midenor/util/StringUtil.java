package com.midenor.util;

import java.util.Locale;

public class StringUtil {

    /** True for null or "". */
    public static boolean isNon(String s) {
        return s == null || s.length() == 0;
    }

    /** A size in bytes in its largest whole unit, one decimal: 1536 gives "1.5K". */
    public static String getShortSizeString(long size) {
        if (size < 1024)
            return size + "B";
        String units = "KMGT";
        double v = size;
        int u = -1;
        // Stops at T, so 2^50 bytes gives "1024.0T" rather than running past the last unit.
        while (v >= 1024 && u < units.length() - 1) {
            v /= 1024;
            u++;
        }
        // Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.1f%c", v, units.charAt(u));
    }
}
