package com.fenriza.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The static editor's template (SvgaStaticImageActivity's svgaView): the frame of the stored style
 * shrunk so that the blurred background shows around it as a border.
 */
public class BliSvgaView extends SVGAImageView {

    public BliSvgaView(Context context) {
        super(context);
    }

    public BliSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = BliRelayoutView.frameSpecs(getContext(), widthMeasureSpec, heightMeasureSpec, 0.85f);
        super.onMeasure(specs[0], specs[1]);
    }
}
