/*
 * Wraps one app-private SharedPreferences file behind static getters and setters for strings, ints
 * and booleans, so any screen holding a Context shares values such as caller_name, calltype,
 * image_type and the scheduled flag.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the call details shared between screens, kept in one private preferences file.
 */
public class SecurePreferences {

    /**
     * AlarmBroadcastReceiver checks this flag before starting the incoming call.
     */
    public static final String IS_SCHEDULED = "is_scheduled";
    private static final String FILE_NAME = "SecurePreferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(String key, String defValue, Context context) {
        return get(context).getString(key, defValue);
    }

    public static int getPreferenceInt(String key, int defValue, Context context) {
        return get(context).getInt(key, defValue);
    }

    public static boolean getPreferenceBoolean(String key, boolean defValue, Context context) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * straight after sees the new value.
     */
    public static void setPreference(String key, String value, Context context) {
        get(context).edit().putString(key, value).apply();
    }

    public static void setPreferenceInt(String key, int value, Context context) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void setPreferenceBoolean(String key, boolean value, Context context) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
