/*
 * Lists audio files as rows and lets the user either play a song or pick it. Each row's play icon
 * and the row itself carry the SongItem as their tag. Tapping the icon starts PlayerService with
 * the file path. Tapping the row returns the path and song name to the calling screen and closes
 * it.
 */
package com.fenriza.npc.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baseadapter.BaseRclvAdapter;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.SongItem;
import com.fenriza.npc.www.util.PlayerService;

public class SdcardMusicAdapter extends BaseRclvAdapter<SongItem> implements View.OnClickListener {
    Context context;
    public SdcardMusicAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder h= (MusicViewHolder) holder;
        SongItem item=items.get(position);
        h.playView.setTag(item);
        h.playView.setOnClickListener(this);
        h.rowView.setTag(item);
        h.rowView.setOnClickListener(this);
        // Shown as song--singer; the duration is shown as stored, followed by two apostrophes,
        // with no unit conversion.
        h.songView.setText(item.song+"--"+item.singer);
        h.durationView.setText("时长："+item.duration+"''");
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.item_audio,parent,false);
        return new MusicViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        // Both click targets carry the same SongItem, so the tag is read before branching on the
        // view id.
        SongItem mBean= (SongItem) v.getTag();
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.file_play:
                Log.i("aa","file===,mBean.path========"+mBean.path);
                intent.putExtra("url", mBean.path);
                // MSG 0 goes to the service with the url extra; the host context must be an
                // Activity for the cast below.
                intent.putExtra("MSG", 0);
                intent.setClass(context, PlayerService.class);
                ((Activity)context).startService(intent);
                break;
            // This is the same id the holder uses to find rowView. Result code 1, with the name
            // and intentkey_value extras, goes back to the caller before the activity finishes.
            case 2131230735:
                Log.i("aa","file===,mBean.path========"+mBean.path);
                intent.putExtra("name", mBean.path);
                intent.putExtra("intentkey_value", mBean.song);
                ((Activity)context).setResult(1, intent);
                ((Activity)context).finish();
                break;
        }
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView playView;
        RelativeLayout rowView;
        TextView songView;
        TextView durationView;
        public MusicViewHolder(View itemView) {
            super(itemView);
            playView=itemView.findViewById(R.id.file_play);
            rowView=itemView.findViewById(2131230735);
            songView=itemView.findViewById(R.id.file_title);
            durationView=itemView.findViewById(R.id.duration_text);
        }
    }
}
