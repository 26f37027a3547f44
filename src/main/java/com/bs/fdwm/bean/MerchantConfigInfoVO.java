/*
 * Wraps merchant configuration that holds one public string, im_service_online_time.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class MerchantConfigInfoVO extends BaseVO {

    private MerchantConfigInfo data;


    public MerchantConfigInfo getData() {
        return data;
    }

    public void setData(MerchantConfigInfo data) {
        this.data = data;
    }

    public static class MerchantConfigInfo implements Serializable {
        /**
         * It has no accessors, unlike data in the outer class, so read and set the public field
         * directly.
         */
        public String im_service_online_time;

    }


}
