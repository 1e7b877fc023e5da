/*
 * Shows a list of strings in a RecyclerView, each row with a text view and copy and share buttons.
 * onCreateHolder inflates the single row layout, and onBindHolder fills the text and stores the
 * row's string as the tag of both buttons. The adapter itself is the one click listener for every
 * button, so onClick reads the string back from the clicked view's tag.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.R;

import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.ui.MuenActivity;

import lib.base.adapter.BaseRecyclerAdapter;

public class TextListAdapter extends BaseRecyclerAdapter<String> implements View.OnClickListener {

	Context context;

	public TextListAdapter(Context context){
		super(context);
		this.context = context;
	}

	/**
	 * Every row uses the same layout, so one view type, 0, is reported and onCreateHolder ignores
	 * viewType.
	 */
	@Override
	public int getViewType(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(com.fenriza.npc.www.R.layout.copy_item_layout, parent, false);
		return new TextViewHolder(v);
	}

	class TextViewHolder extends RecyclerView.ViewHolder {
		TextView textView,copyView,shareView;
		public TextViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.text);
			copyView = (TextView) itemView.findViewById(com.fenriza.npc.www.R.id.tv_1);
			shareView = (TextView) itemView.findViewById(com.fenriza.npc.www.R.id.tv_2);
		}
	}

	@Override
	public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
		TextViewHolder viewHolder = (TextViewHolder) holder;
		String itme = this.list.get(position);
		viewHolder.textView.setText(itme);
		// The tag is rewritten on every bind, so a recycled button carries the string of the row
		// it now shows rather than an earlier one.
		viewHolder.copyView.setTag(itme);
		viewHolder.shareView.setTag(itme);
		viewHolder.copyView.setOnClickListener(this);
		viewHolder.shareView.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		// The two buttons are told apart by id: copy hands the string to DensityUtil.copyText and
		// shows a toast, and share starts MuenActivity with the string in the extra
		// intentkey_value_s.
		switch (view.getId()){
			case com.fenriza.npc.www.R.id.tv_1:
				String content = (String) view.getTag();
				DensityUtil.copyText(content, context);
				ToastUtil.showToast(context,"复制成功",1);
				break;
			case com.fenriza.npc.www.R.id.tv_2:
				String text = (String) view.getTag();
				Intent intent = new Intent();
				intent.putExtra("intentkey_value_s",text);
				intent.setClass(context, MuenActivity.class);
				context.startActivity(intent);
				break;
		}
	}
}
