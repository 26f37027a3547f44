/*
 * Formats Dates with fixed patterns under Locale.US, so the digits stay ASCII whatever language
 * the device uses.
 */
package com.bs.xyplibs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server takes them ("2026-12-15") and as the screens show them.
 */
public class DateUtils {

    public static String ConverToString(Date date) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe; month and
        // day are always padded to two digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** For display, e.g. "2026年12月15日". */
    public static String ConverToString1(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(date);
    }

    /** Today, as ConverToString gives it. */
    public static String getCurrentDate() {
        // Uses the device's default time zone, so the day changes at local midnight.
        return ConverToString(new Date());
    }
}
