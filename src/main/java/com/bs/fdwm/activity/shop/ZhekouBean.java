/*
 * Request model for a discounted-goods activity, filled only through setters. With no getters, the
 * shown code never reads its fields back.
 */
package com.bs.fdwm.activity.shop;

import java.util.List;

/**
 * The contents of a discounted-goods activity: from start_time to end_time, one goods item is sold
 * at a discount.
 */
public class ZhekouBean {
    private String start_time;
    private String end_time;
    /**
     * Each rule names one goods item, so several discounted items mean several rules.
     */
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

    /** goods_id is sold at discount (of the kind type), at most max_buy per order. */
    public static class RulesBean {
        private String goods_id;
        private String type;
        private String discount;
        /**
         * Like the other fields, max_buy is kept as text, so a number must be set as its string
         * form.
         */
        private String max_buy;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setMax_buy(String max_buy) {
            this.max_buy = max_buy;
        }
    }
}
