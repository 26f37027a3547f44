/*
 * Holds one set of day-level financial figures. FinancialInfoVO wraps a FinancialInfo in its data
 * field, and FinancialInfo carries today's figures as strings, a LastBill summary and a list of
 * BillList rows. HistoryBillVO reuses BillList for its own page of bills, so a change to
 * BillList's fields reaches both. Amounts, rates, counts and the date are all kept as text, so
 * callers parse them. Only LastBill substitutes a default for a missing value.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class FinancialInfoVO extends BaseVO {

    /**
     * Public and also exposed through getData/setData, so code may read or assign it either way.
     * It is null until set.
     */
    public FinancialInfo data;

    public FinancialInfo getData() {
        return data;
    }

    public void setData(FinancialInfo data) {
        this.data = data;
    }

    /**
     * Every figure is a String, counts and the date included, so a missing value reads back as
     * null rather than zero.
     */
    public static class FinancialInfo implements Serializable{

        public String today_rate;
        public String refund_rate;
        public String today_income;
        public String today_total;
        /**
         * today_finish, today_paid, unsettle_accounts and unsettle_days have no accessors here and
         * are reached through the public fields.
         */
        public String today_finish;
        public String today_count;
        public String today_refund;
        public String today_paid;
        public String unsettle_accounts;
        public String unsettle_days;
        public String today_refund_count;
        public String today_date;

        public LastBill last_bill;

        /**
         * Bill rows in the same BillList shape that HistoryBillVO pages through. It is null when
         * never set, not an empty list.
         */
        public List<BillList> list;

        public LastBill getLast_bill() {
            return last_bill;
        }

        public void setLast_bill(LastBill last_bill) {
            this.last_bill = last_bill;
        }

        public List<BillList> getList() {
            return list;
        }

        public void setList(List<BillList> list) {
            this.list = list;
        }

        public String getToday_rate() {
            return today_rate;
        }

        public void setToday_rate(String today_rate) {
            this.today_rate = today_rate;
        }

        public String getRefund_rate() {
            return refund_rate;
        }

        public void setRefund_rate(String refund_rate) {
            this.refund_rate = refund_rate;
        }

        public String getToday_income() {
            return today_income;
        }

        public void setToday_income(String today_income) {
            this.today_income = today_income;
        }

        public String getToday_total() {
            return today_total;
        }

        public void setToday_total(String today_total) {
            this.today_total = today_total;
        }

        public String getToday_count() {
            return today_count;
        }

        public void setToday_count(String today_count) {
            this.today_count = today_count;
        }

        public String getToday_refund() {
            return today_refund;
        }

        public void setToday_refund(String today_refund) {
            this.today_refund = today_refund;
        }

        public String getToday_refund_count() {
            return today_refund_count;
        }

        public void setToday_refund_count(String today_refund_count) {
            this.today_refund_count = today_refund_count;
        }

        public String getToday_date() {
            return today_date;
        }

        public void setToday_date(String today_date) {
            this.today_date = today_date;
        }

        /**
         * One bill row of status, date, id and amount, all text with no defaults, so each getter
         * can return null.
         */
        public static class BillList{

            public String status;
            public String date;
            public String bill_id;
            public String money;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getBill_id() {
                return bill_id;
            }

            public void setBill_id(String bill_id) {
                this.bill_id = bill_id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        /**
         * Summary of the latest bill. Unlike BillList, its two amount getters never return null.
         */
        public static class LastBill {

            public String bill_id;
            public String money;
            public String total_money_cny;

            /**
             * Replaces a null total with "0" and stores it, so the getter also changes the field.
             * For example, after setTotal_money_cny(null) this returns "0", and later reads of the
             * public field also see "0".
             */
            public String getTotal_money_cny() {
                if (total_money_cny == null) {
                    total_money_cny = "0";
                }
                return total_money_cny;
            }

            public void setTotal_money_cny(String total_money_cny) {
                this.total_money_cny = total_money_cny;
            }

            public String getBill_id() {
                return bill_id;
            }

            public void setBill_id(String bill_id) {
                this.bill_id = bill_id;
            }

            /**
             * Uses the same lazy default as the total: null becomes "0" and stays "0". bill_id
             * gets no such default.
             */
            public String getMoney() {
                if (money == null) {
                    money = "0";
                }
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
