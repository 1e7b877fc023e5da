package com.fenriza.npc.www.util;

import android.graphics.Bitmap;

/**
 * Returns a copy of the bitmap blurred by the given radius in pixels.
 */
interface BitmapFilter {

	public Bitmap transform(final Bitmap source, final float radius);
}
