/*
 * Lazily created singleton over the app's default SharedPreferences. getInstance must first
 * succeed with a non-null context; until then, add does nothing and the getters return their
 * fallbacks. add converts a string value according to a type name and commits it. Each getter
 * returns a fixed value when the key is absent.
 */
package com.telriza.filmytoday.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPreferences {

    /**
     * Static state shared by all callers, and sharedPreferences is assigned only together with
     * ourInstance.
     */
    public static MySharedPreferences ourInstance = null;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor prefsEditor;

    public static MySharedPreferences getInstance(Context context) {
        if (ourInstance == null) {
            // With a null context the method returns null and leaves the singleton unset, so a
            // later call with a valid context can still create it.
            if (context != null && context.getApplicationContext() != null) {
                ourInstance = new MySharedPreferences();
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            }
        }

        return ourInstance;
    }

    public void add(String key, String value, String type) {
        if (ourInstance != null && sharedPreferences != null) {
            // A type other than "string", "int", "long" or "boolean" is ignored without error, and
            // a null type throws NullPointerException.
            if (type.equals("string")) {
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putString(key, value);
                // commit writes synchronously on the calling thread before returning.
                prefsEditor.commit();
            } else if (type.equals("int")) {
                // Text such as "abc" makes parseInt throw NumberFormatException, so nothing is
                // written for that key.
                int valuei = Integer.parseInt(value);
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putInt(key, valuei);
                prefsEditor.commit();
            } else if (type.equals("long")) {
                long valuei = Long.parseLong(value);
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putLong(key, valuei);
                prefsEditor.commit();
            } else if (type.equals("boolean")) {
                // parseBoolean yields true only for "true" in any case, so "yes" or null stores
                // false.
                boolean valuei = Boolean.parseBoolean(value);
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putBoolean(key, valuei);
                prefsEditor.commit();
            }
        }
    }

    public boolean getBoolean(String key, Boolean defaultValue) {
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public int getInt(String key) {
        // A missing key gives -1, so a caller cannot tell it apart from a stored -1.
        int value = -1;
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, 0);
        }
        return value;
    }

    public long getLong(String key) {
        // A missing key gives 0, the same as a stored 0.
        long value = 0;
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getLong(key, 0);
        }
        return value;
    }

    public String getString(String key) {
        // A missing key gives null, while a present key always goes through getString with a ""
        // fallback.
        String value = null;
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, "");
        }
        return value;
    }
}
