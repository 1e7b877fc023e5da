/*
 * Receives an action on a WallpaperInfo together with its list position.
 */
package com.fenriza.npc.www.callback;

import com.fenriza.npc.www.bean.WallpaperInfo;

public interface ItemActionCallback {

    void onItemAction(WallpaperInfo file, int position);
}
