/*
 * Holds one Serializable UploadImage carrying an id and a path as Strings, both null until
 * assigned.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class UploadImageVO extends BaseVO {

    public UploadImage data;

    public static class UploadImage implements Serializable {

        public String id;
        public String path;
    }
}
