// Stand-in for flexbox's JustifyContent (com.google.android.flexbox): where a line's items sit.
package com.google.android.flexbox;

public final class JustifyContent {
    /** Items sit at the start of the line. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
