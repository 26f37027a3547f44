// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which is not served for the
// support libraries: a RecyclerView adapter that inflates the item layout given to its
// constructor and calls convert(helper, item) for each row, with item clicks and item child
// clicks (see BaseViewHolder.addOnClickListener). After openLoadAnimation(type) each row is
// animated the first time it is shown (300 ms, on the main looper): SCALEIN grows it from half
// size, any other type fades it in. Footer views (addFooterView) follow the rows, stacked in one
// last row; while there are no items, the empty view (setEmptyView) is the only row. With
// up-fetch enabled and no up-fetch running (setUpFetchEnable, setUpFetching), showing the top row
// calls the UpFetchListener (posted to the main looper, so it may change the data). There are no
// header views and no load-more row. Only the members this app calls, written from its callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** openLoadAnimation type: rows grow in from half size. */
    public static final int SCALEIN = 2;

    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Hears that the top row is shown while up-fetch is enabled: time to load older items. */
    public interface UpFetchListener {
        void onUpFetch();
    }

    /** The context of the RecyclerView, set when the adapter is attached to it. */
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private int loadAnimation;
    private int lastAnimatedPosition = -1;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean upFetchEnable;
    private boolean upFetching;
    private UpFetchListener upFetchListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The view type of the item row at a data position (see BaseMultiItemQuickAdapter). */
    int itemType(int position) {
        return 0;
    }

    /** The layout an item row of that view type is inflated from. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private boolean showsFooter() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return mData.size() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        return position < mData.size() ? itemType(position) : FOOTER_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW || viewType == FOOTER_VIEW) {
            ViewGroup layout = viewType == EMPTY_VIEW ? emptyLayout : footerLayout;
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            return (K) new BaseViewHolder(layout);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        if (position == 0 && upFetchEnable && !upFetching && upFetchListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (upFetchEnable && !upFetching && upFetchListener != null) {
                    upFetchListener.onUpFetch();
                }
            });
        }
        convert(holder, mData.get(position));
        if (loadAnimation != 0 && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            View row = holder.itemView;
            if (loadAnimation == SCALEIN) {
                row.setScaleX(0.5f);
                row.setScaleY(0.5f);
                row.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            } else {
                row.setAlpha(0f);
                row.animate().alpha(1f).setDuration(300).start();
            }
        }
    }

    /** Animates each row the first time it is shown (SCALEIN, or a fade for any other type). */
    public void openLoadAnimation(int animationType) {
        loadAnimation = animationType;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mData.size() - 1);
        }
    }

    public void addData(Collection<? extends T> newData) {
        addData(mData.size(), newData);
    }

    /** Inserts the items at that data position. */
    public void addData(int position, Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        mData.addAll(position, newData);
        if (mData.size() == newData.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, newData.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public List<T> getData() {
        return mData;
    }

    /** The item at the position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** The view shown as the only row while there are no items (it replaces the previous one). */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(
                params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    /** Adds a view below the rows (all footer views share the last row, in the order added). */
    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Always 0: this stand-in has no header views. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    /** No effect here: this stand-in never shows a load-more row. */
    public void setEnableLoadMore(boolean enable) {
    }

    public void setUpFetchEnable(boolean upFetchEnable) {
        this.upFetchEnable = upFetchEnable;
    }

    /** While true, showing the top row does not call the UpFetchListener again. */
    public void setUpFetching(boolean upFetching) {
        this.upFetching = upFetching;
    }

    public void setUpFetchListener(UpFetchListener listener) {
        this.upFetchListener = listener;
    }
}
