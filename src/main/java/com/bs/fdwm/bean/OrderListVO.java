/*
 * Models a paged order list as public fields with no methods. OrderListVO holds one OrderList,
 * which holds counters, paging text and a list of Order entries. Each Order holds a RiderPosition
 * and a list of Operation entries, and each Operation holds a Picture. All five nested types
 * implement Serializable, and Order also refers to PrintBean.DataBean.InfoBean through print_data,
 * so serializing an Order walks that object too. The one Gson annotation maps the JSON key code
 * onto Operation.codeX; every other field is matched by its own name.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListVO extends BaseVO {

    /**
     * Null until assigned, and nothing here creates an empty OrderList, so callers must check data
     * before reading the counters or the list.
     */
    public OrderList data;

    public static class OrderList implements Serializable {

        public String status;
        /**
         * Nine int counters with numbered names. As primitives they read 0 when never set, so a
         * missing value and a real zero look the same.
         */
        public int total1;
        public int total2;
        public int total3;
        public int total4;
        public int total5;
        public int total6;
        public int total7;
        public int total8;
        public int total9;
        /**
         * count and page are Strings, unlike the int totals above, so paging logic must parse
         * them. Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        public String count;
        public String page;
        /**
         * Null rather than empty when unset, so a null check must come before size() or iteration.
         */
        public List<Order> list;

        public static class Order implements Serializable {

            public String order_id;
            public String order_no;
            /**
             * Serializing an Order also serializes this object, so Java serialization throws
             * NotSerializableException unless PrintBean.DataBean.InfoBean is Serializable too.
             */
            public PrintBean.DataBean.InfoBean print_data;
            public String shipping_text;
            public String order_num;
            public String goods_count;
            public String total_money;
            public String seller_money;
            public String order_time;
            public String is_cod;
            public String cod_desc;
            public String gift_name;
            public String package_code;
            public RiderPosition rider_position;
            public String expect_shipping_time;
            public String lon;
            public String lat;
            public String receiver_address;
            public String rider_gps_tip;
            public String status_text;
            public String receiver_name;
            public String receiver_mobile;
            public String wechat;
            public String arrive_time;
            public String rider_lon;
            public String rider_lat;
            public String buyer_id;
            public String order_time_text;
            public String order_day_no;
            /**
             * rider_id is the only int among the order fields, so an unset value reads 0, while
             * rider_lon and rider_lat stay null.
             */
            public int rider_id;
            public List<Operation> operations;


            public String contact_user_type;
            public String address_image;
            public static class RiderPosition implements Serializable {

                public String is_show;
                public String button_text;

                /**
                 * Declared as ArrayList rather than List, so whatever fills it must supply that
                 * concrete type. It is null until set.
                 */
                public ArrayList<String> picture;

            }

            /**
             * Holds a flat mix of order, refund, goods, shipping and display fields with no
             * behaviour of its own. Which fields are filled for a given entry is not decided here.
             */
            public static class Operation implements Serializable {

                public String bgcolor;
                public String order_id;
                public String buyer_id;
                public String order_status;
                public String memo;
                public String refund_operation;
                public String refund_status;
                public String refund_require_money;
                public String refund_reason;
                public String refund_real_money;
                public String shop_id;
                public String refund_shipping_code;
                public String order_type;
                public String num;
                public String refund_balance_money;
                public String contact_type;
                public String id;
                public String name;
                public String status_name;
                public String refund_type;
                public String refund_time;
                public String goods_id;
                public String order_goods_id;
                public String goods_name;
                public String goods_picture;
                public String sku_name;
                public String price;
                public String goods_money;
                public Picture picture;
                public String refund_shipping_company;
                public String goods_type;
                public String promotion_type_id;
                public String point_exchange_type;


                public String attr_name;
                /**
                 * Gson reads the JSON key code into codeX because of this annotation. codeX can be
                 * renamed without changing the key, but removing the annotation makes Gson look
                 * for a key named codeX instead.
                 */
                @SerializedName("code")
                public String codeX;
                public String adjust_money;
                public String goods_enname;
                public String give_point;
                public String            original_price;
                public String            is_evaluate;
                public String            cost_price;
                public String            tmp_express_no;
                public String            shipping_status;
                public String            tmp_express_company;
                public String            promotion_id;
              public String tmp_express_company_id;
                public String            sku_id;
                public String            message;
                public String  api_method;

                /**
                 * Nested inside Operation, so outside code names it
                 * OrderListVO.OrderList.Order.Operation.Picture. Every field is a String, sizes
                 * included.
                 */
                public static class Picture implements Serializable {

                    public String            pic_name;
                    public String            domain;
                    public String            pic_cover_big;
                    public String            pic_cover_small;
                    public String            upload_type;
                    public String            pic_spec_mid;
                    public String            pic_size_small;
                    public String            pic_cover_mid;
                    public String            is_wide;
                    public String            pic_size_big;
                    public String            pic_id;
                    public String            pic_spec_small;
                    public String            shop_id;
                    public String            pic_tag;
                    public String            pic_size_mid;
                    public String            pic_cover;
                    public String            pic_spec_big;
                    public String            bucket;
                    public String            album_id;
                    public String            upload_time;
                    public String            pic_cover_micro;
                    public String            pic_size_micro;
                    public String            pic_size;
                    public String            pic_spec_micro;
                    public String            pic_spec;

                }
            }

        }


    }



}
