/*
 * Holds one page of keyword search results: a page count and a list of goods rows, all as text.
 * Prices, sort positions and stock are strings and are not parsed here. A search that finds
 * nothing may give a null list rather than an empty one, so readers check before iterating.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.util.List;

/**
 * One page of goods found by a keyword. count is the number of pages.
 */
public class SearchFoodBean extends BaseVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The same fields as a goods row of CommodityListVO.
         */
        public static class ListBean {
            private String goods_id;
            private String goods_name;
            private String goods_image;
            private String price;
            /**
             * sort is text, so comparing it as a string puts "10" before "9"; parse it to compare
             * numerically.
             */
            private String sort;
            private String stock_desc;
            private String month_sales_text;
            private String change_state_value;
            /**
             * The three button texts are separate fields rather than a list, so a row has at most
             * three buttons.
             */
            private String button0_text;
            private String button1_text;
            private String button2_text;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getPrice() {
                return price;
            }

            public String getSort() {
                return sort;
            }

            public String getStock_desc() {
                return stock_desc;
            }

            public String getMonth_sales_text() {
                return month_sales_text;
            }

            public String getChange_state_value() {
                return change_state_value;
            }

            public String getButton0_text() {
                return button0_text;
            }

            public String getButton1_text() {
                return button1_text;
            }

            public String getButton2_text() {
                return button2_text;
            }
        }
    }
}
