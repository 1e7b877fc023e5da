/*
 * Binds a mixed list of ImageItem2 rows into two layouts. View type 0 is a resource card with
 * cover image, title, an image-count badge and a "new" badge. View type 1 fills a container with
 * an ad through AdLoader. BaseMultiItemQuickAdapter calls convert for each bound row. A click on a
 * card reaches onClick through the container's tag and opens one of two viewer activities. Ad rows
 * read adId when they are bound, so rows bound before setAdId use the fallback id.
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
import com.fenriza.npc.www.bean.ImageItem2;
import com.fenriza.npc.www.ui.temp.SvgaImageActivity;
import com.fenriza.npc.www.ui.temp.SvgaStaticImageActivity;
import com.fenriza.npc.www.util.AdLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SvgaMultiItemQuickAdapter extends BaseMultiItemQuickAdapter<ImageItem2, BaseViewHolder> implements View.OnClickListener {
    /**
     * Ad position for ad rows; if it is null or empty, convert falls back to the fixed id string.
     */
    String adId;
    private Activity activity;
    /**
     * These fields are shared by every row and overwritten on each convert call, so they only
     * refer to the row currently being bound.
     */
    ImageView coverView,newBadgeView,countView;
    TextView titleView;
    LinearLayout containerView;

    public SvgaMultiItemQuickAdapter(List<ImageItem2> data, Activity activity) {
        super(data);
        // Layouts are chosen by the item type each ImageItem2 reports, so those values must be 0
        // or 1.
        addItemType(0, R.layout.item_svga_res);
        addItemType(1, R.layout.item_svga_ad);
        this.activity=activity;
    }

    /**
     * Parses a creation time in the yyyy-MM-dd hh:mm pattern into epoch milliseconds. A string
     * that cannot be parsed gives 0, which convert treats as long ago, so no new badge shows.
     */
    private long parseTime(String time) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            return ft.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageItem2 item) {
        if(holder.getItemViewType()==0){
            coverView = holder.getView(R.id.icon);
            newBadgeView = holder.getView(R.id.sj);
            countView = holder.getView(R.id.num);
            titleView = holder.getView(R.id.title);
            containerView = holder.getView(R.id.contain);
            Glide.with(mContext).load(item.imgpath).into(coverView);
            titleView.setText(item.name);
            containerView.setTag(item);
            containerView.setOnClickListener(this);
            // badge showing how many images the item has
            switch (Integer.parseInt(item.imgNum)){
                case 2:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_2);break;
                case 3:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_3);break;
                case 4:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_4);break;
                case 5:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_5);break;
                case 6:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_6);break;
                case 7:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_7);break;
                case 8:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_8);break;
                case 9:countView.setVisibility(View.VISIBLE);countView.setImageResource(R.mipmap.badge_level_9);break;
                default:countView.setVisibility(View.GONE);break;
            }
            // items created within the last week are marked as new
            long curMillisecond = System.currentTimeMillis();
            // The window is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. An item
            // created 3 days ago gives about 259,200,000 and shows the badge.
            if(curMillisecond - parseTime(item.creatTime) <1000*60*60*24*7){
                newBadgeView.setVisibility(View.VISIBLE);
            }else{
                newBadgeView.setVisibility(View.GONE);
            }

        }else{
            LinearLayout container=holder.getView(R.id.container);
            // A new AdLoader is created on every bind of an ad row and loads into that row's
            // container.
            AdLoader adLoader=new AdLoader();
            //默认广告或自定义
            if(!TextUtils.isEmpty(adId)){
                adLoader.loadAd(container,activity,adId);
            }else{
                adLoader.loadAd(container,activity,"YOUR_AD_POS_ID");
            }

        }
    }
    public void setAdId(String id){
        adId=id;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.contain:
                // The tag is the ImageItem2 set in convert, so the click opens the item last bound
                // to this view.
                ImageItem2 item=(ImageItem2)view.getTag();
                Intent intent=new Intent();
                // Type "1" opens the static viewer; any other value opens the animated viewer.
                // Either way the whole item travels as the "name" extra.
                if(item.type.equals("1")){
                    intent.setClass(mContext, SvgaStaticImageActivity.class);
                }else{
                    intent.setClass(mContext, SvgaImageActivity.class);
                }
                intent.putExtra("name", item);
                mContext.startActivity(intent);
                break;
        }
    }
}
