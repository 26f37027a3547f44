// Stand-in for StickyDecoration (com.gavin.com.library), which is not served: a support
// RecyclerView.ItemDecoration that puts a header bar with the group's name above the first item
// of each group (items whose GroupListener names differ from the item before) and a thin divider
// between the other items. The header of the group at the top stays pinned to the top of the list
// until the next group's header pushes it up. Written from the app's callers.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {

    private final GroupListener groupListener;
    private final int groupHeight;
    private final int groupBackground;
    private final int divideHeight;
    private final int divideColor;
    private final int textSideMargin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(Builder builder) {
        groupListener = builder.groupListener;
        groupHeight = builder.groupHeight;
        groupBackground = builder.groupBackground;
        divideHeight = builder.divideHeight;
        divideColor = builder.divideColor;
        textSideMargin = builder.textSideMargin;
        textPaint.setColor(builder.groupTextColor);
        textPaint.setTextSize(builder.groupTextSize);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupListener.getGroupName(position);
        return name != null && (position == 0 || !name.equals(groupListener.getGroupName(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = isFirstInGroup(position) ? groupHeight : divideHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        paint.setColor(divideColor);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && !isFirstInGroup(position) && divideHeight > 0) {
                c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), paint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = groupListener.getGroupName(position);
            if (name == null) {
                continue;
            }
            if (i == 0) {
                int bottom = Math.max(parent.getPaddingTop() + groupHeight, child.getTop());
                if (isFirstInGroup(position + 1) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(c, name, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                drawHeader(c, name, left, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, String name, int left, int right, int bottom) {
        paint.setColor(groupBackground);
        c.drawRect(left, bottom - groupHeight, right, bottom, paint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = bottom - groupHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        c.drawText(name, left + textSideMargin, baseline, textPaint);
    }

    public static class Builder {
        private final GroupListener groupListener;
        private int groupHeight;
        private int groupBackground;
        private int divideHeight;
        private int divideColor;
        private int groupTextColor;
        private int groupTextSize;
        private int textSideMargin;

        private Builder(GroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        /** Colour of the header bar. */
        public Builder setGroupBackground(int color) {
            groupBackground = color;
            return this;
        }

        /** Height of the header bar, in pixels. */
        public Builder setGroupHeight(int height) {
            groupHeight = height;
            return this;
        }

        public Builder setDivideColor(int color) {
            divideColor = color;
            return this;
        }

        /** Height of the divider between items of one group, in pixels. */
        public Builder setDivideHeight(int height) {
            divideHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            groupTextColor = color;
            return this;
        }

        /** Size of the group name, in pixels. */
        public Builder setGroupTextSize(int size) {
            groupTextSize = size;
            return this;
        }

        /** Space left of the group name, in pixels. */
        public Builder setTextSideMargin(int margin) {
            textSideMargin = margin;
            return this;
        }

        public StickyDecoration build() {
            return new StickyDecoration(this);
        }
    }
}
