/*
 * Serializable song entry with song, singer, duration as text, path and a long size.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

public class MusicInfo implements Serializable {

  public String song;
  public String singer;
  public String duration;
  public String path;
  public long size;
}
