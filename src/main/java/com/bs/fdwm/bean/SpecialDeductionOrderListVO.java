/*
 * Holds one SpecialDeductionOrderList with String totals, count, page and a list of
 * SpecialDeductionOrder rows, each made of three display strings. Nothing is parsed or checked, so
 * numeric use needs parsing by the caller.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class SpecialDeductionOrderListVO extends BaseVO {

    public SpecialDeductionOrderList data;

    public static class SpecialDeductionOrderList implements Serializable {

        public String total_loss;
        public String total_after;
        public String count;
        public String page;
        public List<SpecialDeductionOrder> list;

    }

    public static class SpecialDeductionOrder implements Serializable {

        public String content;
        public String money_text;
        public String time_text;

    }
}
