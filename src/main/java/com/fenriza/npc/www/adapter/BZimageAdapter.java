/*
 * Binds a grid of remote images to card views and opens a full-screen viewer when a card is
 * tapped. bindItem loads each cover with Glide, hides both caption views and tags the card with
 * its adapter position. onClick reads that position back and copies every item in the current data
 * list into a ScaleImageItem. It then starts ScaleImageActivity with that list and the tapped
 * index, so the viewer can page through all images starting from the tapped one.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageItem2;
import com.fenriza.npc.www.bean.ScaleImageItem;
import com.fenriza.npc.www.ui.ScaleImageActivity;

import java.util.ArrayList;

public class BZimageAdapter extends BaseRclvAdapter<ImageItem2> implements View.OnClickListener {
    Context context;
    public BZimageAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemType(int position) {
        // There is a single item type; the base adapter shifts it to view type 2 and back to 0 for
        // createItemViewHolder.
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder h= (ImageViewHolder) holder;
        ImageItem2 item=items.get(position);
        // The URL is a fixed prefix, the item's imgpath and a fixed query suffix; a null imgpath
        // becomes the text null.
        String url="http://cdn.example/"+item.imgpath+"?imageView2/1/w/240/h/200";
        Glide.with(context).load(url).into(h.coverView);
        h.titleView.setVisibility(View.GONE);
        h.nameView.setVisibility(View.GONE);
        // The position is stored as an Integer tag so onClick can recover it from the clicked view
        // alone.
        h.cardView.setTag(position);
        h.cardView.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.item_cover,parent,false);
        return new ImageViewHolder(v);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.cardview){
            int pos=Integer.parseInt(v.getTag().toString());
            ArrayList<ScaleImageItem> mlist=new ArrayList<ScaleImageItem>();
            // getData must return an ArrayList or this cast throws; the copy keeps list order, so
            // pos picks the same image in the viewer.
            ArrayList<ImageItem2> mlist2= (ArrayList<ImageItem2>) getData();
            for (ImageItem2 item:mlist2){
                ScaleImageItem i=new ScaleImageItem();
                i.path=item.imgpath;
                mlist.add(i);
            }
            Intent intent = new Intent();
            intent.putExtra("name", mlist);
            intent.setClass(context, ScaleImageActivity.class);
            intent.putExtra("from",pos);
            context.startActivity(intent);
        }
    }
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView=itemView.findViewById(R.id.cover_view);
        TextView titleView =itemView.findViewById(R.id.title2);
        TextView nameView =itemView.findViewById(R.id.title);
        CardView cardView = itemView.findViewById(R.id.cardview);
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
