/*
 * Holds one Serializable UploadFile with image_url, full_path and domain strings. Nothing here
 * joins or checks them.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class UploadFileVO extends BaseVO {

    public UploadFile data;

    public static class UploadFile implements Serializable {

        public String image_url;
        public String full_path;
        public String domain;
    }
}
