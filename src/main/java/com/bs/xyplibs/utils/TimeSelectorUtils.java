/*
 * Turns a Date from a time picker into 24-hour "HH:mm" text in the device's time zone, with
 * Locale.US keeping the digits ASCII.
 */
package com.bs.xyplibs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats what the time pickers return.
 */
public class TimeSelectorUtils {

    /** The time of day, e.g. "09:30". */
    public static String getTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }
}
