/*
 * Strip of WallpaperItem thumbnails with one cell marked as selected. getView reuses the holder
 * and sets the thumbnail_selected colour on the cell at selectedPosition, with transparent on
 * every other cell. It then loads bigimage with Glide.
 */
package com.fenriza.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;

import base.ui.adapter.BaseListAdapter;
import app.ui.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;

public class ThumbnailSelectAdapter extends BaseListAdapter {
    private ItemViewHolder holder;
    /**
     * Defaults to 0 and doesn't redraw on change, so the caller must notify the adapter after
     * setSelectedPosition.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_thumbnail_select, null);
            holder = new ItemViewHolder();
            holder.icon = convertView.findViewById(R.id.imageView1);
            holder.container = convertView.findViewById(R.id.l1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if(selectedPosition==position){
            holder.container.setBackgroundResource(R.color.thumbnail_selected);
        }else{
            holder.container.setBackgroundResource(android.R.color.transparent);
        }
        try {

            // A failed cast or a bad position is caught and logged, leaving the recycled icon's
            // previous image in place.
            WallpaperItem info=(WallpaperItem)items.get(position);

            Glide.with(activity).load(info.bigimage).into(holder.icon);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
