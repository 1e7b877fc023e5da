package com.fenriza.npc.www.bean;

/**
 * A list or category entry; LetterInfosActivity reads it as the WallpaperInfo it is.
 */
public class ImageItem extends WallpaperInfo {

  public String image;
}
