/*
 * Wraps one DataBean behind getData and setData. DataBean holds String figures, most paired with a
 * _compare_yesterday value and a _compare_yesterday_sign value. It also holds a
 * SevendayChartsDataBean, with its own bounds and a list of date and count points, and a list of
 * NavsBean entries. Every field is public and the accessors only return or store the field, so
 * direct field access and accessor calls reach the same state. Nothing computes, parses or
 * cross-checks any value, and none of the nested classes declares Serializable.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

public class TabThreeRvBean extends BaseVO {

    /**
     * Public and also exposed through getData and setData. It is null until either route assigns
     * it, so callers check it first.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Accessor order differs from field order: the agreement_url and is_agreement accessors come
     * first, and each _sign accessor sits next to its figure rather than following declaration
     * order.
     */
    public static class DataBean {

        /**
         * status and is_agreement are Strings, not booleans or ints, so any test is a string
         * comparison. Compare against a constant, or check for null before calling equals on the
         * field.
         */
        public String status;
        public String is_agreement;
        public String agreement_url;
        /**
         * Each today_ figure is text, and parsing it throws NumberFormatException on null or
         * non-numeric values. today_orders and today_wait_dispatch have no compare fields beside
         * them.
         */
        public String today_income;
        public String today_orders;
        public String today_wait_dispatch;
        /**
         * From here the figures form triples: the value, its _compare_yesterday value and its
         * _compare_yesterday_sign value. The triples are visit, order count, new customer, old
         * customer, income, max price and avg price. The _sign fields for visit, order and the two
         * customer figures are declared further down, after sevenday_charts_data. A caller showing
         * today_visit must read all three fields itself, since nothing keeps them consistent.
         */
        public String today_visit;
        public String visit_compare_yesterday;
        public String today_order_count;
        public String order_compare_yesterday;
        public String today_new_customer;
        public String new_customer_compare_yesterday;
        public String today_old_customer;
        public String old_customer_compare_yesterday;
        /**
         * Null until set, so chart code must check both this object and its list before drawing.
         */
        public SevendayChartsDataBean sevenday_charts_data;
        public String income_compare_yesterday;
        public String income_compare_yesterday_sign;
        public String visit_compare_yesterday_sign;
        public String order_compare_yesterday_sign;
        public String new_customer_compare_yesterday_sign;
        public String old_customer_compare_yesterday_sign;
        /**
         * The max price and avg price triples keep all three parts together in declaration order,
         * unlike the earlier ones.
         */
        public String today_max_price;
        public String max_price_compare_yesterday;
        public String max_price_compare_yesterday_sign;
        public String today_avg_price;
        public String avg_price_compare_yesterday;
        public String avg_price_compare_yesterday_sign;
        /**
         * Null rather than empty when unset. getNavs hands back this same list object, so changes
         * made through the returned list show up in the bean.
         */
        public List<NavsBean> navs;

        /**
         * Every accessor below returns its field as is, and every setter stores its argument
         * without checks, so null can be stored and read back.
         */
        public String getAgreement_url() {
            return agreement_url;
        }

        public void setAgreement_url(String agreement_url) {
            this.agreement_url = agreement_url;
        }

        public String getIs_agreement() {
            return is_agreement;
        }

        public void setIs_agreement(String is_agreement) {
            this.is_agreement = is_agreement;
        }


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToday_income() {
            return today_income;
        }

        public void setToday_income(String today_income) {
            this.today_income = today_income;
        }

        public String getToday_orders() {
            return today_orders;
        }

        public void setToday_orders(String today_orders) {
            this.today_orders = today_orders;
        }

        public String getToday_wait_dispatch() {
            return today_wait_dispatch;
        }

        public void setToday_wait_dispatch(String today_wait_dispatch) {
            this.today_wait_dispatch = today_wait_dispatch;
        }

        public String getToday_visit() {
            return today_visit;
        }

        public void setToday_visit(String today_visit) {
            this.today_visit = today_visit;
        }

        public String getVisit_compare_yesterday() {
            return visit_compare_yesterday;
        }

        public void setVisit_compare_yesterday(String visit_compare_yesterday) {
            this.visit_compare_yesterday = visit_compare_yesterday;
        }

        public String getVisit_compare_yesterday_sign() {
            return visit_compare_yesterday_sign;
        }

        public void setVisit_compare_yesterday_sign(String visit_compare_yesterday_sign) {
            this.visit_compare_yesterday_sign = visit_compare_yesterday_sign;
        }

        public String getToday_order_count() {
            return today_order_count;
        }

        public void setToday_order_count(String today_order_count) {
            this.today_order_count = today_order_count;
        }

        public String getOrder_compare_yesterday() {
            return order_compare_yesterday;
        }

        public void setOrder_compare_yesterday(String order_compare_yesterday) {
            this.order_compare_yesterday = order_compare_yesterday;
        }

        public String getOrder_compare_yesterday_sign() {
            return order_compare_yesterday_sign;
        }

        public void setOrder_compare_yesterday_sign(String order_compare_yesterday_sign) {
            this.order_compare_yesterday_sign = order_compare_yesterday_sign;
        }

        public String getToday_new_customer() {
            return today_new_customer;
        }

        public void setToday_new_customer(String today_new_customer) {
            this.today_new_customer = today_new_customer;
        }

        public String getNew_customer_compare_yesterday() {
            return new_customer_compare_yesterday;
        }

        public void setNew_customer_compare_yesterday(String new_customer_compare_yesterday) {
            this.new_customer_compare_yesterday = new_customer_compare_yesterday;
        }

        public String getNew_customer_compare_yesterday_sign() {
            return new_customer_compare_yesterday_sign;
        }

        public void setNew_customer_compare_yesterday_sign(String new_customer_compare_yesterday_sign) {
            this.new_customer_compare_yesterday_sign = new_customer_compare_yesterday_sign;
        }

        public String getToday_old_customer() {
            return today_old_customer;
        }

        public void setToday_old_customer(String today_old_customer) {
            this.today_old_customer = today_old_customer;
        }

        public String getOld_customer_compare_yesterday() {
            return old_customer_compare_yesterday;
        }

        public void setOld_customer_compare_yesterday(String old_customer_compare_yesterday) {
            this.old_customer_compare_yesterday = old_customer_compare_yesterday;
        }

        public String getOld_customer_compare_yesterday_sign() {
            return old_customer_compare_yesterday_sign;
        }

        public void setOld_customer_compare_yesterday_sign(String old_customer_compare_yesterday_sign) {
            this.old_customer_compare_yesterday_sign = old_customer_compare_yesterday_sign;
        }

        /**
         * Returns the chart object held by the field rather than a copy, so edits to it change
         * this bean's data directly.
         */
        public SevendayChartsDataBean getSevenday_charts_data() {
            return sevenday_charts_data;
        }

        public void setSevenday_charts_data(SevendayChartsDataBean sevenday_charts_data) {
            this.sevenday_charts_data = sevenday_charts_data;
        }

        public String getIncome_compare_yesterday() {
            return income_compare_yesterday;
        }

        public void setIncome_compare_yesterday(String income_compare_yesterday) {
            this.income_compare_yesterday = income_compare_yesterday;
        }

        public String getIncome_compare_yesterday_sign() {
            return income_compare_yesterday_sign;
        }

        public void setIncome_compare_yesterday_sign(String income_compare_yesterday_sign) {
            this.income_compare_yesterday_sign = income_compare_yesterday_sign;
        }

        public String getToday_max_price() {
            return today_max_price;
        }

        public void setToday_max_price(String today_max_price) {
            this.today_max_price = today_max_price;
        }

        public String getMax_price_compare_yesterday() {
            return max_price_compare_yesterday;
        }

        public void setMax_price_compare_yesterday(String max_price_compare_yesterday) {
            this.max_price_compare_yesterday = max_price_compare_yesterday;
        }

        public String getMax_price_compare_yesterday_sign() {
            return max_price_compare_yesterday_sign;
        }

        public void setMax_price_compare_yesterday_sign(String max_price_compare_yesterday_sign) {
            this.max_price_compare_yesterday_sign = max_price_compare_yesterday_sign;
        }

        public String getToday_avg_price() {
            return today_avg_price;
        }

        public void setToday_avg_price(String today_avg_price) {
            this.today_avg_price = today_avg_price;
        }

        public String getAvg_price_compare_yesterday() {
            return avg_price_compare_yesterday;
        }

        public void setAvg_price_compare_yesterday(String avg_price_compare_yesterday) {
            this.avg_price_compare_yesterday = avg_price_compare_yesterday;
        }

        public String getAvg_price_compare_yesterday_sign() {
            return avg_price_compare_yesterday_sign;
        }

        public void setAvg_price_compare_yesterday_sign(String avg_price_compare_yesterday_sign) {
            this.avg_price_compare_yesterday_sign = avg_price_compare_yesterday_sign;
        }

        public List<NavsBean> getNavs() {
            return navs;
        }

        public void setNavs(List<NavsBean> navs) {
            this.navs = navs;
        }




        /**
         * max_count and min_count are set independently of list, so nothing here makes them match
         * the counts in list. With counts 3 and 7 in list and max_count set to 5, all three stay
         * as stored, and a chart scaled by max_count would meet a point above its top.
         */
        public static class SevendayChartsDataBean {

            public String max_count;
            public String min_count;
            /**
             * Entries keep the order they were given in. Nothing sorts them by date or checks how
             * many there are.
             */
            public List<ListBean> list;

            public String getMax_count() {
                return max_count;
            }

            public void setMax_count(String max_count) {
                this.max_count = max_count;
            }

            public String getMin_count() {
                return min_count;
            }

            public void setMin_count(String min_count) {
                this.min_count = min_count;
            }

            /**
             * Returns the live list, not a copy. setList replaces the reference, so anyone still
             * holding the old list keeps seeing the old entries.
             */
            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One point of the series, with date and count both as Strings. Sorting them as text
             * compares character by character, so counts "10" and "9" sort with "10" first; parse
             * them before comparing numbers.
             */
            public static class ListBean {

                public String date;
                public String count;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getCount() {
                    return count;
                }

                public void setCount(String count) {
                    this.count = count;
                }
            }
        }

        /**
         * Has public fields only and no accessors, unlike the other nested classes here. url and
         * image are stored as given, with nothing checking that they are present.
         */
        public static class NavsBean {

            public String id;
            public String name;
            public String title;
            public String url;
            public String image;

        }
    }
}
