// Stand-in for flowlayout's TagAdapter (com.zhy.view.flowlayout), which is not served: makes one
// tag view per item of the list it was given (the list itself, so changes to it show after
// notifyDataChanged()). Only the members this app calls, written from its callers.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Makes the tag views again from the list. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }
}
