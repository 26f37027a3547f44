/*
 * Holds a new-customer activity as plain strings set through the setters: the start and end of the
 * period, and a list of rules that each carry one discount.
 */
package com.bs.fdwm.bean;

import java.util.List;

/**
 * The contents of a new-customer activity: from start_time to end_time, a customer's first order
 * gets the rule's discount off.
 */
public class XinKeLiJianBean {
    private String start_time;
    private String end_time;
    /**
     * One RulesBean per discount rule; the list stays null until setRules is called.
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

    /** The amount taken off a first order. */
    public static class RulesBean {
        private String discount;

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
