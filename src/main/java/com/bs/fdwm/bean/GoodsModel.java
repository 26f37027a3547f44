/*
 * Plain row model. The quantity is kept twice, as intNum and as count, and the setters do not keep
 * the two in step, so a caller that updates one must set the other too.
 */
package com.bs.fdwm.bean;

/**
 * A goods row of a category-grouped list: its category (type_id) and the quantity chosen for it,
 * as a number and as text.
 */
public class GoodsModel {
    public String type_id;
    private int intNum;
    private String count;

    public String getType_id() {
        return type_id;
    }

    public void setIntNum(int intNum) {
        this.intNum = intNum;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
