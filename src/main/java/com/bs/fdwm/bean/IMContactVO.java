/*
 * Holds a response whose data part carries only the id of an order's chat group; getData returns
 * null until that part is filled.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

/**
 * The chat opened for an order: the IM group that joins the store with the customer or the rider.
 */
public class IMContactVO extends BaseVO {

    /**
     * Null when the response carries no data part, so callers check it before reading group_id.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String group_id;

        public String getGroup_id() {
            return group_id;
        }
    }
}
