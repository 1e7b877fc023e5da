/*
 * Serializable response with a WallpaperItem list, a J_data string rather than a list, and
 * J_return and isRequest flags.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class WallpaperResponse implements Serializable {

  public List<WallpaperItem> data;

  public String J_data;
  public boolean J_return;

  public boolean isRequest;
}
