/*
 * Shows local images in a grid with an optional selection mode and opens a viewer on tap. bindItem
 * loads each thumbnail from its uri and marks GIF files with a badge. When check mode is on it
 * also shows a checkbox, and the checkbox state is written straight into the item's isCheck field.
 * onClick passes the whole item list and the tapped position to ScaleActivity.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.LocalImage;
import com.fenriza.npc.www.ui.ScaleActivity;

import java.util.ArrayList;

public class ImageFileAdapter extends BaseRclvAdapter<LocalImage> implements View.OnClickListener {
    Context context;
    /**
     * Read on every bind; setCheckMode changes only this flag, so each row reflects it the next
     * time it is bound.
     */
    boolean checkMode=false;
    public ImageFileAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder h= (FileViewHolder) holder;
        LocalImage item=items.get(position);
        Glide.with(context).load(item.imguri).into(h.thumbnail);
        h.titleView.setText("");
        h.container.setTag(position);
        h.container.setOnClickListener(this);
        // The badge shows only for a non-empty path ending in lowercase .gif, so a.GIF or an item
        // without a path hides it. Both branches set visibility explicitly because a recycled
        // holder keeps the previous row's state.
        if (!TextUtils.isEmpty(item.path)) {
            if (item.path.endsWith(".gif")) {
                h.gifBadge.setVisibility(View.VISIBLE);
            } else {
                h.gifBadge.setVisibility(View.GONE);
            }
        }else {
            h.gifBadge.setVisibility(View.GONE);
        }
        if (checkMode){
            h.checkBox.setVisibility(View.VISIBLE);
        }else {
            h.checkBox.setVisibility(View.GONE);
        }
        // The order is tag, then listener, then setChecked. The listener reads the item from the
        // tag, so the callback fired by setChecked writes the item's own value back to that item,
        // not to the item this holder showed before.
        h.checkBox.setTag(item);
        h.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((LocalImage)buttonView.getTag()).isCheck=isChecked;
            }
        });
        h.checkBox.setChecked(item.isCheck);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.item_imagefilm,parent,false);
        return new FileViewHolder(v);
    }
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.container){
            int pos=Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent();
            intent.setClass(context, ScaleActivity.class);
            intent.putExtra("from",pos);
            // items must be an ArrayList for this cast; the list is sent unchanged as the name
            // extra, so pos indexes into it.
            ArrayList<LocalImage> mlist2= (ArrayList<LocalImage>) items;
            intent.putExtra("name", mlist2);
            context.startActivity(intent);
        }
    }
    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail=itemView.findViewById(R.id.cover_view);
        ImageView gifBadge=itemView.findViewById(R.id.gif_corner_mark);
        ImageView iconView =itemView.findViewById(2131231228);
        TextView titleView =itemView.findViewById(R.id.title);
        LinearLayout container = itemView.findViewById(R.id.container);
        CheckBox checkBox=itemView.findViewById(R.id.checkbox);
        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }
}
