/*
 * Holds one page of unanswered reviews together with the store's three scores. The count, the
 * scores and each review's scores all arrive as text, so readers parse them before use, and a
 * missing list is null, not empty. PingLunRightBean reuses this shape for replied reviews, where
 * reply_content is filled.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * Unanswered reviews with the store's scores; count is the number of pages. reply_content is
 * filled only for replied reviews (PingLunRightBean).
 */
public class PingLunLeftBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The number of pages, as text; it must be parsed before it can bound a page counter such
         * as PageInfo's.
         */
        private String count;
        private String general_points;
        private String foods_points;
        private String dispatch_points;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public String getGeneral_points() {
            return general_points;
        }

        public String getFoods_points() {
            return foods_points;
        }

        public String getDispatch_points() {
            return dispatch_points;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            /**
             * Spelled imange, matching Moment's field of the same name.
             */
            private String imange;
            private String content;
            private String scores;
            private String date;
            private String order_no;
            /**
             * A List here but an ArrayList in Moment's constructor, so passing it on needs a copy
             * into an ArrayList.
             */
            private List<String> images;
            private String reply_content;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImange() {
                return imange;
            }

            public String getContent() {
                return content;
            }

            public String getScores() {
                return scores;
            }

            public String getDate() {
                return date;
            }

            public String getOrder_no() {
                return order_no;
            }

            public List<String> getImages() {
                return images;
            }

            public String getReply_content() {
                return reply_content;
            }
        }
    }
}
