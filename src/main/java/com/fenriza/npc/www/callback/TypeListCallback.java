/*
 * Lets TypeListFragment2 report a clicked position and the freshly loaded WallpaperItem list.
 */
package com.fenriza.npc.www.callback;

import com.fenriza.npc.www.bean.WallpaperItem;

import java.util.List;

public interface TypeListCallback {

    void onItemSelected(int position);

    void onListLoaded(List<WallpaperItem> list);
}
