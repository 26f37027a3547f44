/*
 * Collects a full-reduction activity through setters only; with no getters, the private fields are
 * read only by reflection, as a serialiser does. Nothing here checks that start_time comes before
 * end_time or that the rules are sorted.
 */
package com.bs.fdwm.bean;

import java.util.List;

/**
 * The contents of a full-reduction activity: from start_time to end_time, each rule takes discount
 * off an order of price or more.
 */
public class ManJianBean {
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

    /** An order of price or more gets discount off. */
    public static class RulesBean {
        /**
         * Both amounts are text, not numbers, and nothing here checks that discount stays below
         * price.
         */
        private String price;
        private String discount;

        public void setPrice(String price) {
            this.price = price;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
