/*
 * Carries the cash-on-delivery settings, and every value, including the on/off flag and the three
 * amount limits, is a string that callers must parse.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

public class CodDeliveryVO extends BaseVO {
    public CodDelivery data;

    public static class CodDelivery {
        public String is_open_cod;// 是否开启货到付款;开启：1;未开启：0
        public String applet_guarantee;// 小程序和小程序担保额度和线下支现合计不超过
        public String cod_max; // 当月货到付款未结算金额不能超过cod_max
        public String platform_guarantee;// 平台担保支现合计不能超过 platform_guarantee
    }
}
