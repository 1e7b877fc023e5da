package com.fenriza.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The animated editor's picture area (SvgaImageActivity's raltiveLayout); Save captures it.
 */
public class XRelayoutView extends RelativeLayout {

    public XRelayoutView(Context context) {
        super(context);
    }

    public XRelayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
