/*
 * Maps BaseRclvAdapter's three hooks (getItemType, createItemViewHolder, bindItem) onto abstract
 * methods with other names, and keeps its own reference to the data list for subclasses.
 * Subclasses implement only getViewType, onCreateItem and onBindItem.
 */
package base.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelix.baseadapter.BaseRclvAdapter;

import java.util.List;

/**
 * BaseRclvAdapter 的另一套名字：子类实现 getViewType/onCreateItem/onBindItem，数据在 dataList
 * （就是 setData 传进来的那个 List）；setLoading 显示或收起列表末尾的加载行。
 */
public abstract class BaseRecyclerAdapter<T> extends BaseRclvAdapter<T> {
    protected List<T> dataList;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<T> data) {
        // Stored as well as passed to the superclass, so getDataList and dataList return the list
        // last passed here, null included.
        dataList = data;
        super.setData(data);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setLoading(boolean loading) {
        setFooterShown(loading);
    }

    public abstract int getViewType(int position);

    public abstract RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position);
    }
}
