/*
 * Stand-in for the Tencent GDT ad SDK's GDTADManager (the SDK is not served by Maven Central).
 * It only keeps the app id it is given; it contacts no ad service. See NativeExpressAD and
 * RewardVideoAD: every ad request of this stand-in answers "no ad".
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Stores the app id; returns true, as there is nothing else to set up. */
    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
