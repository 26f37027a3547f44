/*
 * Holds one order's full detail as the data part of a response, with a nested class for each block
 * the detail screen draws: rider, money lines, goods, income and settlement, after-sale, price
 * adjustment and operation buttons. Every class is Serializable, so the whole order can be passed
 * in an Intent. Every field is public, so code may read it directly or through a getter. Blocks
 * the order lacks, such as aftersale, adjust or rider_info, are null, and numbers, amounts and
 * codes all arrive as text.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order in detail: who and where it goes to, its goods and money lines, the store's income,
 * the rider, an after-sale request and a price adjustment if there are any, and the operations
 * its state allows.
 */
public class OrderDetailVO extends BaseVO {

    /**
     * Null until the response is parsed; readers must check it before reaching the order.
     */
    public OrderDetail data;

    public static class OrderDetail implements Serializable {

        /**
         * order_id has no getter, unlike order_no, so it is read as a public field.
         */
        public String order_id;
        public String order_day_no;
        public String order_no;
        public String order_time;
        public String order_time_text;
        public String expect_shipping_time;
        public String status_text;
        /**
         * The rider row is shown for "2" (when the rider has a mobile), "3" and "4".
         */
        public String order_status;
        public String receiver_name;
        public String receiver_address;
        /**
         * receiver_mobile, address_image, contact_user_type, buyer_id, the rider texts and the
         * income and settlement blocks have no getters and are read only as public fields.
         */
        public String receiver_mobile;
        /**
         * Coordinates arrive as text and must be parsed before use; parsing fails on null or empty
         * values.
         */
        public String lat;
        public String lon;
        public String address_image;
        /**
         * "2": the customer is reached by message; otherwise by phone.
         */
        public String contact_user_type;
        public String buyer_id;
        /**
         * Text, unlike the int rider_id of the order lists; "0" means the store delivers itself.
         */
        public String rider_id;
        /**
         * Null when the response carries no rider block, so check it before reading name or
         * mobile.
         */
        public RiderInfoBean rider_info;
        public String rider_status_info;
        public String rider_gps_tip;
        public GoodsMoneyBean goods_money;
        public SellerMoneyBean seller_money;
        public String cod_desc;
        public String package_code;
        public String shipping_text;
        /**
         * How many times the customer has ordered here: "0" not shown, "1" a new customer.
         */
        public String order_num;
        /**
         * The same receipt info type the order lists carry; its buyer_message may be null, or may
         * hold an empty value meaning no note.
         */
        public PrintBean.DataBean.InfoBean print_data;
        public List<GoodsListBean> goods_list;
        /**
         * Kept in the order the response lists them; each row carries its own level and color, so
         * styling is decided per row, not here.
         */
        public List<OtherListBean> other_list;
        /**
         * income with income_list and settlement with settlement_list form two blocks of the same
         * shape: a head from IncomeBean and lines from IncomeListBean. Either block may be null
         * when the response omits it.
         */
        public IncomeBean income;
        public List<IncomeListBean> income_list;
        public IncomeBean settlement;
        public List<IncomeListBean> settlement_list;
        /**
         * Null when the response carries no after-sale request, so check it before reading status.
         */
        public AftersaleBean aftersale;
        /**
         * Null when the response carries no price change.
         */
        public AdjustBean adjust;
        /**
         * Kept in the response's order; an empty or null list leaves no action to offer.
         */
        public List<OperationsBean> operations;

