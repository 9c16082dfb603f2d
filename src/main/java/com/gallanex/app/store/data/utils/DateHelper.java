package com.gallanex.app.store.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date now() {
        return new Date();
    }

    public static String formatDate(Date date) {
        return formatDate(DEFAULT_PATTERN, date);
    }

    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    public static String formatDate(Date date, String pattern) {
        return formatDate(pattern, date);
    }

    public static String formatDate(long time, String pattern) {
        return formatDate(pattern, new Date(time));
    }

    /**
     * Null for a null date.
     */
    public static String formatDate(String pattern, Date date) {
        return formatDate(pattern, date, true);
    }

    /**
     * A null date gives null when nullable, otherwise an empty string.
     */
    public static String formatDate(String pattern, Date date, boolean nullable) {
        if (date == null) {
            return nullable ? null : "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * defaultValue for a null date.
     */
    public static String safeFormatDate(Date date, String pattern, String defaultValue) {
        return date == null ? defaultValue : formatDate(pattern, date);
    }

    public static Date parseDate(long time) {
        return new Date(time);
    }

    /**
     * Reads milliseconds since the epoch, or a date in the default pattern or "yyyy-MM-dd"; null
     * when the text is none of them.
     */
    public static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new Date(Long.parseLong(text));
        } catch (NumberFormatException e) {
            Date date = parseDate(DEFAULT_PATTERN, text);
            return date != null ? date : parseDate("yyyy-MM-dd", text);
        }
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date parseDate(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
