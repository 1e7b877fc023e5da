/*
 * Binds picked-image FileItem rows: convert loads each file into the cover and registers click and
 * long-click on the photo view. BaseQuickAdapter passes both events to its item-child listeners.
 * The setters only store the callback and column count for later use.
 */
package com.fenriza.npc.www.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.FileItem;
import com.fenriza.npc.www.callback.ResultCallback;

public class ImageItemAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {
    int columnCount;
    ResultCallback listener;

    public ImageItemAdapter() {
        super(R.layout.item_pickimage);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        ImageView coverView=helper.getView(R.id.cover);
        Glide.with(mContext).load(item.file).into(coverView);
        helper.addOnClickListener(R.id.iv_photo);
        helper.addOnLongClickListener(R.id.iv_photo);
    }

    public void setListener(ResultCallback listener){
        this.listener=listener;
    }

    public void setColumnCount(int columnCount){
        this.columnCount=columnCount;
    }
}
