/*
 * Carries a list of daily bill rows, each a day label with an amount as strings; the rows are
 * Serializable.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class DailyBillListVo extends BaseVO {
    public List<DailyBill> data;

    public static class DailyBill implements Serializable {
        public String days;
        public String p_money;
    }
}
