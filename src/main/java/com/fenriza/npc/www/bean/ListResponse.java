/*
 * Serializable response shape with two ContentItem lists, data and J_data, and a J_return flag.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class ListResponse implements Serializable {

  public List<ContentItem> data;
  public List<ContentItem> J_data;
  public boolean J_return;
}
