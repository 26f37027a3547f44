// Stand-in for UIWidget's CustomTabEntity (com.aries.ui.view.tab.listener): one tab's title and
// its icons when selected and not.
package com.aries.ui.view.tab.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
