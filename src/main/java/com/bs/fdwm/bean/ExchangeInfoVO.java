/*
 * Carries exchange info, namely the exchangeable balance and the exchange on/off flag, both as
 * strings.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class ExchangeInfoVO extends BaseVO {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String exchange_money; // 可兑换P的余额 /元

        public String is_balance_exchange; // 是否开启美元余额兑换P余额 : 0:未开启 1:开启
    }
}
