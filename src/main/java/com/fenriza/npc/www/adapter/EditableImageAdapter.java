/*
 * Shows local FileInfo images in a RecyclerView grid with an optional edit mode. Each bind loads
 * the path with Glide, marks GIF files, and shows the checkbox only while editMode is set.
 * Checking a box writes isCheck straight onto its FileInfo, so callers read the selections from
 * the data list. Tapping a cell opens ScaleActivity with the tapped position and the whole list.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.FileInfo;
import com.fenriza.npc.www.ui.ScaleActivity;

import java.util.ArrayList;

public class EditableImageAdapter extends BaseRecyclerAdapter<FileInfo> implements View.OnClickListener {
    /**
     * Read on every bind. setEditMode doesn't refresh rows, so the caller must notify the adapter
     * before the change shows.
     */
    boolean editMode=false;
    Context context;

    public EditableImageAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getViewType(int position) {
        // There is one layout for every row, so onCreateItem ignores viewType.
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        CheckableImageHolder viewHolder=(CheckableImageHolder) holder;
        FileInfo info=dataList.get(position);
        Glide.with(context).load(info.path).into(viewHolder.cover);
        viewHolder.titleView.setText("");
        // The position is read back from this tag by onClick.
        viewHolder.container.setTag(position);
        viewHolder.container.setOnClickListener(this);
        // The match is case-sensitive on the ".gif" suffix, so "a.GIF" gets no badge.
        if(!TextUtils.isEmpty(info.path)&&info.path.endsWith(".gif")){
            viewHolder.gifBadge.setVisibility(View.VISIBLE);
        }else{
            viewHolder.gifBadge.setVisibility(View.GONE);
        }
        if(editMode){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else{
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The tag and listener are replaced before setChecked. The callback fired by restoring the
        // state therefore writes isCheck back onto this item, not onto the item the recycled row
        // held before.
        viewHolder.checkBox.setTag(info);
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FileInfo info=(FileInfo)buttonView.getTag();
                info.isCheck=isChecked;
            }
        });
        viewHolder.checkBox.setChecked(info.isCheck);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_editable_image, parent, false);
        return new CheckableImageHolder(view);
    }
    public void setEditMode(boolean mode){
        editMode=mode;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onclick_Layout:
                // The tag was set as an Integer in onBindItem, and parsing its string gives the
                // position back.
                int pos=Integer.parseInt(v.getTag().toString());
                Intent intent=new Intent();
                intent.setClass(context, ScaleActivity.class);
                intent.putExtra("intentkey_value",pos);
                // The cast needs dataList to be an ArrayList; any other List type throws a
                // ClassCastException.
                intent.putExtra("intentkey_value_a", (ArrayList<FileInfo>)dataList);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Looks up the row views once, when the row is created, so binds avoid repeated findViewById
     * calls.
     */
    class CheckableImageHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        ImageView gifBadge;
        ImageView badge;
        TextView titleView;
        LinearLayout container;
        CheckBox checkBox;
        public CheckableImageHolder(View itemView) {
            super(itemView);
            cover=itemView.findViewById(R.id.cover);
            gifBadge=itemView.findViewById(R.id.newTagView);
            badge=itemView.findViewById(R.id.badge);
            titleView=itemView.findViewById(R.id.title);
            container=itemView.findViewById(R.id.onclick_Layout);
            checkBox=itemView.findViewById(R.id.checkboxView);
        }
    }
}
