// Stand-in for UIWidget's OnTabSelectListener (com.aries.ui.view.tab.listener): hears a tap on a
// tab, onTabSelect for a tab that was not selected, onTabReselect for the selected one.
package com.aries.ui.view.tab.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
