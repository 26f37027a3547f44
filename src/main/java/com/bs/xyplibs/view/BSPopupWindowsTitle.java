/*
 * Wraps a plain ListView in a full-width PopupWindow. The rows show names copied from the TreeVO
 * list, and a tap looks up the TreeVO at the same position, so both follow the order of list.
 * Where the popup appears is up to the caller's show call.
 */
package com.bs.xyplibs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of choices under a title bar, at most height tall; a tap hands the choice to
 * the callback and closes it.
 */
public class BSPopupWindowsTitle extends PopupWindow {

    public interface TreeCallBack {
        void callback(TreeVO treeVO);
    }

    public BSPopupWindowsTitle(Context context, final ArrayList<TreeVO> list, final TreeCallBack callBack, int height) {
        super(context);
        // The names are copied once, so later changes to list are not shown in the rows, but they
        // do change which TreeVO a tap returns.
        List<String> names = new ArrayList<>();
        for (TreeVO treeVO : list) {
            names.add(treeVO.getName());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The callback runs before dismiss, so the popup is still showing while the callback
            // works.
            callBack.callback(list.get(position));
            dismiss();
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        // Focusable lets the back key close the popup; together with the background below, a touch
        // outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background lets outside touches close the popup while the list's own white
        // shows through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
