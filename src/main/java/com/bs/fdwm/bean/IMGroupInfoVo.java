/*
 * Holds the details of an order's group chat as one data part: the group name, its members, and
 * the values that decide what the chat screen offers. The member list and the strings are null
 * when the response leaves them out. The two flags then default to false.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

/**
 * A group (order) chat: its name, its members, and how the input is offered.
 */
public class IMGroupInfoVo extends BaseVO {

    private IMGroupInfo data;

    public IMGroupInfo getData() {
        return data;
    }

    public static class IMGroupInfo implements Serializable {
        private String group_name;
        /**
         * Null rather than empty when the response has no member list, so code that looks up a
         * sender among the members must check it first.
         */
        private List<MemberListBean> member_list;
        private String to_type;
        /**
         * Sent into the chat as soon as the group info loads; empty when there is nothing to send.
         */
        private String order_send_msg;
        private boolean is_input;
        private boolean is_need_pop;

        public String getGroup_name() {
            return group_name;
        }

        public List<MemberListBean> getMember_list() {
            return member_list;
        }

        public String getTo_type() {
            return to_type;
        }

        public String getOrder_send_msg() {
            return order_send_msg;
        }

        public boolean isIs_input() {
            return is_input;
        }

        public boolean isIs_need_pop() {
            return is_need_pop;
        }

        /**
         * One member of the group, keyed by the Tencent IM user id that message senders carry.
         */
        public static class MemberListBean implements Serializable {
            private String tencent_user_id;
            private String name;
            private String photo;
            /**
             * Stays false when the response leaves it out, so a member with no online value reads
             * as offline.
             */
            private boolean is_online;

            public String getTencent_user_id() {
                return tencent_user_id;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            /**
             * Named is_online rather than isIs_online, unlike the other boolean getters here, so
             * readers must call it by this name.
             */
            public boolean is_online() {
                return is_online;
            }
        }
    }
}
