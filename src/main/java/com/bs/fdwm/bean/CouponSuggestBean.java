/*
 * Model of the coupon hints. Both suggestions stay strings, so the form can show them exactly as
 * given.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

/**
 * The platform's suggestions shown as hints on the coupon form: a coupon amount and an order
 * price.
 */
public class CouponSuggestBean extends BaseVO implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each value is null when the reply omits it; callers check before showing it as a hint.
         */
        private String money_suggest;
        private String price_suggest;

        public String getMoney_suggest() {
            return money_suggest;
        }

        public String getPrice_suggest() {
            return price_suggest;
        }
    }
}
