/*
 * Reads the flag "ad_shown_" + appId + "_" + posId from ConfigUtil; a flag that was never written
 * reads as false.
 */
package com.solmelix.uitl;

import android.content.Context;

/**
 * 广告位展示记录，按 appId 与广告位 id 存在配置存储里。
 */
public class AdRecordUtil {

    public static boolean hasShown(Context context, String appId, String posId) {
        return ConfigUtil.getInstance(context).getBoolean("ad_shown_" + appId + "_" + posId);
    }
}
