/*
 * Single-method callback interface whose onItemClick receives an untyped Object plus an int
 * position.
 */
package com.bs.xyplibs.alertview;

public interface OnItemClickListener {
    public void onItemClick(Object o, int position);
}
