/*
 * Turns a string of epoch milliseconds into display text with fixed SimpleDateFormat patterns.
 * Each call builds a new formatter using the default locale and time zone.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

    private static final ThreadLocal<SimpleDateFormat> threadLocalFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("20yy-MM-dd");
        }
    };

    public static String formatShortTime(String pubTime) {
        try {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long
                    .valueOf(pubTime)));
        } catch (Exception e) {
            // Any failure, including a null or non-numeric string, gives null rather than an empty
            // string.
            return null;
        }
    }

    public static String formatDateTime(String pubTime) {
        try {
            return new SimpleDateFormat("20yy-MM-dd HH:mm").format(new Date(Long
                    .valueOf(pubTime)));
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Like the other formatters, this returns null when the timestamp cannot be parsed as a long.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String timestamp) {
        try {
            return new SimpleDateFormat("20yy-MM-dd").format(new Date(Long.valueOf(timestamp)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatMonthDay(String pubTime) {
        try {
            return new SimpleDateFormat("MM/dd").format(new Date(Long
                    .valueOf(pubTime)));
        } catch (Exception e) {
            return null;
        }
    }
}
