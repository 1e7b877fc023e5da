/*
 * Grid of WallpaperInfo covers with one highlighted cell. getView reuses the cell's holder and
 * paints bitmap_selected on the cell at selectedPosition, clearing it on every other cell. It then
 * loads the cover thumbnail through FinalBitmap.
 */
package com.fenriza.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;

import base.ui.adapter.BaseListAdapter;
import app.ui.ItemViewHolder;

import net.tsz.afinal.FinalBitmap;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperInfo;

public class SelectableBitmapAdapter extends BaseListAdapter {
    private ItemViewHolder holder;
    /**
     * Starts at 0, so the first cell is highlighted until a position is set. Setting it doesn't
     * redraw, so the caller must notify the adapter.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_grid_bitmap, null);
            holder = new ItemViewHolder();
            holder.icon = convertView.findViewById(R.id.imageView1);
            holder.container = convertView.findViewById(R.id.l1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.bitmap_selected);
        } else {
            // A colour of 0 is fully transparent, which also clears a highlight a recycled cell
            // may carry.
            holder.container.setBackgroundColor(0);
        }
        try {
            // The raw items are cast to WallpaperInfo. Any other element type throws, and the
            // catch only logs it.
            WallpaperInfo info = (WallpaperInfo) items.get(position);
            String url = "http://images.example/" + info.coverImg + "?imageView2/1/w/240/h/200";
            FinalBitmap fb = FinalBitmap.create(activity);
            fb.display(holder.icon, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
