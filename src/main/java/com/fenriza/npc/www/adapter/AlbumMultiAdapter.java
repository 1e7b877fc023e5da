/*
 * Binds a list of WallpaperItem rows that are either album cards (view type 0) or ad slots (type
 * 1). Album cards load the cover with Glide, show the image count and name, badge items created
 * within the last week, and send taps through onClick to one of two viewer activities. Ad rows
 * give their container to a new ExpressAdLoader, using the id from setAdId or a fixed fallback id
 * when none is set.
 */
package com.fenriza.npc.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.ui.temp.SvgaImageActivity;
import com.fenriza.npc.www.ui.temp.SvgaStaticImageActivity;
import com.fenriza.npc.www.util.ExpressAdLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumMultiAdapter extends BaseMultiItemQuickAdapter<WallpaperItem, BaseViewHolder> implements View.OnClickListener {
    /**
     * Shared across binds: each type-0 convert overwrites these, so they only point at the views
     * of the row bound last.
     */
    ImageView coverView;
    ImageView newBadge;
    ImageView levelIcon;
    LinearLayout itemContainer;
    TextView nameView;
    private Activity activity;
    String adId;
    public AlbumMultiAdapter(List<WallpaperItem> data,Activity activity) {
        super(data);
        addItemType(0, R.layout.item_bitmap);
        addItemType(1, R.layout.item_express_ad);
        this.activity=activity;
    }

    /**
     * Returns epoch millis for the pattern below, or 0 after logging a ParseException. A result of
     * 0 makes the elapsed time in convert about the whole current epoch time, so the badge stays
     * hidden.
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
    protected void convert(BaseViewHolder helper, WallpaperItem item) {
        if(helper.getItemViewType()==0){
            coverView=helper.getView(R.id.cover);
            newBadge=helper.getView(R.id.new_badge);
            levelIcon=helper.getView(R.id.badge);
            nameView=helper.getView(R.id.title);
            itemContainer=helper.getView(R.id.onclick_Layout);
            Glide.with(mContext).load(item.imgpath).into(coverView);
            TextView countView=helper.getView(R.id.bottom_container);
            countView.setText(item.imgNum+"张");
            nameView.setText(item.name);
            // The item itself is the tag, so onClick reads it back without needing a position.
            itemContainer.setTag(item);
            itemContainer.setOnClickListener(this);
            long elapseTime=System.currentTimeMillis()-parseTime(item.creatTime);
            // 7*24*60*60*1000 is 604,800,000 ms, one week. An item created 3 days ago gives about
            // 259,200,000 and shows the badge.
            if(elapseTime<(7*24*60*60*1000)){
                newBadge.setVisibility(View.VISIBLE);
            }else{
                newBadge.setVisibility(View.GONE);
            }
        }else{
            LinearLayout container=helper.getView(R.id.container);
            ExpressAdLoader expressAdLoader=new ExpressAdLoader();
            // Rows bound after setAdId use the new id. A null or empty id falls back to the fixed
            // placement string.
            if(!TextUtils.isEmpty(adId)){
                expressAdLoader.showAd(container,activity, adId);
            }else{
                expressAdLoader.showAd(container,activity, "YOUR_AD_PLACEMENT_ID");
            }

        }

    }

    public void setAdId(String id){
        adId=id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onclick_Layout:
                WallpaperItem wallpaperInfo=(WallpaperItem) v.getTag();
                Intent intent=new Intent();
                // Type "1" opens SvgaStaticImageActivity and any other value opens
                // SvgaImageActivity. A null type throws a NullPointerException here.
                if(wallpaperInfo.type.equals("1")){
                    intent.setClass(mContext, SvgaStaticImageActivity.class);
                }else{
                    intent.setClass(mContext, SvgaImageActivity.class);
                }
                intent.putExtra("name",wallpaperInfo);
                mContext.startActivity(intent);
                break;
        }
    }
}
