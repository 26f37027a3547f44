// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (see BaseMultiItemQuickAdapter):
// an item that names the row type it is shown with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
