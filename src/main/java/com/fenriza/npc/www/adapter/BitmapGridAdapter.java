/*
 * Fills grid cells with network thumbnails of WallpaperItem images. Each recycled cell keeps its
 * ItemViewHolder as its tag, and the image URL is loaded through FinalBitmap.
 */
package com.fenriza.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;

import base.ui.adapter.BaseListAdapter;
import app.ui.ItemViewHolder;

import net.tsz.afinal.FinalBitmap;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;

/**
 * 带图片的列表
 */
public class BitmapGridAdapter extends BaseListAdapter<WallpaperItem> {
    private ItemViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when no recycled view is offered. The holder is stored as its
        // tag so later calls can reuse it.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_grid_bitmap, null);
            holder = new ItemViewHolder();
            holder.icon = convertView.findViewById(R.id.imageView1);
            holder.container = convertView.findViewById(R.id.l1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        try {

            WallpaperItem info=items.get(position);
           // The image path is joined to a fixed host, followed by a query carrying w 240 and h
           // 200.
           String url="http://images.example/"+info.imgpath+"?imageView2/1/w/240/h/200";

            FinalBitmap fb = FinalBitmap.create(activity);

            fb.display(holder.icon, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
