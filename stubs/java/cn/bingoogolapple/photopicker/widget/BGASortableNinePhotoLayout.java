// Stand-in for BGAPhotoPicker 1.2.x's BGASortableNinePhotoLayout (cn.bingoogolapple.photopicker),
// which is not served in that API: a grid of three columns showing the photos (paths or URLs) it
// holds, then, while editable, plus-enabled (the default) and below the maximum (9 by default),
// a "+" cell that calls Delegate.onClickAddNinePhotoItem. A tap on a photo calls
// onClickNinePhotoItem; while editable each photo has a "×" mark that calls
// onClickDeleteNinePhotoItem (the delegate removes it). While editable and sortable (off by
// default), a long press on a photo picks it up (it turns half transparent) and lifting the finger
// over another photo moves it to that place, then calls onNinePhotoItemExchanged. The children
// are the photo cells in order (each a FrameLayout: ImageView, then the "×" TextView), then the
// "+" TextView. Only the members this app calls, written from its callers.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends PhotoGridLayout {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                     ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                        String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                  String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition,
                                      int toPosition, ArrayList<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private boolean editable = true;
    private int maxItemCount = 9;
    private boolean plusEnable = true;
    private boolean sortable;
    /** The position of the photo picked up by a long press, or -1. */
    private int dragFrom = -1;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        showData();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        showData();
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<String>() : photos;
        showData();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            data.addAll(photos);
            showData();
        }
    }

    public void removeItem(int position) {
        data.remove(position);
        showData();
    }

    public int getItemCount() {
        return data.size();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        showData();
    }

    /** Whether the "+" cell is shown (while editable and below the maximum). */
    public void setPlusEnable(boolean plusEnable) {
        this.plusEnable = plusEnable;
        showData();
    }

    /** Whether photos can be moved by a long press and a drag (while editable). */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        showData();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    private void showData() {
        dragFrom = -1;
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final String path = data.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            Glide.with(getContext()).load(path).into(image);
            cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(this, v, position, path, data);
                }
            });
            if (editable && sortable) {
                cell.setOnLongClickListener(v -> {
                    dragFrom = position;
                    v.setAlpha(0.5f);
                    return true;
                });
            }
            if (editable) {
                TextView delete = new TextView(getContext());
                delete.setText("×");
                delete.setTextColor(0xFFFFFFFF);
                delete.setBackgroundColor(0x99000000);
                delete.setGravity(Gravity.CENTER);
                delete.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onClickDeleteNinePhotoItem(this, v, position, path, data);
                    }
                });
                cell.addView(delete, new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END));
            }
            addView(cell);
        }
        if (editable && plusEnable && data.size() < maxItemCount) {
            TextView plus = new TextView(getContext());
            plus.setText("+");
            plus.setTextSize(32);
            plus.setTextColor(0xFF999999);
            plus.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), 0xFFCCCCCC);
            plus.setBackground(border);
            plus.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickAddNinePhotoItem(this, v, data.size(), data);
                }
            });
            addView(plus);
        }
    }

    /** Once a photo is picked up, the layout takes the rest of the gesture from the cell. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragFrom < 0) {
            return super.onInterceptTouchEvent(event);
        }
        drag(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom < 0) {
            return super.onTouchEvent(event);
        }
        drag(event);
        return true;
    }

    /** Lifting the finger over another photo moves the picked-up one there; a cancel drops it. */
    private void drag(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            showData();
        } else if (action == MotionEvent.ACTION_UP) {
            int from = dragFrom;
            int to = -1;
            for (int i = 0; i < data.size() && i < getChildCount(); i++) {
                View cell = getChildAt(i);
                if (event.getX() >= cell.getLeft() && event.getX() < cell.getRight()
                        && event.getY() >= cell.getTop() && event.getY() < cell.getBottom()) {
                    to = i;
                }
            }
            if (to >= 0 && to != from) {
                data.add(to, data.remove(from));
            }
            showData();
            if (to >= 0 && to != from && delegate != null) {
                delegate.onNinePhotoItemExchanged(this, from, to, data);
            }
        }
    }
}
