/*
 * Serializable holder of a category's int type and its name and title strings.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

public class CategoryInfo implements Serializable{

    public int type;
    public String typeName;
    public String typename;
    public String titleName;
}
