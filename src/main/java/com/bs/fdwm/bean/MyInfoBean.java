/*
 * Holds the merchant profile response as one data part that several screens read. Every field is
 * text except licences, so flags such as status, order_remind and auto_receive must be compared as
 * strings, and a field the response omits is null rather than empty. The object has only getters,
 * so a changed profile means loading a new one.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * The store profile (merchant/merchantCenter), read by the store screen, the Mine tab and the main
 * screen. status, order_remind and auto_receive are "1" or "2"; licences are image URLs.
 */
public class MyInfoBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String name;
        private String status;
        private String status_desc;
        private String class_name;
        private String work_time;
        private String phone;
        private String address;
        private String notice;
        private String hzxy_url;
        private String glgf_url;
        private String sign_image;
        /**
         * A count sent as text; it must be parsed before any arithmetic, and parsing fails on
         * null.
         */
        private String print_count;
        /**
         * Compare order_remind and auto_receive with equals against "1" or "2"; a null value
         * matches neither, so a reader must choose which side null falls on.
         */
        private String order_remind;
        private String auto_receive;
        /**
         * is_delivery and only_self_delivery are text flags like the rest; nothing here checks
         * their values.
         */
        private String is_delivery;
        private String delivery_note;
        private String only_self_delivery;
        private String device_auth;
        /**
         * Null when the response has no licences, so callers check it before iterating.
         */
        private List<String> licences;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getWork_time() {
            return work_time;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getNotice() {
            return notice;
        }

        public String getHzxy_url() {
            return hzxy_url;
        }

        public String getGlgf_url() {
            return glgf_url;
        }

        public String getSign_image() {
            return sign_image;
        }

        public String getPrint_count() {
            return print_count;
        }

        public String getOrder_remind() {
            return order_remind;
        }

        public String getAuto_receive() {
            return auto_receive;
        }

        public String getIs_delivery() {
            return is_delivery;
        }

        public String getDelivery_note() {
            return delivery_note;
        }

        public String getOnly_self_delivery() {
            return only_self_delivery;
        }

        public String getDevice_auth() {
            return device_auth;
        }

        public List<String> getLicences() {
            return licences;
        }
    }
}
