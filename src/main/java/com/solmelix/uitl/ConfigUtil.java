/*
 * Wraps one private SharedPreferences file named "solmelix_config". Each getInstance call builds a
 * new, light wrapper over that same file. Missing keys read as false or 0. Writes go through
 * apply: they update memory at once and save to disk in the background.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的配置存储（一份 SharedPreferences）。PreferenceUtil 读写的也是这一份。
 * getInstance 每次给出一个轻量的包装，数据都在同一个文件里。
 */
public class ConfigUtil {
    private static final String NAME = "solmelix_config";
    /**
     * This field is package-private, so other classes in com.solmelix.uitl can use the preferences
     * directly.
     */
    final SharedPreferences preferences;

    private ConfigUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ConfigUtil getInstance(Context context) {
        return new ConfigUtil(context);
    }

    /** 没写过的键为 false */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the disk write finishes, but a read right after it already sees the
        // new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /** 没写过的键为 0 */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
