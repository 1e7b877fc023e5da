package com.fenriza.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;

/**
 * The static editor's frame (SvgaStaticImageActivity's revlay), which Save captures. Its shape
 * follows the frame style stored under "BliImageView_Key": 0 is 3:4, 1 is square, 2 is 9:16.
 */
public class BliRelayoutView extends RelativeLayout {
    public static final String KEY = "BliImageView_Key";

    public BliRelayoutView(Context context) {
        super(context);
    }

    public BliRelayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The largest frame of the stored style that fits the offered space, shrunk by scale, as
     * exact measure specs {width, height}.
     */
    static int[] frameSpecs(Context context, int widthMeasureSpec, int heightMeasureSpec, float scale) {
        int style = SharedpreferenceUtils.getInitstance(context).getInt(KEY);
        float ratio = style == 1 ? 1f : style == 2 ? 16f / 9f : 4f / 3f; // height / width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * ratio);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
            width = Math.round(height / ratio);
        }
        return new int[]{MeasureSpec.makeMeasureSpec(Math.round(width * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(height * scale), MeasureSpec.EXACTLY)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = frameSpecs(getContext(), widthMeasureSpec, heightMeasureSpec, 1f);
        super.onMeasure(specs[0], specs[1]);
    }
}
