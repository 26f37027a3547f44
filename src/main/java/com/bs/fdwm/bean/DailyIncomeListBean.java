/*
 * Carries daily income rows, each a day label and an amount as strings; unlike DailyBill, these
 * rows are not Serializable.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

public class DailyIncomeListBean extends BaseVO {

    public List<BillList> data;

    public static class BillList {
        public String days;
        public String p_money;
    }
}
