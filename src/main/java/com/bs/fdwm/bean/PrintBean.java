/*
 * Nests the receipt data down to the one part that is read, the buyer's message, so the order
 * classes can hold it as a typed field. PrintBean and DataBean carry no fields of their own; only
 * InfoBean and BuyerMessageBean hold data.
 */
package com.bs.fdwm.bean;

import java.io.Serializable;

/**
 * The receipt data of an order. Only its info part is read: an order in the lists and the order
 * detail both carry it as print_data, and the detail shows the buyer's message from it.
 */
public class PrintBean {

    public static class DataBean implements Serializable {

        /**
         * Serializable, because an order of the lists is passed whole in an Intent and holds one.
         */
        public static class InfoBean implements Serializable {

            /**
             * Null when the response has no buyer_message, so check it before reading value.
             */
            public BuyerMessageBean buyer_message;

            public BuyerMessageBean getBuyer_message() {
                return buyer_message;
            }

            /**
             * The buyer's note to the store; an empty value means none.
             */
            public static class BuyerMessageBean implements Serializable {

                public String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
