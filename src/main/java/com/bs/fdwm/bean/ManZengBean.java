/*
 * Collects a full-gift activity through setters only; with no getters, the private fields are read
 * only by reflection, as a serialiser does. Nothing here checks that start_time comes before
 * end_time or that the rules are sorted.
 */
package com.bs.fdwm.bean;

import java.util.List;

/**
 * The contents of a full-gift activity: from start_time to end_time, an order of the rule's price
 * or more gets the gift.
 */
public class ManZengBean {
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

    /** An order of price or more gets gift_name. */
    public static class RulesBean {
        /**
         * price is text, not a number, and gift_name is not checked for being empty.
         */
        private String price;
        private String gift_name;

        public void setPrice(String price) {
            this.price = price;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }
    }
}
