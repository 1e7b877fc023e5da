package com.alvazo.npclib.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's int flags (rules accepted, privacy dialog shown, chosen styles) in one
 * SharedPreferences file.
 */
public class SharedpreferenceUtils {
    private final SharedPreferences preferences;

    private SharedpreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("npc_lib_preferences", Context.MODE_PRIVATE);
    }

    public static SharedpreferenceUtils getInitstance(Context context) {
        return new SharedpreferenceUtils(context);
    }

    /** 0 when the key was never set. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
