/*
 * A subclass of SVGAImageView that adds no behaviour; both constructors just pass their arguments
 * on to the player view.
 */
package com.fenriza.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The animated editor's SVGA player view (SvgaImageActivity's svgaView).
 */
public class XSvgaView extends SVGAImageView {

    public XSvgaView(Context context) {
        super(context);
    }

    /**
     * Inflating the view from a layout file uses this constructor.
     */
    public XSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
