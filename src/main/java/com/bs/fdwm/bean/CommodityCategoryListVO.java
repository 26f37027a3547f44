/*
 * Model of the category list reply. The wrapper and each category are Serializable, so a loaded
 * list can be passed on whole.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The merchant's goods categories. total (the goods count) and has_warning_good come only with
 * shopClassListsNew; desc and sort only with shopClassLists.
 */
public class CommodityCategoryListVO extends BaseVO {
    public CommodityCategoryList data;

    public static class CommodityCategoryList implements Serializable {
        public String total;
        /**
         * Kept as a string; its values are not interpreted here.
         */
        public String has_warning_good;
        public List<CommodityCategory> list;

        public static class CommodityCategory implements Serializable {
            public String id;
            public String name;
            /**
             * The JSON key desc is read into descX, so the Java field name differs from the key;
             * getDescX returns it.
             */
            @SerializedName("desc")
            public String descX;
            public String sort;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescX() {
                return descX;
            }

            public String getSort() {
                return sort;
            }
        }
    }
}
