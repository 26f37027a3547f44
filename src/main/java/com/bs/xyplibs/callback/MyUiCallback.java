/*
 * Interface of four void, no-argument hooks an implementing class must provide.
 */
package com.bs.xyplibs.callback;

public interface MyUiCallback {
    void baseNoNet();
    void baseNoData();
    void baseHasData();
    void show();
}
