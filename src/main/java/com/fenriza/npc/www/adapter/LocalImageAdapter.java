/*
 * Binds ContentItem rows that show a user icon and a rounded content cover. Click and long-click
 * on the image view go to the adapter's item-child listeners.
 */
package com.fenriza.npc.www.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.view.RoundedCornersTransform;

public class LocalImageAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {
    /**
     * Only the value 1 has an effect here: it hides each row's checkbox.
     */
    int mode;
    public LocalImageAdapter() {
        super(R.layout.item_local);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        ImageView coverView=helper.getView(R.id.user_icon);
        // TextUtils.isEmpty covers both null and "", and either case shows headpic_default without
        // a Glide request.
        if(TextUtils.isEmpty(item.localimgPath)){
            coverView.setImageResource(R.drawable.headpic_default);
        }else{
            Glide.with(mContext).load(item.localimgPath).into(coverView);
        }
        if(mode==1){
            helper.setVisible(R.id.checkbox,false);
        }
        helper.addOnLongClickListener(R.id.imageView);
        helper.addOnClickListener(R.id.imageView);

        ImageView imgCover=helper.getView(R.id.content_cover);
        // The cover is center-cropped, loaded at high priority and rounded with a corner value of
        // 5.
        RequestOptions requestOptions=new RequestOptions().centerCrop().priority(Priority.HIGH).transform(new RoundedCornersTransform(5));
        Glide.with(mContext).load(item.imgPath).apply(requestOptions).into(imgCover);
    }
}
