/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity (the library is not served by
 * Maven Central): an item that tells BaseMultiItemQuickAdapter which of its layouts it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
