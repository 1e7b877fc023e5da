/*
 * Binds ContentItem rows to item_local_text, writing each item's text into the name view and
 * nothing else.
 */
package com.fenriza.npc.www.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;

public class TextItemAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {
    public TextItemAdapter() {
        super(R.layout.item_local_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        helper.setText(R.id.name,item.text);
    }
}
