/*
 * Static helpers for null-tolerant JSON reads, empty-string checks, the currency sign and date
 * formatting.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DataUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * "" when the key is missing or null.
     */
    public static String getString(JSONObject object, String key) {
        // isNull is true both for a missing key and for JSON null, so neither gives the text
        // "null"; other values come back in their string form.
        return object.isNull(key) ? "" : object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        // A missing key or a value that cannot be read as a number gives 0.
        return object.optInt(key, 0);
    }

    public static long getLong(JSONObject object, String key) {
        return object.optLong(key, 0);
    }

    public static String getYuan() {
        return "¥";
    }

    /**
     * Formats a time in milliseconds, e.g. pattern "yyyy-MM-dd".
     */
    public static String timeToData(long time, String pattern) {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
