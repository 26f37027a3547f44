// Stand-in for flexbox's FlexWrap (com.google.android.flexbox): whether items go on to new lines.
package com.google.android.flexbox;

public final class FlexWrap {
    /** A full line continues on the next one. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
