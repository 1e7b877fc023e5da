/*
 * Renders CategoryInfo entries as tab buttons, each showing its category's typename. The button at
 * selectedPosition gets a theme_color background with white text, and every other button swaps the
 * two colours.
 */
package com.fenriza.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;

import base.ui.adapter.BaseListAdapter;
import app.ui.ItemViewHolder;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.CategoryInfo;

public class TypeTabAdapter extends BaseListAdapter {
    private ItemViewHolder holder;
    /**
     * Starts at 0, so the first tab looks selected until a position is set. A change only shows
     * after the caller notifies the adapter.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_type_tab, null);
            holder = new ItemViewHolder();
            holder.actionButton = convertView.findViewById(R.id.action_button);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if(selectedPosition==position){
            // Both colours are set in each branch, so a recycled button never keeps the look of
            // the other state.
            holder.actionButton.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
        }else{
            holder.actionButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.theme_color));
        }
        try {
            // A failed cast is only logged, and the button keeps the text of its recycled view.
            CategoryInfo info=(CategoryInfo)items.get(position);
            holder.actionButton.setText(info.typename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
