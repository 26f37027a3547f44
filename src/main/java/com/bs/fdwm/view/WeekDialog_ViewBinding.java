/*
 * Attaches the seven day rows and the submit button of a WeekDialog to its fields, and routes
 * their clicks to onViewClicked. Each of the eight ids is looked up, cast to SuperTextView, stored
 * on the target and also kept in a local click-view field. Each view then gets a debouncing
 * listener that forwards the clicked view. unbind() nulls the target's fields and removes every
 * listener, and it may run only once per instance.
 */
package com.bs.fdwm.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.bs.fdwm.R;

public class WeekDialog_ViewBinding implements Unbinder {
    private WeekDialog target;

    /**
     * Kept here because unbind nulls the target's fields first and still needs the views to detach
     * their listeners.
     */
    private View week1ClickView;
    private View week2ClickView;
    private View week3ClickView;
    private View week4ClickView;
    private View week5ClickView;
    private View week6ClickView;
    private View week7ClickView;
    private View stvSbumitClickView;

    public WeekDialog_ViewBinding(final WeekDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from the source view; the message names both the field and
        // the click method.
        view = Utils.findRequiredView(source, R.id.week_1, "field 'week1' and method 'onViewClicked'");
        // Throws if the found view is not a SuperTextView, so the dialog can rely on SuperTextView
        // methods.
        target.week1 = Utils.castView(view, R.id.week_1, "field 'week1'", SuperTextView.class);
        week1ClickView = view;
        // Butter Knife's debouncing listener ignores further clicks on any debounced view until
        // the main thread re-enables them after this one, so a fast double tap toggles a row only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The view passed in is the clicked one, and onViewClicked switches on its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_2, "field 'week2' and method 'onViewClicked'");
        target.week2 = Utils.castView(view, R.id.week_2, "field 'week2'", SuperTextView.class);
        week2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_3, "field 'week3' and method 'onViewClicked'");
        target.week3 = Utils.castView(view, R.id.week_3, "field 'week3'", SuperTextView.class);
        week3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_4, "field 'week4' and method 'onViewClicked'");
        target.week4 = Utils.castView(view, R.id.week_4, "field 'week4'", SuperTextView.class);
        week4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_5, "field 'week5' and method 'onViewClicked'");
        target.week5 = Utils.castView(view, R.id.week_5, "field 'week5'", SuperTextView.class);
        week5ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_6, "field 'week6' and method 'onViewClicked'");
        target.week6 = Utils.castView(view, R.id.week_6, "field 'week6'", SuperTextView.class);
        week6ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_7, "field 'week7' and method 'onViewClicked'");
        target.week7 = Utils.castView(view, R.id.week_7, "field 'week7'", SuperTextView.class);
        week7ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound the same way as the day rows, so a debounced tap calls submit once.
        view = Utils.findRequiredView(source, R.id.stv_sbumit, "field 'stvSbumit' and method 'onViewClicked'");
        target.stvSbumit = Utils.castView(view, R.id.stv_sbumit, "field 'stvSbumit'", SuperTextView.class);
        stvSbumitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WeekDialog target = this.target;
        // this.target is nulled just after, so a repeated call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's hold on views from a destroyed layout.
        target.week1 = null;
        target.week2 = null;
        target.week3 = null;
        target.week4 = null;
        target.week5 = null;
        target.week6 = null;
        target.week7 = null;
        target.stvSbumit = null;

        // Each listener captures target, so removing it also frees the dialog from the view's
        // reference.
        week1ClickView.setOnClickListener(null);
        week1ClickView = null;
        week2ClickView.setOnClickListener(null);
        week2ClickView = null;
        week3ClickView.setOnClickListener(null);
        week3ClickView = null;
        week4ClickView.setOnClickListener(null);
        week4ClickView = null;
        week5ClickView.setOnClickListener(null);
        week5ClickView = null;
        week6ClickView.setOnClickListener(null);
        week6ClickView = null;
        week7ClickView.setOnClickListener(null);
        week7ClickView = null;
        stvSbumitClickView.setOnClickListener(null);
        stvSbumitClickView = null;
    }
}
