/*
 * Lists text entries, each with a title and an HTML body, and opens a detail screen for an entry
 * whose action view is tapped. In each row, the action view and the more view both carry the row's
 * ImageItem as their tag and share this adapter as their click listener.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.baseadapter.BaseRclvAdapter;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageItem;
import com.fenriza.npc.www.ui.LetterInfosActivity;

public class LoveLetterAdapter extends BaseRclvAdapter<ImageItem> implements View.OnClickListener {
    Context context;
    public LoveLetterAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        LetterViewHolder h= (LetterViewHolder) holder;
        ImageItem item=items.get(position);
        // Html.fromHtml turns the markup in content into styled text, so the tags are not shown
        // literally.
        h.textView.setText(Html.fromHtml(item.content));
        h.titleView.setText(item.title);
        h.actionView.setTag(item);
        h.moreView.setTag(item);
        h.actionView.setOnClickListener(this);
        h.moreView.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.item_text,parent,false);
        return new LetterViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view with id action starts LetterInfosActivity, which receives the
        // tagged item under intentkey_value.
        if (v.getId()==R.id.action){
            ImageItem item= (ImageItem) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("intentkey_value", item);
            intent.setClass(context, LetterInfosActivity.class);
            context.startActivity(intent);
        }
    }

    class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView titleView;
        TextView actionView;
        TextView moreView;
        public LetterViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.text);
            actionView=itemView.findViewById(R.id.action);
            moreView=itemView.findViewById(R.id.more);
            titleView=itemView.findViewById(R.id.title);
        }
    }
}
