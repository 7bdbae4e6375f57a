/*
 * Wraps SharedPreferences for the app's settings and login state: every call opens the same
 * private file, writes through a fresh editor committed at once, and reads with a default for a
 * missing key. put picks the typed writer from the value's runtime class, so a key must be read
 * back with the getter of the type it was stored under, or SharedPreferences throws
 * ClassCastException.
 */
package com.privevia.yunnan.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every form reads and writes the one preferences file "config". The two-argument getters default
 * to "", false and 0; "" because the tokens read that way go straight into request parameters,
 * which must not be null.
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under its own type: String, Boolean, Integer or Long; anything else as its
     * text, and null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        // The checks run in order, and null fails all three instanceof tests, so it reaches the
        // final branch.
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            // Long has no put helper here, so it is written directly; getLong reads it back with 0
            // for a missing key.
            getPreferences(context).edit().putLong(key, (Long) value).commit();
        } else {
            // A Float or any other type is stored as its text, e.g. 1.5f becomes "1.5" and must be
            // read with getString.
            putString(context, key, value == null ? null : value.toString());
        }
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to storage synchronously, blocking the calling thread until it finishes.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }
}
