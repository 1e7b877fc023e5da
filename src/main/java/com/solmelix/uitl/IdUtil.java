/*
 * Keeps one per-install identifier in a static field, read from ConfigUtil's preferences or newly
 * made and saved there.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机这次安装的标识：首次启动时随机生成，存进配置存储，之后每次启动读回同一个。
 * 由 StartupUtil.init 备好；在那之前 getId() 为 null。
 */
public class IdUtil {
    private static final String KEY = "install_id";
    private static String id;

    static void init(Context context) {
        SharedPreferences preferences = ConfigUtil.getInstance(context).preferences;
        id = preferences.getString(KEY, null);
        if (id == null) {
            // A random UUID with its dashes removed leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply saves in the background, but the field is already set, so getId returns the
            // new value at once.
            preferences.edit().putString(KEY, id).apply();
        }
    }

    public static String getId() {
        return id;
    }
}
