/*
 * Serializable pairing of a java.io.File with an isCheck flag, false by default.
 */
package com.fenriza.npc.www.bean;

import java.io.File;
import java.io.Serializable;

public class FileItem implements Serializable {

  public boolean isCheck;
  public File file;

}
