/*
 * Holds the tracking response for an order as three points (rider, store and customer), each a
 * pair of text coordinates, plus a status text and two avatars. Nothing is parsed here, so readers
 * turn each pair into numbers themselves and skip a point whose text is empty or null.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

/**
 * Where an order is on its way: the rider's position with a status text, and the store's and the
 * customer's positions with their avatars. Coordinates are text; an empty one means unknown.
 */
public class OrderGzBean extends BaseVO {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String status_text;
        /**
         * The rider's position.
         */
        private String lat;
        private String lon;
        /**
         * merchant_lat with merchant_lon and user_lat with user_lon are read as pairs; if either
         * half is empty, the point is unknown.
         */
        private String merchant_lat;
        private String merchant_lon;
        private String merchant_avatar;
        private String user_lat;
        private String user_lon;
        private String user_avatar;

        public String getStatus_text() {
            return status_text;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getMerchant_lat() {
            return merchant_lat;
        }

        public String getMerchant_lon() {
            return merchant_lon;
        }

        public String getMerchant_avatar() {
            return merchant_avatar;
        }

        public String getUser_lat() {
            return user_lat;
        }

        public String getUser_lon() {
            return user_lon;
        }

        public String getUser_avatar() {
            return user_avatar;
        }
    }
}
