/*
 * Serializable wallpaper entry made of public string, int and boolean fields, one of them an
 * ItemContainer; ThumbnailAdapter loads its bigimage.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WallpaperItem implements Serializable, MultiItemEntity {

  public String image;
  public String name;
  public int  index;
  public String listId;
  public String creatTime;
  public String bigimage;
  public String coverImg;
  public String imgType;
  public String imgpath;
  public String empteyimage;

  public String typeInfo;
  public String type;
  public String id;
  public String txt;
  public String respath;
  public String textpath;
  public String thoumlimage;
  public String shade_image;
  public String imgNum;
  public String usecount;
  public String imgNumber;

  public String imgTypeUrl;
  public ItemContainer imgName;

  public String pid;
  public int direction;

  public boolean isAdview;

  /**
   * Multi-type adapters pick a layout from this value, which is 1 when isAdview is true and
   * otherwise 0, the default.
   */
  @Override
  public int getItemType() {
    return isAdview ? 1 : 0;
  }
}