        public String getOrder_day_no() {
            return order_day_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getExpect_shipping_time() {
            return expect_shipping_time;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_address() {
            return receiver_address;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public RiderInfoBean getRider_info() {
            return rider_info;
        }

        public GoodsMoneyBean getGoods_money() {
            return goods_money;
        }

        public SellerMoneyBean getSeller_money() {
            return seller_money;
        }

        public String getCod_desc() {
            return cod_desc;
        }

        public String getPackage_code() {
            return package_code;
        }

        public PrintBean.DataBean.InfoBean getPrint_data() {
            return print_data;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public List<OtherListBean> getOther_list() {
            return other_list;
        }

        public AftersaleBean getAftersale() {
            return aftersale;
        }

        public AdjustBean getAdjust() {
            return adjust;
        }

        public List<OperationsBean> getOperations() {
            return operations;
        }

        /**
         * Two text fields, either of which may be null or empty.
         */
        public static class RiderInfoBean implements Serializable {
            public String name;
            public String mobile;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /**
         * The goods total: a label and its amount.
         */
        public static class GoodsMoneyBean implements Serializable {
            /**
             * Both are text from the server; value is not parsed into a number here.
             */
            public String name;
            public String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * What the store is expected to earn: a label and its amount, as GoodsMoneyBean.
         */
        public static class SellerMoneyBean extends GoodsMoneyBean {
        }

        /**
         * A goods line, or a header row that the detail screen inserts before each pocket's goods.
         * A header carries only its title: item type 1; a goods line has no title: item type 2.
         */
        public static class GoodsListBean implements MultiItemEntity, Serializable {
            public String pocket;
            public String goods_name;
            public String sku_name;
            public String num;
            public String price;
            /**
             * Read only through getTitle and getItemType. Setting it, even to an empty string,
             * turns the row into a header, because only null counts as no title.
             */
            private String title;

            public String getPocket() {
                return pocket;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Passing null turns a header back into a goods line, since only a null title gives
             * type 2.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public int getItemType() {
                // A non-null title gives 1 and null gives 2. For example, a line with goods_name
                // "Rice" and title null is type 2, but after setTitle("Pocket 1") the same object
                // reports type 1. A header must therefore be a separate object from the goods it
                // heads.
                return title != null ? 1 : 2;
            }
        }

        /**
         * A subtotal line (fees, discounts). level "1" is a main line; color is a colour such as
         * "#333333" for mark and value.
         */
        public static class OtherListBean implements Serializable {
            /**
             * No getters: rows are read through the public fields.
             */
            public String level;
            public String name;
            public String mark;
            /**
             * Kept as text; nothing here checks that it is a valid colour.
             */
            public String color;
            public String value;
        }

        /**
         * The head of the income or settlement block; notice is shown in a popup.
         */
        public static class IncomeBean implements Serializable {
            public String name;
            public String value;
            /**
             * notice is text like name and value, and is null when the response has none.
             */
            public String notice;
        }

        /**
         * A line of the income or settlement block: level "1" is a main line, color a colour
         * such as "#333333" for the value, and a non-empty notice is shown in a popup.
         */
        public static class IncomeListBean implements Serializable {
            public String level;
            public String name;
            public String value;
            public String color;
            public String notice;
        }

        /**
         * The customer's after-sale (refund) request. goods_list is one text naming the goods.
         */
        public static class AftersaleBean implements Serializable {
            /**
             * All amounts here are text, so comparing refund_require_money with refund_real_money
             * needs both parsed first.
             */
            public String refund_type;
            public String goods_list;
            public String refund_require_money;
            public String refund_real_money;
            public String reason;
            public String remark;
            /**
             * An ArrayList, so the field's type is Serializable; null when the request has no
             * images.
             */
            public ArrayList<String> images;
            /**
             * 1: waiting for the store to agree or refuse.
             */
            public int status;
            public String status_name;

            public String getRefund_type() {
                return refund_type;
            }

            public String getGoods_list() {
                return goods_list;
            }

            public String getRefund_require_money() {
                return refund_require_money;
            }

            public String getRefund_real_money() {
                return refund_real_money;
            }

            public String getReason() {
                return reason;
            }

            public String getRemark() {
                return remark;
            }

            public ArrayList<String> getImages() {
                return images;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }
        }

        /**
         * A change of the order's price by the platform, with its reason and an image URL.
         */
        public static class AdjustBean implements Serializable {
            /**
             * Any of the three may be null; adjust_money is text and must be parsed before
             * arithmetic.
             */
            public String adjust_money;
            public String adjust_reason;
            public String adjust_image;

            public String getAdjust_money() {
                return adjust_money;
            }

            public String getAdjust_reason() {
                return adjust_reason;
            }

            public String getAdjust_image() {
                return adjust_image;
            }
        }

        /**
         * An operation button: id picks the action, api_method is the path some actions post to,
         * and a non-empty message is asked for confirmation first.
         */
        public static class OperationsBean implements Serializable {
            /**
             * id alone picks the action, so two buttons with the same id do the same thing
             * whatever their names say.
             */
            public String id;
            public String name;
            public String bgcolor;
            /**
             * Each button carries its own order id, so an action can be run from the button alone.
             */
            public String order_id;
            public String message;
            public String api_method;
            /**
             * contact_type has no getter and is read as a public field.
             */
            public String contact_type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBgcolor() {
                return bgcolor;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getMessage() {
                return message;
            }

            public String getApi_method() {
                return api_method;
            }
        }
    }
}
