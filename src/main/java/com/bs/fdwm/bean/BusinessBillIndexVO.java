/*
 * Carries a bill index: a date range, a total amount in two forms, a status with display name and
 * colour, a bill id, and a list of titled groups, each holding menu entries with title, amount,
 * image, type and id.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class BusinessBillIndexVO extends BaseVO {
    public BusinessBillIndex data;

    public static class BusinessBillIndex implements Serializable {
        public List<MenuGroup> list;
        public String date_range;
        public String total_money;
        public String total_money_cny;
        public String status;
        public String status_name;
        public String status_color;

        public String bill_id;
    }

    public static class MenuGroup implements Serializable {
        public String title;
        public List<Menu> data;
    }

    public static class Menu implements Serializable {
        public String title;
        public String is_applet;
        /**
         * Amounts such as money here and total_money above are strings, so callers format or parse
         * them themselves.
         */
        public String money;
        public String image;
        public String type;

        public String id;
    }
}
