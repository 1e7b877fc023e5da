package com.fenriza.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The static editor's background (SvgaStaticImageActivity's dres_iv): it fills the frame of the
 * stored style and carries the picked photo, blurred, as its background.
 */
public class BliImageView extends ImageView {

    public BliImageView(Context context) {
        super(context);
    }

    public BliImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = BliRelayoutView.frameSpecs(getContext(), widthMeasureSpec, heightMeasureSpec, 1f);
        super.onMeasure(specs[0], specs[1]);
    }
}
