/*
 * Wraps a Serializable DataBean whose only field is a list of ListBean entries, each holding id,
 * name and template_content. The list is null until assigned.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class QuickImMessageVO extends BaseVO {

    public DataBean data;

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public String id;
            public String name;
            public String template_content;

        }
    }
}
