/*
 * Lists strings in a RecyclerView; each row shows the text with a copy button and a jump button.
 * bindItem tags both buttons with the row's string, so one onClick handler can tell by view id
 * which action to run. Copy puts the string on the clipboard and shows a toast; jump starts
 * MuenActivity with the string as an extra.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.baseadapter.BaseRclvAdapter;
import com.solmelix.uitl.DisplayUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.ui.MuenActivity;

public class TxtAdapter extends BaseRclvAdapter<String> implements View.OnClickListener{
    Context context;

    public TxtAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemType(int position) {
        // Only one row type exists, so createItemViewHolder ignores viewType.
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TxtViewHolder h=(TxtViewHolder)holder;
        String str=items.get(position);
        h.titleView.setText(str);
        // Both buttons carry the string itself, so onClick needs no position lookup.
        h.copyView.setTag(str);
        h.jumpView.setTag(str);
        h.copyView.setOnClickListener(this);
        h.jumpView.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row layout is given by a numeric resource id; it must contain the text, copy and
        // jump views that TxtViewHolder looks up.
        View view=inflater.inflate(2131427513,parent,false);
        return new TxtViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.copy:
                String str=(String)view.getTag();
                // Copies through DisplayUtil, then confirms with a toast.
                DisplayUtil.copyText(str,context);
                ToastUtil.show(context,"复制成功",1);
                break;
            case R.id.jump:
                String string=(String)view.getTag();
                Intent intent=new Intent();
                // MuenActivity receives the string under the key intentkey_value_s.
                intent.putExtra("intentkey_value_s",string);
                intent.setClass(context, MuenActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Caches the three row views once per holder.
     */
    class TxtViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,copyView,jumpView;
        public TxtViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.text);
            copyView=itemView.findViewById(R.id.copy);
            jumpView=itemView.findViewById(R.id.jump);
        }
    }
}
