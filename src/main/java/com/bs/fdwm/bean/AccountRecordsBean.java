/*
 * Model of the balance-records reply: data wraps the list, and each row carries a title, a time,
 * an amount, a money_color and a balance. All are strings with getters only, so the fields are
 * filled only by the JSON parser.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * Balance records, a page at a time.
 */
public class AccountRecordsBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply carries no list; callers check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String date_time;
            private String money;
            /**
             * Kept as the server sends it; nothing here parses or checks the value.
             */
            private String money_color;
            private String balance;

            public String getTitle() {
                return title;
            }

            public String getDate_time() {
                return date_time;
            }

            public String getMoney() {
                return money;
            }

            public String getMoney_color() {
                return money_color;
            }

            public String getBalance() {
                return balance;
            }
        }
    }
}
