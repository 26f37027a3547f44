/*
 * Single-method interface through which an implementer receives a result as an int code.
 */
package com.bs.xyplibs.callback;

public interface MyPayCallBack {
    void payResult(int code);
}
