/*
 * Carries one order id, set in the constructor and read through the getter; there is no setter.
 */
package com.bs.fdwm.bean;

public class EventDelivery {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public EventDelivery(String order_id) {

        this.order_id = order_id;
    }
}
