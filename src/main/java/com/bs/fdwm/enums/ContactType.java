/*
 * Defines string codes for six contact parties as constants on an annotation type whose SOURCE
 * retention keeps its uses out of class files.
 */
package com.bs.fdwm.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContactType {
    String MERCHANT= "merchant";  // 商家
    String RIDER = "rider";       // 骑手
    String DISPATCH= "dispatch";  // 调度
    String CLIENT = "client";    //用户
    String SHOP = "shop";        //店小二
    String TAO_SELLER = "tao_seller";  //淘小二
}
