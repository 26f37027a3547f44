// Stand-in for BGABaseAdapter's BGAViewHolderHelper (see BGARecyclerViewAdapter): finds and
// caches a row's views and sets their text and backgrounds. Only the members this app calls,
// written from its callers.
package cn.bingoogolapple.baseadapter;

import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BGAViewHolderHelper {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    BGAViewHolderHelper(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** A drawable or colour resource as the view's background. */
    public BGAViewHolderHelper setBackgroundRes(int viewId, int backgroundResId) {
        getView(viewId).setBackgroundResource(backgroundResId);
        return this;
    }

    public BGAViewHolderHelper setBackgroundColorRes(int viewId, int colorResId) {
        View view = getView(viewId);
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorResId));
        return this;
    }
}
