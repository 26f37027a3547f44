/*
 * Holds one Serializable PickupInfo with three String fields, all null until assigned. The class
 * has no methods.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class PickupInfoVO extends BaseVO {

    public PickupInfo data;

    public static class PickupInfo implements Serializable {

        public String pickup;
        public String address;
        public String pickup_image;
    }
}
