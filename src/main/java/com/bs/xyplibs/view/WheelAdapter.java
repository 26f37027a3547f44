/*
 * getItem is asked for indices from 0 to getItemsCount() minus 1.
 */
package com.bs.xyplibs.view;

/**
 * The items a WheelView turns through.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
