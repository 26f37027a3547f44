/*
 * Serializable goods form that the editor fills through setters. It holds the item's texts and
 * ids, its specifications, its attributes and its sale times. Every nested class is Serializable
 * too, so the whole form, nested lists included, can be written with Java serialization. Under
 * Gson's default settings, a field never set is left out of the JSON rather than sent as null.
 */
package com.bs.fdwm.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The goods form that EditCommodityActivity sends as the JSON "goods_info"; the field names are
 * the JSON keys.
 */
public class AddGoodsBean implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_enname;
    private String class_id;
    private String picture_id;
    private String introduction;
    private String signature;
    private String status;
    private String min_buy;
    private String code;
    /**
     * must_haves is one string, and nothing here checks its value.
     */
    private String must_haves;
    /**
     * The image ids go as one string, not a list, matching GoodsDetailVO's img_id_array form.
     */
    private String img_id_arr;
    /**
     * A null list and an empty list are different things: under Gson's defaults a null list is
     * omitted entirely, while an empty list is sent as [].
     */
    private List<SkuListBean> sku_list;
    private List<AttrListBean> attr_list;
    private SaleTimeBean sale_time;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_enname(String goods_enname) {
        this.goods_enname = goods_enname;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setPicture_id(String picture_id) {
        this.picture_id = picture_id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMin_buy(String min_buy) {
        this.min_buy = min_buy;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMust_haves(String must_haves) {
        this.must_haves = must_haves;
    }

    public void setImg_id_arr(String img_id_arr) {
        this.img_id_arr = img_id_arr;
    }

    public void setSku_list(List<SkuListBean> sku_list) {
        this.sku_list = sku_list;
    }

    public void setAttr_list(List<AttrListBean> attr_list) {
        this.attr_list = attr_list;
    }

    public void setSale_time(SaleTimeBean sale_time) {
        this.sale_time = sale_time;
    }

    /**
     * One specification: sku_id "0" is a new one.
     */
    public static class SkuListBean implements Serializable {
        private String sku_id;
        private String sku_name;
        private String price;
        /**
         * unlimited_stock and stock are separate strings; nothing here keeps them consistent with
         * each other.
         */
        private String unlimited_stock;
        private String stock;
        private String package_fee;
        private String package_count;
        /**
         * Public with no setter, so callers assign min_stock_alarm directly.
         */
        public String min_stock_alarm;

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public void setSku_name(String sku_name) {
            this.sku_name = sku_name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUnlimited_stock(String unlimited_stock) {
            this.unlimited_stock = unlimited_stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setPackage_fee(String package_fee) {
            this.package_fee = package_fee;
        }

        public void setPackage_count(String package_count) {
            this.package_count = package_count;
        }
    }

    /**
     * One attribute, e.g. 辣度 with its values.
     */
    public static class AttrListBean implements Serializable {
        private String attr_name;
        /**
         * A plain array of strings here, while GoodsDetailVO gives each value wrapped in an
         * object, so loaded values must be unwrapped into this array.
         */
        private String[] attr_value;

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String[] getAttr_value() {
            return attr_value;
        }

        public void setAttr_value(String[] attr_value) {
            this.attr_value = attr_value;
        }
    }

    /**
     * The days ("1" Monday to "7") and time periods the goods is sold in; none means always.
     */
    public static class SaleTimeBean implements Serializable {
        /**
         * A String array here but a List in GoodsDetailVO.SaleTime, so copying between the two
         * needs a conversion.
         */
        private String[] weekday;
        private List<PeriodsBean> periods;

        public String[] getWeekday() {
            return weekday;
        }

        public void setWeekday(String[] weekday) {
            this.weekday = weekday;
        }

        public List<PeriodsBean> getPeriods() {
            return periods;
        }

        public void setPeriods(List<PeriodsBean> periods) {
            this.periods = periods;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the days themselves; the array's own toString would print
            // only a type and hash.
            return "SaleTimeBean{weekday=" + Arrays.toString(weekday) + ", periods=" + periods + "}";
        }

        /**
         * Immutable once built: the times are set only in the constructor, and there are no
         * setters.
         */
        public static class PeriodsBean implements Serializable {
            private String start_time;
            private String end_time;

            public PeriodsBean(String start_time, String end_time) {
                this.start_time = start_time;
                this.end_time = end_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            @Override
            public String toString() {
                // For start_time "10:00" and end_time "14:00" this gives "10:00-14:00"; a null
                // side prints as "null".
                return start_time + "-" + end_time;
            }
        }
    }
}
