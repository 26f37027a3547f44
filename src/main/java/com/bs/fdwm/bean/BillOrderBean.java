/*
 * Model of one page of a bill's orders. Each order is a generic list of title and value rows, so
 * the server can add or rename shown fields without any change here.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * The orders of a bill, a page at a time; count is the number of pages. Each order is shown as
 * title and value pairs.
 */
public class BillOrderBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The rows keep the order the server sends; nothing here sorts them or looks them up
             * by title.
             */
            private List<DataLis> data_list;

            public List<DataLis> getData_list() {
                return data_list;
            }

            public static class DataLis {
                private String title;
                private String value;

                public String getTitle() {
                    return title;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
