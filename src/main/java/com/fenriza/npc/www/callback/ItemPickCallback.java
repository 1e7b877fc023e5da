/*
 * Tells a listener which WallpaperItem was picked; ContentListFragment calls it on click.
 */
package com.fenriza.npc.www.callback;

import com.fenriza.npc.www.bean.WallpaperItem;

public interface ItemPickCallback {

    void onItemPicked(WallpaperItem item);
}
