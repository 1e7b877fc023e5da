/*
 * Shows WallpaperItem thumbnails in a RecyclerView and opens a full viewer on tap. A bind builds a
 * sized thumbnail URL from imgpath and hides the GIF badge and title. onClick turns every item's
 * imgpath into a PathInfo list and starts ScaleImageActivity at the tapped index.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.PathInfo;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.ui.ScaleImageActivity;

import java.util.ArrayList;

public class ScaleImageAdapter extends BaseRecyclerAdapter<WallpaperItem> implements View.OnClickListener {
    Context context;
    public ScaleImageAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getViewType(int position) {
        // There is a single view type, so onCreateItem always inflates item_bitmap.
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ImageCardHolder viewHolder=(ImageCardHolder) holder;
        // Uses the same fixed host and w 240/h 200 query as the grid adapters; only the path
        // changes.
        String url="http://images.example/"+dataList.get(position).imgpath+"?imageView2/1/w/240/h/200";
        Glide.with(context).load(url).into(viewHolder.cover);
        viewHolder.gifBadge.setVisibility(View.GONE);
        viewHolder.titleView.setVisibility(View.GONE);
        // The card carries its position so onClick can find the tapped item.
        viewHolder.cardView.setTag(position);
        viewHolder.cardView.setOnClickListener(this);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_bitmap, parent, false);
        return new ImageCardHolder(view);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cardview:
                int pos=Integer.parseInt(v.getTag().toString());
                // The cast requires getDataList to return an ArrayList. Each imgpath is copied in
                // list order, so index pos in paths is the tapped item: tapping the third card
                // sends from=2 together with every path.
                ArrayList<WallpaperItem> infos=(ArrayList<WallpaperItem>)getDataList();
                ArrayList<PathInfo> paths=new ArrayList<>();
                for (WallpaperItem info:infos){
                    PathInfo pathInfo=new PathInfo();
                    pathInfo.path=info.imgpath;
                    paths.add(pathInfo);
                }
                Intent intent=new Intent();
                intent.putExtra("name",paths);
                intent.setClass(context, ScaleImageActivity.class);
                intent.putExtra("from",pos);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Looks up the views from item_bitmap once for each created row.
     */
    class ImageCardHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView gifBadge;
        TextView titleView;
        CardView cardView;

        public ImageCardHolder(View itemView) {
            super(itemView);
            cover=itemView.findViewById(R.id.cover);
            gifBadge=itemView.findViewById(R.id.gif_badge);
            titleView=itemView.findViewById(R.id.title);
            cardView=itemView.findViewById(R.id.cardview);
        }
    }
}
