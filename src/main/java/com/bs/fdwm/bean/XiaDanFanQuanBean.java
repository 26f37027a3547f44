/*
 * Collects an order-return coupon activity through setters only, as ManJianBean and ManZengBean do
 * for theirs; with no getters, the private fields are read only by reflection, as a serialiser
 * does. All amounts, days and counts are text, and nothing here checks them.
 */
package com.bs.fdwm.bean;

import java.util.List;

/**
 * The contents of an order-return coupon activity: from start_time to end_time, an order of the
 * rule's price or more earns a coupon.
 */
public class XiaDanFanQuanBean {
    private String start_time;
    private String end_time;
    private List<RulesBean> rules;

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    /**
     * An order of price or more earns a coupon titled title worth coupon_money on orders of
     * coupon_price or more, valid coupon_days days; coupon_count coupons are handed out.
     */
    public static class RulesBean {
        /**
         * Example: price "30", coupon_money "5", coupon_price "50", coupon_days "7" and
         * coupon_count "100" mean that an order of 30 or more earns a coupon worth 5 on an order
         * of 50 or more, valid 7 days, with 100 coupons handed out.
         */
        private String price;
        private String title;
        private String coupon_money;
        private String coupon_price;
        private String coupon_days;
        private String coupon_count;

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_days(String coupon_days) {
            this.coupon_days = coupon_days;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }
    }
}
