/*
 * Wraps a single message notice count, held privately behind getData/setData.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class IMMessageCountVO extends BaseVO {

    private IMMessageCount data;

    public IMMessageCount getData() {
        return data;
    }

    public void setData(IMMessageCount data) {
        this.data = data;
    }

    public static class IMMessageCount implements Serializable {
        /**
         * The count is a String, so callers parse it and handle null themselves.
         */
        private String notice_counts;

        public String getNotice_counts() {
            return notice_counts;
        }

        public void setNotice_counts(String notice_counts) {
            this.notice_counts = notice_counts;
        }
    }
}
