/*
 * Serializable wallpaper group summary with string fields only: title, cover image, count, type
 * data, list id and content.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

public class WallpaperInfo implements Serializable {

  public String title;
  public String coverImg;
  public String imgNum;
  public String typeInfo;
  public String type;
  public String listId;

  public String bizhiType;

  public String content;

}
