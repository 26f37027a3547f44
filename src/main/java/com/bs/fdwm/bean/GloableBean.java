/*
 * Carries app-wide settings in one object. GloableBean wraps a DataBean whose private fields hold
 * titles, text, option lists, a balance-type catalogue, two refresh intervals and a map flag, each
 * reached through a plain getter/setter pair. Nothing is computed or validated. A value never set
 * stays null for references and 0 for the int fields. BalanceTypesBean pairs an id with a name,
 * and it and DataBean both implement Serializable.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class GloableBean extends BaseVO {

    /**
     * Private here, unlike the public data fields of FinancialInfoVO and HistoryBillVO, so it is
     * reached only through getData/setData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String merchant_complaint_title;
        /**
         * The one array among the collections. The getter and setter hand over the same array
         * object, so a caller's edits to it show up in this bean.
         */
        private String[] merchant_complaint_options;

        private String jointakeout_url;
        private String user_protocol;
        private String merchant_refuse_title;
        private String merchant_protocol;
        /**
         * These string lists stay null when absent rather than becoming empty, so check for null
         * before iterating.
         */
        private List<String> merchant_refuse_reasons;
        private List<String> rider_tags;
        /**
         * Entries of BalanceTypesBean, each an id/name pair kept as strings.
         */
        private List<BalanceTypesBean> balance_types;
        private List<String> hot_citys;
        // 热门搜索
        private List<String> takeout_hot_keywords;
        // 骑手的
        private int rider_refresh_time;
        // 订单提示获取到提示时间
        private int order_refresh_time;

        /**
         * An int read back exactly as set, and 0 when never set. Nothing in this class interprets
         * its value.
         */
        private int use_huawei_map;

        public int getUse_huawei_map() {
            return use_huawei_map;
        }

        public void setUse_huawei_map(int use_huawei_map) {
            this.use_huawei_map = use_huawei_map;
        }

        public String getMerchant_complaint_title() {
            return merchant_complaint_title;
        }

        public void setMerchant_complaint_title(String merchant_complaint_title) {
            this.merchant_complaint_title = merchant_complaint_title;
        }

        public String[] getMerchant_complaint_options() {
            return merchant_complaint_options;
        }

        public void setMerchant_complaint_options(String[] merchant_complaint_options) {
            this.merchant_complaint_options = merchant_complaint_options;
        }

        public String getJointakeout_url() {
            return jointakeout_url;
        }

        public void setJointakeout_url(String jointakeout_url) {
            this.jointakeout_url = jointakeout_url;
        }

        public String getUser_protocol() {
            return user_protocol;
        }

        public void setUser_protocol(String user_protocol) {
            this.user_protocol = user_protocol;
        }

        public String getMerchant_refuse_title() {
            return merchant_refuse_title;
        }

        public void setMerchant_refuse_title(String merchant_refuse_title) {
            this.merchant_refuse_title = merchant_refuse_title;
        }

        public String getMerchant_protocol() {
            return merchant_protocol;
        }

        public void setMerchant_protocol(String merchant_protocol) {
            this.merchant_protocol = merchant_protocol;
        }

        public List<String> getMerchant_refuse_reasons() {
            return merchant_refuse_reasons;
        }

        public void setMerchant_refuse_reasons(List<String> merchant_refuse_reasons) {
            this.merchant_refuse_reasons = merchant_refuse_reasons;
        }

        public List<String> getRider_tags() {
            return rider_tags;
        }

        public void setRider_tags(List<String> rider_tags) {
            this.rider_tags = rider_tags;
        }

        public List<BalanceTypesBean> getBalance_types() {
            return balance_types;
        }

        public void setBalance_types(List<BalanceTypesBean> balance_types) {
            this.balance_types = balance_types;
        }

        public List<String> getHot_citys() {
            return hot_citys;
        }

        public void setHot_citys(List<String> hot_citys) {
            this.hot_citys = hot_citys;
        }

        public List<String> getTakeout_hot_keywords() {
            return takeout_hot_keywords;
        }

        public void setTakeout_hot_keywords(List<String> takeout_hot_keywords) {
            this.takeout_hot_keywords = takeout_hot_keywords;
        }

        /**
         * Returns the raw int with no unit conversion or lower bound, so 0, the default when
         * unset, reaches callers unchanged.
         */
        public int getRider_refresh_time() {
            return rider_refresh_time;
        }

        public void setRider_refresh_time(int rider_refresh_time) {
            this.rider_refresh_time = rider_refresh_time;
        }

        public int getOrder_refresh_time() {
            return order_refresh_time;
        }

        public void setOrder_refresh_time(int order_refresh_time) {
            this.order_refresh_time = order_refresh_time;
        }

        /**
         * Both id and name are strings, so ids compare as text, not as numbers.
         */
        public static class BalanceTypesBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
