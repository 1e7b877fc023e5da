/*
 * Returns the ConfigUtil instance for the given Context under another class name.
 */
package com.solmelix.uitl;

import android.content.Context;

/**
 * ConfigUtil 的另一个名字：同一份配置存储。
 */
public class PreferenceUtil {

    public static ConfigUtil getInstance(Context context) {
        return ConfigUtil.getInstance(context);
    }
}
