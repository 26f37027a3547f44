/*
 * Carries the merchant returned by log-in: whatever BaseVO holds, plus a nested data object with
 * the merchant's fields.
 */
package com.bs.xyplibs.bean;

import com.bs.xyplibs.base.BaseVO;

/**
 * 登录返回的商家信息
 */
public class UserBean extends BaseVO {
    /**
     * Null until the object is filled; callers reach the merchant's fields through getData().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Only the two tencent fields have setters, so no code shown here can change the others after
     * the object is filled.
     */
    public static class DataBean {
        private String uid;
        private String mobile;
        private String device_auth;
        private String jiguang_alias;
        private String tencent_user_id;
        private String tencent_user_sig;

        public String getUid() {
            return uid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDevice_auth() {
            return device_auth;
        }

        public String getJiguang_alias() {
            return jiguang_alias;
        }

        public String getTencent_user_id() {
            return tencent_user_id;
        }

        public void setTencent_user_id(String tencent_user_id) {
            this.tencent_user_id = tencent_user_id;
        }

        public String getTencent_user_sig() {
            return tencent_user_sig;
        }

        public void setTencent_user_sig(String tencent_user_sig) {
            this.tencent_user_sig = tencent_user_sig;
        }
    }
}
