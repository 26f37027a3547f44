/*
 * Holds a list of balance record kinds, each an id and a name. Unlike the other responses it does
 * not extend BaseVO, and its rows can also be built in code through the public constructor.
 */
package com.bs.fdwm.bean;

import java.util.List;

/**
 * The kinds of balance record.
 */
public class MyPileBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;

            public ListBean(String id, String name) {
                this.id = id;
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
