/*
 * Models a paged subsidy list as public fields: one OrderSubsidyList with String totals, count,
 * page and a list of OrderSubsidy rows. Neither class has methods, so count and page must be
 * parsed before numeric use.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class OrderSubsidyListVO extends BaseVO {

    public OrderSubsidyList data;

    public static class OrderSubsidyList implements Serializable {

        public String order_money;
        public String order_count;
        public String count;
        public String page;
        public List<OrderSubsidy> list;

    }

    public static class OrderSubsidy implements Serializable {

        public String order_id;
        public String order_no;
        public String delivery_name;
        public String payment_name;
        public String shipping_money;
        public String income;
        public String order_money;
        public String time_text;

    }
}
