/*
 * Static wrappers around Android SharedPreferences that read and write single values, or batches
 * of values, in private-mode preference files. Overloads without a Context take the application
 * context from the application singleton, and overloads without a file name use PREFS_NAME; the
 * other overloads take both from the caller. Every write opens an editor, puts the value or
 * values, and commits with apply, so readers in the same process see the change at once while the
 * disk write runs in the background. Reads return the supplied default, or a fixed default, when
 * the key is absent.
 */
package com.tools.photoplus.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.photoplus.YMApplication;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {

    /**
     * Preference file used by every overload that takes no preName. The field is not final, so
     * assigning it redirects all of those methods at once.
     */
    private static String PREFS_NAME = "keepsafe_config";

    /**
     * Reads a string from the named file through the caller's context. A missing key yields null,
     * because this overload has no default parameter.
     */
    public static String get(Context ct, String preName, String key) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Reads a boolean from PREFS_NAME and returns def when the key is missing. If the key holds a
     * value of another type, SharedPreferences throws ClassCastException instead of returning def.
     */
    public static boolean getBoolean(String key, boolean def) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * Same lookup as getBoolean(String, boolean) but for an int; def is returned when the key is
     * absent.
     */
    public static int getInt(String key, int def) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, def);
    }

    /**
     * Same lookup as getInt but for a long; a value stored with saveInt under this key is not read
     * as a long.
     */
    public static long getLong(String key, long def) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, def);
    }

    /**
     * Writes a string into the named file through the caller's context. apply reports no failure,
     * and putting a null value removes the key.
     */
    public static void save(Context ct, String preName, String key, String value) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Writes into PREFS_NAME. Because apply updates the in-memory copy first, an immediate
     * getBoolean(key, def) already returns the new value.
     */
    public static void saveBoolean(String key, boolean value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * int counterpart of saveBoolean(String, boolean), also written to PREFS_NAME; read it back
     * with getInt.
     */
    public static void saveInt(String key, int value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * long counterpart of saveBoolean(String, boolean); read it back with getLong, not getInt.
     */
    public static void saveLong(String key, long value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Like get(Context, String, String), but it uses the application context and returns def
     * instead of null when the key is absent.
     */
    public static String get(String preName, String key, String def) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context ct, String preName, String key) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Looks up a string in PREFS_NAME; pairs with save(String, String).
     */
    public static String get(String key, String def) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    /**
     * Uses the named file through the application context; a missing key reads as false.
     */
    public static boolean getBoolean(String preName, String key) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Writes a string into the named file through the application context; pairs with get(String,
     * String, String).
     */
    public static void save(String preName, String key, String value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Writes a boolean into the named file through the caller's context.
     */
    public static void saveBoolean(Context ct, String preName, String key, boolean value) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Writes an int into the named file through the caller's context.
     */
    public static void saveInt(Context ct, String preName, String key, int value) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Writes a string into PREFS_NAME; read it back with get(String, String).
     */
    public static void save(String key, String value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Named-file boolean read through the caller's context, returning def when the key is missing.
     */
    public static boolean getBoolean(Context ct, String preName, String key, boolean def) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * Same as the previous overload, but it uses the application context.
     */
    public static boolean getBoolean(String preName, String key, boolean def) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * Writes every map entry through one editor and one apply, so all the values land together.
     * The runtime type of each value picks the setter, checked in this order: String, Integer,
     * Boolean, Float, Long.
     */
    public static void save(Context ct, String preName, HashMap<String, Object> hashMap) {
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // HashMap iteration order does not matter here, because all puts are committed together by
        // the single apply below.
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            String key1 = entry.getKey();
            Object value1 = entry.getValue();
            if (value1 instanceof String) {
                editor.putString(key1, (String) value1);
            } else if (value1 instanceof Integer) {
                editor.putInt(key1, (Integer) value1);
            } else if (value1 instanceof Boolean) {
                editor.putBoolean(key1, (Boolean) value1);
            } else if (value1 instanceof Float) {
                editor.putFloat(key1, (Float) value1);
            } else if (value1 instanceof Long) {
                editor.putLong(key1, (Long) value1);
            } else {
                // Any other type is stored as its toString() text. For example, a Double 1.5
                // becomes the string "1.5" and must be read back with a string getter.
                editor.putString(key1, value1.toString());
            }
        }
        editor.apply();
    }

    public static void saveBoolean(String preName, String key, boolean value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveInt(String preName, String key, int value) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Same type dispatch as save(Context, String, HashMap), but it obtains the context from the
     * application singleton.
     */
    public static void save(String preName, HashMap<String, Object> hashMap) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            String key1 = entry.getKey();
            Object value1 = entry.getValue();
            if (value1 instanceof String) {
                editor.putString(key1, (String) value1);
            } else if (value1 instanceof Integer) {
                editor.putInt(key1, (Integer) value1);
            } else if (value1 instanceof Boolean) {
                editor.putBoolean(key1, (Boolean) value1);
            } else if (value1 instanceof Float) {
                editor.putFloat(key1, (Float) value1);
            } else if (value1 instanceof Long) {
                editor.putLong(key1, (Long) value1);
            } else {
                editor.putString(key1, value1.toString());
            }
        }
        editor.apply();
    }

    /**
     * Writes a batch of string pairs into PREFS_NAME and commits them with one apply.
     */
    public static void save(HashMap<String, String> hashMap) {
        Context ct = YMApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

}
