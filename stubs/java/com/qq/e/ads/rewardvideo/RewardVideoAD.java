/*
 * Stand-in for the Tencent GDT ad SDK's RewardVideoAD (a full-screen reward video). It answers
 * "no ad": loadAD posts onError(AdError) to the listener on the main thread, and nothing is ever
 * loaded, shown or rewarded. It contacts no ad service.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    /** The answer, on the main thread, is always onError with AdError.NO_AD. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new AdError(AdError.NO_AD, "没有广告: " + posId)));
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void showAD() {
    }

    /** Nothing has been shown. */
    public boolean hasShown() {
        return false;
    }

    /** No ad is loaded, so it is already expired (elapsedRealtime 0). */
    public long getExpireTimestamp() {
        return 0;
    }
}
