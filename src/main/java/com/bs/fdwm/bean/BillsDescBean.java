/*
 * Model of an income breakdown: two totals, and rows that each carry an order's id, its number,
 * its number for the day and its amount, all as strings.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * The orders that make up a day's or a bill's income, with the normal and refunded totals.
 */
public class BillsDescBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing here sums list, so both totals are the server's figures and are not derived from
         * the rows.
         */
        private String normal_total;
        private String refund_total;
        private List<ListBean> list;

        public String getNormal_total() {
            return normal_total;
        }

        public String getRefund_total() {
            return refund_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String order_no;
            private String order_day_no;
            private String money;

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_day_no() {
                return order_day_no;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
