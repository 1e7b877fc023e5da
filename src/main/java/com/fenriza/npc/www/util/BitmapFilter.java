package com.fenriza.npc.www.util;

import android.graphics.Bitmap;

/**
 * Returns a bitmap turned by the given angle in degrees.
 */
interface BitmapFilter {

	public Bitmap transform(final Bitmap source, final float degrees);
}
