/*
 * Model of a marketing-activity list reply: data wraps one list, and each row carries two ids, its
 * texts and an image string. It has getters only, so the JSON parser is the only thing that fills
 * it.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * Marketing activities: the types a merchant can create (leftActivityList) and the ones it has
 * created (activitys), which also carry the dataid that cancels them.
 */
public class ActivityBean extends BaseVO {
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
            /**
             * Both ids stay strings as sent, and nothing here checks which of them a row actually
             * carries.
             */
            private String typeid;
            private String dataid;
            private String title;
            private String subtitle;
            private String activity_des;
            private String image;

            public String getTypeid() {
                return typeid;
            }

            public String getDataid() {
                return dataid;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getActivity_des() {
                return activity_des;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
