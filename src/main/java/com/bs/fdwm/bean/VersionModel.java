/*
 * Holds the update-check response. sign and ismust are text compared with "1", so null or any
 * other value counts as no.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

/**
 * Whether a newer app version is out (sign "1"), whether it must be installed (ismust "1"), what it
 * brings and where to get it.
 */
public class VersionModel extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sign;
        private String ismust;
        private String update_content;
        private String url;

        public String getSign() {
            return sign;
        }

        public String getIsmust() {
            return ismust;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getUrl() {
            return url;
        }
    }
}
