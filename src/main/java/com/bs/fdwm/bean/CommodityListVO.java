/*
 * Carries one page of the goods list: counts, the page number, a warning-goods flag and the goods
 * themselves. Every value is a string, including counts, page, sort and price, so callers parse
 * any numbers themselves. Each Commodity has public fields alongside getters and setters that read
 * and write those same fields, so a change made one way is seen the other way.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class CommodityListVO extends BaseVO {
    public CommodityList data;

    public static class CommodityList implements Serializable {
        /**
         * goods_count, page and count arrive as strings, and turning them into numbers for paging
         * is left to the caller.
         */
        public String goods_count;
        public String page;
        public String count;
        public String has_warning_good;
        public List<Commodity> list;

        /**
         * A single goods entry, Serializable like its enclosing page so that it can be put in an
         * Intent or Bundle.
         */
        public static class Commodity implements Serializable {
            public String signature;
            public String sort;
            public String goods_id;
            public String goods_name;
            public String goods_image;
            public String price; // 销售价格(不含配送)
            public String button0_text;
            /**
             * The accessors for button0_text sit among the field declarations, and like the others
             * they only read and write the public field.
             */
            public String getButton0_text() {
                return button0_text;
            }

            public void setButton0_text(String button0_text) {
                this.button0_text = button0_text;
            }

            public String stock_desc;
            public String button1_text; // 按钮1文字（修改数量）
            public String button2_text; // 按钮2文字（编辑）
            public String signature_text; // 标签（西式）
            public String month_sales_text; // 月销售量（月销售量：8）
            /**
             * change_state_value holds its digit as text, so it must be compared with "0" or "1"
             * as strings, not as ints.
             */
            public String change_state_value; // 获取上下架状态 0已下架 1已上架

            public String getStock_desc() {
                return stock_desc;
            }

            public void setStock_desc(String stock_desc) {
                this.stock_desc = stock_desc;
            }

            /**
             * Because the sort value is a string, ordering entries by it compares text unless it
             * is parsed first, so "10" sorts before "9".
             */
            public String getSort() {
	            return sort;
            }

            public void setSort(String sort) {
	            this.sort = sort;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getButton1_text() {
                return button1_text;
            }

            public void setButton1_text(String button1_text) {
                this.button1_text = button1_text;
            }

            public String getButton2_text() {
                return button2_text;
            }

            public void setButton2_text(String button2_text) {
                this.button2_text = button2_text;
            }

            public String getSignature_text() {
                return signature_text;
            }

            public void setSignature_text(String signature_text) {
                this.signature_text = signature_text;
            }

            public String getMonth_sales_text() {
                return month_sales_text;
            }

            public void setMonth_sales_text(String month_sales_text) {
                this.month_sales_text = month_sales_text;
            }

            public String getChange_state_value() {
                return change_state_value;
            }

            public void setChange_state_value(String change_state_value) {
                this.change_state_value = change_state_value;
            }
        }
    }
}
