/*
 * Keeps one instance for the process that wraps the private SharedPreferences file "settings", and
 * reads and writes booleans and ints by key. A read of a key that was never written returns the
 * caller's default. Every caller that passes any Context shares the same store, because the
 * instance is keyed on the application context.
 */
package com.well.swipecomm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file shared by every screen and service.
 */
public class SettingHelper {

    private static SettingHelper sInstance;
    private final Context mAppContext;
    private final SharedPreferences mPreferences;

    private SettingHelper(Context appContext) {
        mAppContext = appContext;
        mPreferences = appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Rebuilt whenever a different application context arrives, for example a fresh Application in
     * each Robolectric test, so a stale context is never reused. The method is synchronized so two
     * threads cannot both create an instance at once.
     */
    public static synchronized SettingHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new SettingHelper(appContext);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() puts the value in memory at once, so the next get sees it, and writes to disk in
        // the background.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
