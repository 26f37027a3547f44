/*
 * An immutable holder that pairs an order id with a name, message and URL, set once in the
 * constructor and only read afterwards.
 */
package com.bs.fdwm.bean;

public class ApiMethod {
    private String name;
    private String order_id;
    private String message;

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    private String url;

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * The arguments come in the order order_id, name, message, url, which differs from the field
     * order, so callers must follow this signature.
     */
    public ApiMethod(String order_id, String name, String message, String url) {
        this.name = name;
        this.order_id = order_id;
        this.message = message;
        this.url = url;
    }
}
