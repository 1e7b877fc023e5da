/*
 * Feeds wallpaper thumbnails to an AdapterView with one fixed extra cell in front. Position 0
 * shows the launcher icon, and a position p above 0 loads list item p - 1 with Glide from its
 * bigimage. The selected position counts that fixed cell and gets an orange background, while
 * every other cell is reset to transparent so that recycled views lose the highlight.
 */
package com.fenriza.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.base.adapter.BaseListAdapter;
import app.ui.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;

public class ThumbnailAdapter extends BaseListAdapter {

  private ItemViewHolder holder;
  /**
   * Starts at 0, so the fixed first cell is highlighted until another position is set; a new value
   * shows only when getView runs again.
   */
  private int selectedPosition;

  public void setSelectedPosition(int positon) {
    selectedPosition = positon;
  }

  // One extra cell in front of the list items
  @Override public int getCount() {
    return list.size() + 1;
  }

  @Override public View getView(int position, View contentView, ViewGroup viewGroup) {
    if (contentView == null) {
      contentView = activity.getLayoutInflater()
          .inflate(R.layout.app_activity_category_item_thumbnail, null);
      holder = new ItemViewHolder();
      holder.icon = (ImageView) contentView.findViewById(R.id.app_activity_item_thumbnail_icon);
      holder.container = (LinearLayout) contentView.findViewById(R.id.app_activity_item_container);
      contentView.setTag(holder);
    } else {
      holder = (ItemViewHolder) contentView.getTag();
    }

    if (position == 0) {
      holder.icon.setImageResource(R.mipmap.ic_launcher);
    } else {
      try {
        // For a list of three items getCount is 4, and position 3 reads list.get(2); any failure
        // here, including a cast error, is only printed.
        WallpaperItem item = (WallpaperItem) list.get(position - 1);
        Glide.with(activity).load(item.bigimage).into(holder.icon);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (selectedPosition == position) {
      holder.container.setBackgroundResource(R.color.app_activity_imges_item_orange_background_corner);
    } else {
      holder.container.setBackgroundResource(android.R.color.transparent);
    }

    return contentView;
  }
}
