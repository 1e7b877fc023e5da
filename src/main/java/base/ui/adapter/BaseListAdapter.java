/*
 * Gives subclasses the rows, context activity and item callback that a list-backed BaseAdapter
 * needs, so they only build the row views. Count, item and id come straight from items, and a
 * row's id is its position.
 */
package base.ui.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.fenriza.npc.www.callback.ItemActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器的基类：数据在 items，条目界面由子类在 getView 里用 activity 生成。
 * setData/setList、getData/getList 是同一份数据，保留的就是调用方传进来的那个 List。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity activity;
    /**
     * Starts as an empty list, so getCount returns 0 before any data is set.
     */
    protected List<T> items = new ArrayList<>();
    protected ItemActionCallback callback;

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<T> data) {
        // No notifyDataSetChanged is sent here, so the caller must send it for the ListView to
        // redraw.
        items = data;
    }

    public void setList(List<T> data) {
        setData(data);
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getList() {
        return getData();
    }

    /** 回调方是所在的 Activity 时，也用它来生成条目界面 */
    public void setCallback(ItemActionCallback callback) {
        this.callback = callback;
        // A callback that is not an Activity leaves the activity from setContext unchanged.
        if (callback instanceof Activity) {
            activity = (Activity) callback;
        }
    }

    public void setItemActionCallback(ItemActionCallback callback) {
        setCallback(callback);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows are inserted or removed before it.
        return position;
    }
}
