/*
 * Decodes the image file at a path into a full-size Bitmap through BitmapFactory, with no
 * downsampling.
 */
package com.solmelix.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取。
 */
public class BitmapUtil {

    /** 读出 path 上的图片；读不出时返回 null */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
