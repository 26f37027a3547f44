/*
 * The constructor builds an AppCompat AlertDialog: the message and one Button per item go into a
 * vertical LinearLayout that becomes the dialog's view, cancel becomes the negative button, and
 * ActionSheet moves the window to the bottom. show, dismiss, isShowing and the two setters all
 * pass to that one dialog, and addExtView adds to the same layout.
 */
package com.bs.xyplibs.alertview;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with a title, an optional message and one button per item: the destructive items
 * first, then the others. A click reports the item's position; the cancel button reports -1.
 */
public class AlertView {
    public enum Style {ActionSheet, Alert}

    private final AlertDialog dialog;
    private final LinearLayout content;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> items = new ArrayList<>();
        // Positions run across both arrays: with destructive {"Delete"} and others {"Edit",
        // "Share"}, "Delete" is 0, "Edit" is 1 and "Share" is 2. Either array may be null.
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        // 16 dp on the top and sides, with no bottom padding.
        content.setPadding(padding, padding, padding, 0);
        if (msg != null) {
            TextView message = new TextView(context);
            message.setText(msg);
            content.addView(message);
        }
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i for the click listener, so that each button reports its own
            // position.
            final int position = i;
            Button button = new Button(context);
            button.setText(items.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On every item click the dialog closes before the listener is told.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                }
            });
            content.addView(button);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(content);
        if (cancel != null) {
            // The negative button closes the dialog by itself; -1 cannot be confused with an item,
            // because item positions start at 0.
            builder.setNegativeButton(cancel, (d, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, -1);
                }
            });
        }
        dialog = builder.create();
        // A null window is skipped, and Alert keeps the default gravity.
        if (style == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Puts a caller's own form under the message. */
    public void addExtView(ViewGroup extView) {
        // The view is appended as the last child, after the item buttons added in the constructor.
        content.addView(extView);
    }

    public void setCancelable(boolean cancelable) {
        // Both flags move together: false also stops a touch outside from closing the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        // Wraps the platform listener so that it receives this AlertView; it fires however the
        // dialog closes, item clicks included.
        dialog.setOnDismissListener(d -> onDismissListener.onDismiss(AlertView.this));
    }
}
