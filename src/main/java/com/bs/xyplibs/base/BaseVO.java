/*
 * The outer layer of every response: a string code and a desc, as public fields with plain
 * getters.
 */
package com.bs.xyplibs.base;

/**
 * 接口返回的外层: every answer carries a string code and a desc.
 */
public class BaseVO {
    public String code;
    public String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
