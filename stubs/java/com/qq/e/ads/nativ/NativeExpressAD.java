/*
 * Stand-in for the Tencent GDT ad SDK's NativeExpressAD (native express ads in a list or banner).
 * It answers "no ad": loadAD posts onNoAD(AdError) to the listener on the main thread. It never
 * calls onADLoaded, so no ad view is ever made or shown, and it contacts no ad service.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;
    private int videoPlayPolicy;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String posId,
                           NativeExpressADListener listener) {
        this(context, size, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    /** Asks for count ads; the answer, on the main thread, is always onNoAD. */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNoAD(new AdError(AdError.NO_AD, "没有广告: " + posId)));
    }
}
