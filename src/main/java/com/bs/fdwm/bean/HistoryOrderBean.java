/*
 * Model of the past-bills list; each row carries a month, a raw date, a formatted date and an
 * amount, all as strings.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * Past bills, each with the month it is grouped under.
 */
public class HistoryOrderBean extends BaseVO {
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
             * Nothing here sorts or groups the rows, so they arrive in the server's order and
             * grouping by month is left to the caller.
             */
            private String month;
            private String date;
            private String date_format;
            private String money;

            public String getMonth() {
                return month;
            }

            public String getDate() {
                return date;
            }

            public String getDate_format() {
                return date_format;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
