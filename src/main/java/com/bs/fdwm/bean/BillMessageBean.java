/*
 * Model of one page of a bill's messages; each message has its text, a creation time and an image
 * string, all filled only by the JSON parser.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * The messages about one bill, a page at a time; count is the number of pages.
 */
public class BillMessageBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count is a string, so callers parse it before comparing it with a page number.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content;
            private String create_time;
            private String image;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
