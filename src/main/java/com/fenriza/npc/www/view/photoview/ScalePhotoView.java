package com.fenriza.npc.www.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.solmelix.view.photoview.PhotoView;

/**
 * Photo slot of the templates: the library's PhotoView (zoom, and drag once zoomed, after
 * enable()). The templates call enable() under two more names too. A new picture starts again from
 * the layout's scale type.
 */
public class ScalePhotoView extends PhotoView {
    private final ScaleType baseScaleType;

    public ScalePhotoView(Context context) {
        this(context, null);
    }

    public ScalePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseScaleType = getScaleType();
    }

    public void enableScale() {
        enable();
    }

    public void initScale() {
        enable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (baseScaleType != null && getScaleType() != baseScaleType) {
            setScaleType(baseScaleType);
        }
        super.setImageDrawable(drawable);
    }
}
