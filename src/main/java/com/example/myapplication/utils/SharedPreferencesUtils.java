/*
 * A lazily built singleton over the private config preferences file. saveData and getData branch
 * on runtime type in the same order, Integer, Boolean, Long, Float, then String, so a key must be
 * read with a default of the type it was saved with.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.myapplication.ZgwApplication;

/**
 * The app's key-value store. getData returns the type of its default value.
 */
public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtils() {
        // Uses the application context, so the singleton holds no activity.
        preferences = ZgwApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type falls through to a String cast, so a Double throws
            // ClassCastException; a null value removes the key, as putString does with null.
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background and reports no errors; getData sees the new value
        // at once.
        editor.apply();
    }

    public Object getData(String key, Object defValue) {
        if (defValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return preferences.getFloat(key, (Float) defValue);
        }
        // A String or null default ends up here, e.g. getData("access_token", "") returns the
        // stored token or the empty default.
        return preferences.getString(key, (String) defValue);
    }
}
