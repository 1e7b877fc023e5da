package com.fenriza.npc.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a preview list: its entries under data.
 */
public class ImageGroup implements Serializable {

  public List<ImageItem> data;
}
