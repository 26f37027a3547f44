/*
 * Holds an order id, a name and an Android Context, set once by the constructor and exposed only
 * through getters, with no setters.
 */
package com.bs.fdwm.bean;

import android.content.Context;

public class ModifyPrepareTime {
    private String order_id;
    private String name;
    private Context context;

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public String getOrder_id() {
        return order_id;
    }

    public ModifyPrepareTime(String order_id, String name, Context context) {
        this.name = name;
        this.order_id = order_id;
        this.context = context;
    }
}
