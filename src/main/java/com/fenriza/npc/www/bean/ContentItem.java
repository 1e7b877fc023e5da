/*
 * Serializable record made only of public fields, grouping text, image, path and layout strings
 * with int values such as mark, start, end, type and size; EditDialog edits its text field in
 * place.
 */
package com.fenriza.npc.www.bean;

import java.io.Serializable;

public class ContentItem implements Serializable{

    public int id;
    public String content;
    public String image;
    public String color;
    public String Name;

    public int mark;
    public int start;
    public int end;
    public String text;

    public String thumbimage;
    public String localimgPath;

    public String ip;
    public String time;
    public String class_path;
    public String ipstr;

    public String name;
    public String image_url;
    public String child_id;
    public String imgPath;

    public int type;
    public String layout;

    public String chat;
    public int size;
}
