package com.fenriza.npc.www.util;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The ad loader under the name SvgaMultiItemQuickAdapter uses: ExpressAdLoader's load, behind
 * the same ad switch as its showAd.
 */
public class AdLoader extends ExpressAdLoader {

    public void loadAd(LinearLayout container, Activity activity, String adPosId) {
        showAd(container, activity, adPosId);
    }
}
