/*
 * Lists image categories as cover cards and opens a category detail screen on tap. bindItem fills
 * a card from an ImageItem and tags the card with that item. onClick sends the tagged item to
 * BZinfoActivity under the intentkey_value extra.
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
import com.fenriza.npc.www.bean.ImageItem;
import com.fenriza.npc.www.ui.BZinfoActivity;

public class ImageTypeAdapter extends BaseRclvAdapter<ImageItem> implements View.OnClickListener {
    Context context;
    public ImageTypeAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder h= (TypeViewHolder) holder;
        ImageItem type=items.get(position);
        String url="http://cdn.example/"+type.coverImg+"?imageView2/1/w/240/h/200";
        // cover_empty is shown while the image loads and again if the load fails.
        Glide.with(context).load(url).placeholder(R.drawable.cover_empty).error(R.drawable.cover_empty).into(h.coverView);
        // Appending an empty string turns the count into text; an int passed straight to setText
        // would be looked up as a string resource id.
        h.countView.setText(type.imgNum+"");
        // A null typeInfo shows as the word null.
        h.infoView.setText(""+type.typeInfo);
        h.cardView.setTag(type);
        h.cardView.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.item_cover,parent,false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.cardview){
            ImageItem item= (ImageItem) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("intentkey_value", item);
            intent.setClass(context, BZinfoActivity.class);
            context.startActivity(intent);
        }
    }
    class TypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;// 封面图
        public TextView countView ;//数量
        public TextView infoView;//简介
        CardView cardView;
        /**
         * title2 carries the count and title the description; BZimageAdapter hides these same
         * views in this layout.
         */
        public TypeViewHolder(View itemView) {
            super(itemView);
            coverView=itemView.findViewById(R.id.cover_view);
            countView=itemView.findViewById(R.id.title2);
            infoView=itemView.findViewById(R.id.title);
            cardView=itemView.findViewById(R.id.cardview);
        }
    }
}
