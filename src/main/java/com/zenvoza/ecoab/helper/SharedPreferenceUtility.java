/*
 * Wraps one private SharedPreferences file named "ecoab" behind a static instance, so any code can
 * read and store strings and booleans without holding a Context. init must run before getInstance
 * is used, because the instance stays null until then.
 */
package com.zenvoza.ecoab.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. MyApplication.onCreate calls init, so callers need no context.
 */
public class SharedPreferenceUtility {
    private static SharedPreferenceUtility instance;
    private final SharedPreferences preferences;

    private SharedPreferenceUtility(Context context) {
        preferences = context.getSharedPreferences("ecoab", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Taking the application context keeps the static field from holding on to whichever
        // component called init. Each call replaces the previous wrapper.
        instance = new SharedPreferenceUtility(context.getApplicationContext());
    }

    public static SharedPreferenceUtility getInstance() {
        return instance;
    }

    public void save(String key, String value) {
        // apply updates the in-memory map at once, so a following get sees the value, and it
        // writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
