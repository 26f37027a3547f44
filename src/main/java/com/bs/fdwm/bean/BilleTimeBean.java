/*
 * Model of the settlement-period list that BSBillTimeAdapter shows by date_range.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * The settlement periods a bill can be looked up by.
 */
public class BilleTimeBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * id stays a string as sent; the adapter shows only date_range.
             */
            private String id;
            private String date_range;

            public String getId() {
                return id;
            }

            public String getDate_range() {
                return date_range;
            }
        }
    }
}
