/*
 * Base for RecyclerView adapters that show a list of items plus an optional footer row at the end.
 * Subclasses supply item view types, holders and binding. This class reserves Integer.MIN_VALUE as
 * the footer view type, shifts every item type up by 2, and sends creation and binding either to
 * the footer code or to the subclass. Grid and staggered layouts are adjusted so the footer spans
 * the full width.
 */
package com.solmelix.baseadapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hotpost.www.jyxcodelibrary.R;

import java.util.List;

/**
 * 带有footview的Adapter
 * 使用方法：
 *  1.实现createitemViewHolder,为CreateViewHolder使用
 *  2.实现bindItem()
 *  3.实现getItemType，注意：其返回值应从0开始，不是从2开始。
 *  所有逻辑由BaseRclvAdapter代理实现，无需动用
 * */
public abstract class BaseRclvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Built from the constructor's context; subclasses inflate their item layouts with it.
     */
    public LayoutInflater inflater;
    private boolean footerShown=false;
    protected List<T> items;

    public BaseRclvAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    /**
     * A null list counts as empty, so getItemCount and the footer checks work before setData is
     * called.
     */
    public int getDataSize(){
        if(items !=null) return items.size();
        return 0;
    }
    public List<T> getData(){
        return items;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    static private class FooterViewHolder extends RecyclerView.ViewHolder {
        private View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.footer);
        }
    }
    /**
     * Even with the footer flag on, the footer view stays hidden while the list is null or empty.
     */
    public void bindFooter(RecyclerView.ViewHolder holder,int position){
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        if (items!=null&&items.size() > 0) {
            if (isFooterShown()){
                footerViewHolder.footerView.setVisibility(View.VISIBLE);
            }else {
                footerViewHolder.footerView.setVisibility(View.GONE);
            }
        }else {
            footerViewHolder.footerView.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount(){
        int count=getDataSize();
        // Example: 5 items with the footer shown gives 6 rows, and the footer sits at position 5.
        return isFooterShown()?count+1:count;
    }
    @Override
    public int getItemViewType(int position) {
        if (position==getDataSize()&&isFooterShown()){
            return Integer.MIN_VALUE;
        }else {
            // The shift keeps subclass types clear of the footer type: getItemType 0 becomes 2
            // here and is shifted back to 0 in onCreateViewHolder.
            return getItemType(position)+2;
        }
    }

    public abstract int getItemType(int position);
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer,parent,false);
        return new FooterViewHolder(v);
    }
    /**
     * Changes only the flag; the item count and view types read it on their next call.
     */
    public void setFooterShown(boolean footerShown){
        this.footerShown=footerShown;
    }
    public void setData(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the whole row of spans; every other item takes one span.
                    return (getItemViewType(position) == Integer.MIN_VALUE) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so payloads are
        // ignored.
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==Integer.MIN_VALUE){
            return createFooterViewHolder(parent,viewType);
        }else {
            return createItemViewHolder(parent, viewType-2);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Marks the holder at the data-size position, where the footer sits, as full span, and
        // clears full span for every other holder.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(holder.getLayoutPosition()==getDataSize());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both checks must hold for the footer to be bound; any other position is bound by the
        // subclass.
        if (position==getDataSize()&&holder.getItemViewType()==Integer.MIN_VALUE){
            bindFooter(holder,position);
        }else {
            bindItem( holder, position);
        }
    }
}
