package lib.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * base.ui.adapter.BaseRecyclerAdapter 的另一套名字：子类实现 onCreateHolder/onBindHolder，数据名是 list。
 */
public abstract class BaseRecyclerAdapter<T> extends base.ui.adapter.BaseRecyclerAdapter<T> {
    protected List<T> list;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<T> data) {
        list = data;
        super.setData(data);
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        onBindHolder(holder, position);
    }
}
