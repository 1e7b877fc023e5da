/*
 * Shows cards that each hold an image, a second shade image and a caption, and opens
 * ShadeSvgaImageActivity for the tapped card. bindItem tags each card with its position. onClick
 * reads the item back from the current list at that position and passes it as the name extra.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageItem2;
import com.fenriza.npc.www.ui.temp.ShadeSvgaImageActivity;

public class ShadeImageAdapter extends BaseRclvAdapter<ImageItem2> implements View.OnClickListener {
    Context context;
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ShadeViewHolder h= (ShadeViewHolder) holder;
        ImageItem2 item=items.get(position);
        // Both images load directly from the item's fields, with no URL prefix, unlike the other
        // image adapters here.
        Glide.with(context).load(item.image).into(h.imageView);
        Glide.with(context).load(item.shade_image).into(h.shadeImageView);
        h.textView.setText(item.txt);
        h.cardView.setTag(position);
        h.cardView.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.item_shade_image,parent,false);
        return new ShadeViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.cardview){
            int pos=Integer.parseInt(v.getTag().toString());
            // The position is resolved against items at click time, so the item sent is whatever
            // the list holds at that index now.
            ImageItem2 item=items.get(pos);
            Intent intent = new Intent();
            intent.setClass(context, ShadeSvgaImageActivity.class);
            intent.putExtra("name", item);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
    protected ShadeImageAdapter() {
        super(null);
    }

    /**
     * The views are looked up in field initializers, which run after super(itemView) has set
     * itemView.
     */
    class ShadeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView=itemView.findViewById(R.id.image_view);
        ImageView shadeImageView=itemView.findViewById(R.id.shadeimage_view);
        TextView textView=itemView.findViewById(R.id.shadetext_view);
        CardView cardView=itemView.findViewById(R.id.cardview);
        public ShadeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
