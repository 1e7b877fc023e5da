/*
 * Exposes the parent adapter's items under the field name list and keeps it pointing at whatever
 * setData last received.
 */
package lib.base.adapter;

import java.util.List;

/**
 * base.ui.adapter.BaseListAdapter 的另一个名字；子类看到的数据名是 list。
 */
public abstract class BaseListAdapter<T> extends base.ui.adapter.BaseListAdapter<T> {
    protected List<T> list = items;

    @Override
    public void setData(List<T> data) {
        super.setData(data);
        list = data;
    }
}
