/*
 * Serializable file entry with time, size, path, names and an isCheck flag that starts false.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

public class FileInfo implements Serializable{

  public long time;
  public long size;
  public String path;
  public String filename;
  public String imagepath;
  public boolean isCheck = false;
}
