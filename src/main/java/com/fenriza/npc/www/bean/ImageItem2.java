package com.fenriza.npc.www.bean;

/**
 * A template entry; the screens it opens read it as the WallpaperItem it is.
 */
public class ImageItem2 extends WallpaperItem {
}
