package com.midenor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDate {

    /** Whole days from the given "yyyy-MM-dd HH:mm:ss" time to now; 0 if it can't be read. */
    public static int getGapCount(String time) {
        if (StringUtil.isNon(time))
            return 0;
        try {
            // Parsed in the device's default time zone.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            // Integer division truncates: 47 hours ago gives 1, 5 hours ahead gives 0, two days
            // ahead gives -2.
            return (int) ((System.currentTimeMillis() - d.getTime()) / (24L * 3600 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }
}
