/*
 * Wraps a Serializable DataBean holding an Im_user_id string and a list of ListBean entries with
 * id, name, template_content and notice_type. Every field is public and null until assigned.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class QuickMessageVO extends BaseVO {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String       Im_user_id;
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public String id;
            public String name;
            public String template_content;
            public String notice_type;

        }
    }
}
