/*
 * Holds a set of text-valued statistics. The outer class keeps one nested DataBean behind getData
 * and setData, and DataBean stores every figure, rate and link as a String. Most figures come as a
 * value, a _compare value and a _compare_sign value, so the sign is never folded into the compare
 * text and a reader must combine the two. Nothing here parses, validates or derives a value: each
 * accessor only reads or writes its field, so a caller that needs a number must parse it.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

public class OperateDataBean extends BaseVO {

    /**
     * Null until setData is called or outside code fills it, and getData passes that null straight
     * back, so callers must check it before reading any figure.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder with only the default constructor, so every field starts null. It extends
     * nothing and does not implement Serializable.
     */
    public static class DataBean {

        /**
         * Every field is a String even where it holds a count or a rate. Arithmetic needs
         * Integer.parseInt or a similar call, which throws NumberFormatException on null or
         * non-numeric text such as an empty value.
         */
        private String click;
        private String order_rate;
        /**
         * The accessor names copy this spelling exactly, so a rename must change the field,
         * getVarlid_order_rate and setVarlid_order_rate together.
         */
        private String varlid_order_rate;
        private String new_customer;
        /**
         * new_customer, new_customer_compare and new_customer_compare_sign form one triple. The
         * same layout repeats for old_customer, income and invalid_money. For the valid and
         * invalid groups, valid_count and invalid_count take the value role. Nothing checks that a
         * compare value and its sign agree.
         */
        private String new_customer_compare;
        private String new_customer_compare_sign;
        private String old_customer;
        private String old_customer_compare;
        private String old_customer_compare_sign;
        private String income;
        private String income_compare;
        private String income_compare_sign;
        private String valid_count;
        private String invalid_count;
        private String valid_compare;
        private String valid_compare_sign;
        private String invalid_compare;
        private String invalid_compare_sign;
        private String invalid_money;
        private String invalid_money_compare;
        private String invalid_money_compare_sign;
        /**
         * The three _url fields are only stored and returned, and nothing here checks that they
         * are non-null or well formed before a caller opens them.
         */
        private String sale_url;
        private String customer_url;
        private String goods_url;
        /**
         * Unlike every other field in DataBean, this one is public and has no getter or setter, so
         * it is read and written directly as dataBean.yesterday_loss.
         */
        public String  yesterday_loss;

        /**
         * The accessors are not in field order: the invalid_money pair comes first and the rest
         * follow declaration order. Each getter returns its field unchanged, and each setter
         * stores its argument with no check, null included.
         */
        public String getInvalid_money() {
            return invalid_money;
        }

        public void setInvalid_money(String invalid_money) {
            this.invalid_money = invalid_money;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getOrder_rate() {
            return order_rate;
        }

        public void setOrder_rate(String order_rate) {
            this.order_rate = order_rate;
        }

        public String getVarlid_order_rate() {
            return varlid_order_rate;
        }

        public void setVarlid_order_rate(String varlid_order_rate) {
            this.varlid_order_rate = varlid_order_rate;
        }

        public String getNew_customer() {
            return new_customer;
        }

        public void setNew_customer(String new_customer) {
            this.new_customer = new_customer;
        }

        public String getNew_customer_compare() {
            return new_customer_compare;
        }

        public void setNew_customer_compare(String new_customer_compare) {
            this.new_customer_compare = new_customer_compare;
        }

        public String getNew_customer_compare_sign() {
            return new_customer_compare_sign;
        }

        public void setNew_customer_compare_sign(String new_customer_compare_sign) {
            this.new_customer_compare_sign = new_customer_compare_sign;
        }

        public String getOld_customer() {
            return old_customer;
        }

        public void setOld_customer(String old_customer) {
            this.old_customer = old_customer;
        }

        public String getOld_customer_compare() {
            return old_customer_compare;
        }

        public void setOld_customer_compare(String old_customer_compare) {
            this.old_customer_compare = old_customer_compare;
        }

        public String getOld_customer_compare_sign() {
            return old_customer_compare_sign;
        }

        public void setOld_customer_compare_sign(String old_customer_compare_sign) {
            this.old_customer_compare_sign = old_customer_compare_sign;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getIncome_compare() {
            return income_compare;
        }

        public void setIncome_compare(String income_compare) {
            this.income_compare = income_compare;
        }

        public String getIncome_compare_sign() {
            return income_compare_sign;
        }

        public void setIncome_compare_sign(String income_compare_sign) {
            this.income_compare_sign = income_compare_sign;
        }

        public String getValid_count() {
            return valid_count;
        }

        public void setValid_count(String valid_count) {
            this.valid_count = valid_count;
        }

        public String getInvalid_count() {
            return invalid_count;
        }

        public void setInvalid_count(String invalid_count) {
            this.invalid_count = invalid_count;
        }

        public String getValid_compare() {
            return valid_compare;
        }

        public void setValid_compare(String valid_compare) {
            this.valid_compare = valid_compare;
        }

        public String getValid_compare_sign() {
            return valid_compare_sign;
        }

        public void setValid_compare_sign(String valid_compare_sign) {
            this.valid_compare_sign = valid_compare_sign;
        }

        public String getInvalid_compare() {
            return invalid_compare;
        }

        public void setInvalid_compare(String invalid_compare) {
            this.invalid_compare = invalid_compare;
        }

        public String getInvalid_compare_sign() {
            return invalid_compare_sign;
        }

        public void setInvalid_compare_sign(String invalid_compare_sign) {
            this.invalid_compare_sign = invalid_compare_sign;
        }

        public String getInvalid_money_compare() {
            return invalid_money_compare;
        }

        public void setInvalid_money_compare(String invalid_money_compare) {
            this.invalid_money_compare = invalid_money_compare;
        }

        public String getInvalid_money_compare_sign() {
            return invalid_money_compare_sign;
        }

        public void setInvalid_money_compare_sign(String invalid_money_compare_sign) {
            this.invalid_money_compare_sign = invalid_money_compare_sign;
        }

        public String getSale_url() {
            return sale_url;
        }

        public void setSale_url(String sale_url) {
            this.sale_url = sale_url;
        }

        public String getCustomer_url() {
            return customer_url;
        }

        public void setCustomer_url(String customer_url) {
            this.customer_url = customer_url;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public void setGoods_url(String goods_url) {
            this.goods_url = goods_url;
        }
    }
}
