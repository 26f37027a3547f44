/*
 * Models a settlement detail as public fields: one OrderSettlementDetail with summary strings and
 * a list of Record entries. Record is nested directly in the VO rather than inside
 * OrderSettlementDetail, and each Record carries its formulas as a List of String.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class OrderSettlementDetailVO extends BaseVO {

    public OrderSettlementDetail data;

    public static class OrderSettlementDetail implements Serializable {

        public String date;
        public String money;
        public String count;
        public List<Record> list;

    }

    public static class Record implements Serializable {

        public String order_id;
        public String order_no;
        public String shipping_money;
        public String income;
        public String order_money;
        public String payment_name;
        public String color;
        public String num;
        public String delivery_name;
        public String finish_time;
        public List<String> formulas;
    }
}
