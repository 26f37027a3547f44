/*
 * Carries two IM strings, user_sig and tencent_user_id, in an IMUserSign held behind
 * getData/setData.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class IMUserSignVO extends BaseVO {

    private IMUserSign data;

    public IMUserSign getData() {
        return data;
    }

    public void setData(IMUserSign data) {
        this.data = data;
    }

    public static class IMUserSign implements Serializable {
        /**
         * Both values come back exactly as stored. Nothing checks that they are non-null or that
         * they belong together.
         */
        private String user_sig;
        private String tencent_user_id;

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }

        public String getTencent_user_id() {
            return tencent_user_id;
        }

        public void setTencent_user_id(String tencent_user_id) {
            this.tencent_user_id = tencent_user_id;
        }
    }
}
