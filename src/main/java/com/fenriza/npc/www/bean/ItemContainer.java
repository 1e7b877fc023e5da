/*
 * Serializable wrapper around a ContentItem list; WallpaperItem holds one in imgName.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class ItemContainer implements Serializable {

  public List<ContentItem> arr;
}
