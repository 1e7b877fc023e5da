/*
 * Shows WallpaperItem albums in a RecyclerView. Each card has a cover, a title, an optional level
 * icon chosen from imgNum, and a badge for items created within the last week. The position is
 * stored on the clickable layout, and onClick uses it to fetch the item and open the static or
 * animated viewer according to type. parseTime turns creatTime into epoch millis for the age test.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.callback.SelectionListener;
import com.fenriza.npc.www.ui.temp.SvgaImageActivity;
import com.fenriza.npc.www.ui.temp.SvgaStaticImageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SvgaAlbumAdapter extends BaseRecyclerAdapter<WallpaperItem> implements View.OnClickListener {
    SelectionListener listener;
    Context context;
    public SvgaAlbumAdapter(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Parses with the pattern below and returns epoch millis, or logs and returns 0 on a
     * ParseException. Each call builds its own SimpleDateFormat, so no formatter is shared between
     * calls.
     */
    private long parseTime(String time){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date date=simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItem always creates a SvgaCardHolder.
        SvgaCardHolder viewHolder=(SvgaCardHolder) holder;
        WallpaperItem item=dataList.get(position);
        Glide.with(context).load(item.imgpath).into(viewHolder.cover);
        viewHolder.titleView.setText(item.name);
        viewHolder.container.setTag(position);
        viewHolder.container.setOnClickListener(this);
        // imgNum must be numeric text; a non-number throws a NumberFormatException out of the
        // bind. The values 2 to 9 each show their own drawable. Any other value, such as 1 or 10,
        // hides the icon, which also clears an icon left on a recycled card.
        switch (Integer.parseInt(item.imgNum)){
            case 2:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.shizhan);
                break;
            case 3:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.da);
                break;
            case 4:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.bian);
                break;
            case 5:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.jia);
                break;
            case 6:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.zhuo);
                break;
            case 7:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.dian);
                break;
            case 8:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.diao);
                break;
            case 9:
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                viewHolder.levelIcon.setImageResource(R.drawable.zun);
                break;
            default:
                viewHolder.levelIcon.setVisibility(View.GONE);
                break;
        }
        // creatTime is parsed twice for the log line and once more for the test, with a fresh
        // parse each time.
        long curr=System.currentTimeMillis();
        Log.i("aa",curr+"====="+parseTime(item.creatTime)+"====================="+(curr-parseTime(item.creatTime)));
        // A week is 604,800,000 ms. If creatTime fails to parse, parseTime gives 0, the difference
        // is the whole current epoch time and the badge stays hidden. A creatTime later than now
        // gives a negative difference and shows the badge.
        if((curr-parseTime(item.creatTime))<(7*24*60*60*1000)){
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        }else{
            viewHolder.newBadge.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_bitmap, parent, false);
        return new SvgaCardHolder(view);
    }
    public void setListener(SelectionListener listener){
        this.listener=listener;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onclick_Layout:
                // The tag is the Integer position from onBindItem, read back through its string.
                int pos=Integer.parseInt(v.getTag().toString());
                WallpaperItem wallpaperInfo=dataList.get(pos);
                Intent intent=new Intent();
                // "1" selects SvgaStaticImageActivity and any other type opens SvgaImageActivity.
                // The item travels in the "name" extra, so WallpaperItem must be Serializable or
                // Parcelable for putExtra to accept it.
                if(wallpaperInfo.type.equals("1")){
                    intent.setClass(context, SvgaStaticImageActivity.class);
                }else{
                    intent.setClass(context, SvgaImageActivity.class);
                }
                intent.putExtra("name",wallpaperInfo);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Holds the item_bitmap views, looked up once for each created card.
     */
    class SvgaCardHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        ImageView newBadge;
        ImageView levelIcon;
        TextView titleView;
        LinearLayout container;
        public SvgaCardHolder(View itemView) {
            super(itemView);
            cover=itemView.findViewById(R.id.cover);
            newBadge=itemView.findViewById(R.id.new_badge);
            levelIcon=itemView.findViewById(R.id.badge);
            titleView=itemView.findViewById(R.id.title);
            container=itemView.findViewById(R.id.onclick_Layout);
        }
    }
}
