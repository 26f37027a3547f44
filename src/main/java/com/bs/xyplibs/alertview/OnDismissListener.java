/*
 * Single-method callback interface whose onDismiss receives one argument typed only as Object, so
 * implementers must cast it themselves.
 */
package com.bs.xyplibs.alertview;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
