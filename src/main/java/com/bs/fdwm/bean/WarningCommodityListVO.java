/*
 * Holds one Serializable WarningCommodityList with String count and page and a list of
 * WarningCommodity rows of display strings. stock_desc_color is only stored text, and nothing here
 * parses or validates it or any other field.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class WarningCommodityListVO extends BaseVO {

    public WarningCommodityList data;

    public static class WarningCommodityList implements Serializable {
        public String count;
        public String page;
        public List<WarningCommodity> list;

    }

    public static class WarningCommodity implements Serializable {
        public String goods_id;
        public String goods_name;
        public String goods_image;
        public String month_sales_text;
        public String warning;
        public String stock_desc;
        public String stock_desc_color;
        public String button_text;

    }
}
