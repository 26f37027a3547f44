package com.bs.fdwm.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//TODO java.lang.annotation.RetentionPolicy.SOURCE   编译器丢弃这种策略的注释
//TODO java.lang.annotation.RetentionPolicy.CLASS 编译器将把注释记录在类文件中, 但在运行时 VM 不需要保留注释
//TODO java.lang.annotation.RetentionPolicy.RUNTIME 编译器将把注释记录在类文件中, 在运行时 VM 将保留注释, 因此可以反射性地读取。

@Retention(RetentionPolicy.SOURCE)
public @interface CallType {
    /**
     * String codes, not ints; SOURCE retention drops the annotation, so only these constants
     * matter.
     */
    String RIDER ="1";       // 骑手
    String MERCHANT ="2";    // 商家
    String CLIENT ="3";      // 用户
    String SERVICE="4";      // 服务商
}
