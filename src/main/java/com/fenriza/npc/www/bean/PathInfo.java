/*
 * Serializable holder for a single path string.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

public class PathInfo implements Serializable{
  public String path;

}
