/*
 * Holds one adjustment order's detail: fee, adjustment, subsidy and total amounts plus the bill
 * type, all as strings in the nested AdjustmentOrderDetail, which is Serializable so it can be put
 * in a Bundle or Intent extra.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class AdjustmentOrderDetailVO extends BaseVO {
    public AdjustmentOrderDetail data;

    public static class AdjustmentOrderDetail implements Serializable {
        public String fixed_charge;
        public String adjust_money;
        public String basic_service_fee;
        public String shop_basic_service_fee;
        public String adjust_money_reason;
        public String activity_subsidy;
        public String fixed_charge_hide;
        public String total_money;
        public String bill_type;

    }
}
