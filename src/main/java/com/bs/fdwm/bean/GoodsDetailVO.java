/*
 * Model of the goods-detail reply. Its nested Attr, Sku and SaleTime mirror AddGoodsBean's classes
 * but differ in shape: attribute values arrive wrapped in objects, weekdays come as a List, and
 * image ids come as one string. Each of these must be converted before it can go into the form.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One goods item as the editor loads it. img_id_array is a comma string of the image ids whose
 * URLs picture_all lists.
 */
public class GoodsDetailVO extends BaseVO {
    private Goods data;

    /**
     * Null when the reply has no data object; callers check before reading the goods.
     */
    public Goods getData() {
        return data;
    }

    public static class Goods implements Serializable {
        private String goods_id;
        private String class_id;
        private String class_name;
        /**
         * The JSON key code is read into codeX, which getCodeX returns.
         */
        @SerializedName("code")
        private String codeX;
        private String goods_name;
        private String goods_enname;
        private String picture_id;
        /**
         * Public and typed as ArrayList, so it can be handed straight to anything that expects an
         * ArrayList of strings.
         */
        public ArrayList<String> picture_all;
        /**
         * Splitting on commas gives the ids; nothing here checks that their count matches
         * picture_all.
         */
        public String img_id_array;
        public String must_haves;
        private String introduction;
        private String min_buy;
        private String signature;
        private String status;
        /**
         * Null when the reply has no attributes; callers check before iterating.
         */
        private List<Attr> attr_list;
        private List<Sku> sku_list;
        private SaleTime sale_time;

        public String getGoods_id() {
            return goods_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getCodeX() {
            return codeX;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_enname() {
            return goods_enname;
        }

        public String getPicture_id() {
            return picture_id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMin_buy() {
            return min_buy;
        }

        public String getSignature() {
            return signature;
        }

        public String getStatus() {
            return status;
        }

        public List<Attr> getAttr_list() {
            return attr_list;
        }

        public List<Sku> getSku_list() {
            return sku_list;
        }

        public SaleTime getSale_time() {
            return sale_time;
        }

        /**
         * The only setter on Goods, so sale_time is the one part that can be replaced after
         * parsing.
         */
        public void setSale_time(SaleTime sale_time) {
            this.sale_time = sale_time;
        }

        public static class Attr implements Serializable {
            private String name;
            /**
             * Each value is wrapped in an object with one field, so a plain list of value strings
             * needs a pass over getValues.
             */
            private List<AttrValue> values;

            public String getName() {
                return name;
            }

            public List<AttrValue> getValues() {
                return values;
            }

            public static class AttrValue implements Serializable {
                private String attr_value;

                public String getAttr_value() {
                    return attr_value;
                }
            }
        }

        public static class Sku implements Serializable {
            private String sku_id;
            private String sku_name;
            private String price;
            private String stock;
            private String unlimited_stock;
            /**
             * Public and without a getter, like the matching field in AddGoodsBean.
             */
            public String min_stock_alarm;
            private String package_fee;
            private String package_count;

            public String getSku_id() {
                return sku_id;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getUnlimited_stock() {
                return unlimited_stock;
            }

            public String getPackage_fee() {
                return package_fee;
            }

            public String getPackage_count() {
                return package_count;
            }
        }

        public static class SaleTime implements Serializable {
            /**
             * A List here against AddGoodsBean's String array, so copying into the form needs
             * toArray.
             */
            private List<String> weekday;
            private List<Periods> periods;

            public List<String> getWeekday() {
                return weekday;
            }

            public void setWeekday(List<String> weekday) {
                this.weekday = weekday;
            }

            public List<Periods> getPeriods() {
                return periods;
            }

            public void setPeriods(List<Periods> periods) {
                this.periods = periods;
            }

            /**
             * Has no constructor or setters, so its times are filled only when the reply is
             * parsed, unlike AddGoodsBean's PeriodsBean.
             */
            public static class Periods implements Serializable {
                private String start_time;
                private String end_time;

                public String getStart_time() {
                    return start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }
            }
        }
    }
}
