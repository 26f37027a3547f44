/*
 * Unlike the VO classes here, it extends nothing. Its DataBean mixes int fields, which read 0 when
 * unset, with String and list fields.
 */
package com.bs.fdwm.bean;

import java.util.List;

public class ShowDwBean {

    public DataBean data;

    public static class DataBean {

        public int m_status;
        public int is_date;
        public String date_data;
        public int is_week;
        public String week_data;
        public List<String> show_tip;

    }
}
