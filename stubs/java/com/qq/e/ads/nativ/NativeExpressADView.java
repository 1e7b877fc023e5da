/*
 * Stand-in for the Tencent GDT ad SDK's NativeExpressADView: an empty FrameLayout. This stand-in
 * never loads an ad, so no listener ever receives one; render() and destroy() do nothing to show.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** There is no ad content to render. */
    public void render() {
    }

    /** Drops the (empty) view from its parent. */
    public void destroy() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
