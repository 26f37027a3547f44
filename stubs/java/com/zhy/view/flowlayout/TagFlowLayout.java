// Stand-in for flowlayout's TagFlowLayout (com.zhy.view.flowlayout), which is not served: a
// FlowLayout whose children are the views its TagAdapter makes, one per item, made again on
// every TagAdapter.notifyDataChanged(). Only the members this app calls, written from its callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        showTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        // Views are added bare and are never selected on tap, unlike the library's checkable tags.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
