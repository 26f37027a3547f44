// Stand-in for flexbox's FlexDirection (com.google.android.flexbox): the main axis of the items.
package com.google.android.flexbox;

public final class FlexDirection {
    /** Items run left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
