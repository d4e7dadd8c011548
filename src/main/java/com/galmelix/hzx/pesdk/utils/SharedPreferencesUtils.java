package com.galmelix.hzx.pesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the editor screens, kept in the preference file "pe_settings".
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "pe_settings";

    /**
     * Stores a String, Integer, Boolean, Float or Long under key; other types are stored as their
     * toString().
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }
}
