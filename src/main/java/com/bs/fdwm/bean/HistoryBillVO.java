/*
 * Holds one page of bill rows that reuses FinancialInfoVO's BillList type, alongside page and
 * count integers.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class HistoryBillVO extends BaseVO {

    public DataBean data;

    public static class DataBean implements Serializable {

        public int page;
        public int count;

        public List<FinancialInfoVO.FinancialInfo.BillList> list;

    }
}
