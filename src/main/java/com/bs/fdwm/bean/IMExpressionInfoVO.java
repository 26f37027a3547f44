/*
 * Wraps a public data holder whose only field is a list of expression strings.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class IMExpressionInfoVO extends BaseVO {

    public DataBean data;

    public static class DataBean implements Serializable{

        public List<String> expression;
    }
}
