/*
 * Caps the image cache at a quarter of the maximum heap, in bytes.
 */
package com.fenriza.npc.www.util;

import com.solmelix.uitl.BaseImageCache;

public class ImageCache extends BaseImageCache {

    /** 缓存大小 */
    public static final int CACHE_SIZE = (int) Runtime.getRuntime().maxMemory() / 4;

}
