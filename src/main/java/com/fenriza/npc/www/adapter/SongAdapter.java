/*
 * Lists MusicInfo songs with a play button and a selectable row. convert stores the song as the
 * tag of both views and registers them for child clicks. onClick either sends the path to
 * PlayerService for playback, or returns the path and song name to the host activity as its result
 * and closes it.
 */
package com.fenriza.npc.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.MusicInfo;
import com.fenriza.npc.www.util.PlayerService;

public class SongAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> implements View.OnClickListener {
    /**
     * Overwritten on every bind, so they only refer to the row bound last.
     */
    ImageView playButton;
    RelativeLayout itemLayout;
    TextView titleView;
    TextView durationView;

    public SongAdapter() {
        super(R.layout.item_selectsong);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicInfo item) {
        playButton=helper.getView(R.id.play);
        itemLayout=helper.getView(R.id.song_item_layout);
        titleView=helper.getView(R.id.songname);
        durationView=helper.getView(R.id.duration);

        playButton.setTag(item);
        helper.addOnClickListener(R.id.play);
        itemLayout.setTag(item);
        titleView.setText(item.song+"--"+item.singer);
        durationView.setText("时长："+item.duration+"''");
        helper.addOnClickListener(R.id.song_item_layout);
    }

    @Override
    public void onClick(View v) {
        // Both handled views carry the MusicInfo as the tag set in convert.
        MusicInfo item=(MusicInfo)v.getTag();
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.play:
                Log.i("aa","file===,mBean.path========"+item.path);
                intent.putExtra("url",item.path);
                intent.putExtra("MSG", 0);
                // mContext must be an Activity for these casts.
                intent.setClass(mContext, PlayerService.class);
                ((Activity)mContext).startService(intent);
                break;
            case R.id.song_item_layout:
                Log.i("aa","file===,mBean.path========"+item.path);
                // Result code 1 carries the path under "name" and the song title under
                // "intentkey_value".
                intent.putExtra("name",item.path);
                intent.putExtra("intentkey_value",item.song);
                ((Activity)mContext).setResult(1,intent);
                ((Activity)mContext).finish();
                break;
        }
    }
}
