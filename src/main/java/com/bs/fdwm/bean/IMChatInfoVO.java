/*
 * Describes one chat between a sender and a receiver. IMChatInfoVO wraps an IMChatInfo that holds
 * an IM user id, photo and name for each side, plus a target type string and two flags. Each
 * private field has an accessor pair that returns or stores the value unchanged.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;

public class IMChatInfoVO extends BaseVO {

    private IMChatInfo data;

    public IMChatInfo getData() {
        return data;
    }

    public void setData(IMChatInfo data) {
        this.data = data;
    }

    public static class IMChatInfo implements Serializable {
        private String send_im_uid;
        private String send_photo;
        private String send_name;
        private String receive_im_uid;
        private String receive_photo;
        private String receive_name;
        /**
         * The boolean getters are named isIs_input and isIs_need_pop, so JavaBeans introspection
         * sees properties is_input and is_need_pop, matching the field names. Renaming either
         * getter changes that property name.
         */
        private boolean is_input;
        /**
         * Free text. No set of allowed values is checked here.
         */
        private String to_type;
        private boolean is_need_pop;

        public String getSend_im_uid() {
            return send_im_uid;
        }

        public void setSend_im_uid(String send_im_uid) {
            this.send_im_uid = send_im_uid;
        }

        public String getSend_photo() {
            return send_photo;
        }

        public void setSend_photo(String send_photo) {
            this.send_photo = send_photo;
        }

        public String getSend_name() {
            return send_name;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public String getReceive_im_uid() {
            return receive_im_uid;
        }

        public void setReceive_im_uid(String receive_im_uid) {
            this.receive_im_uid = receive_im_uid;
        }

        public String getReceive_photo() {
            return receive_photo;
        }

        public void setReceive_photo(String receive_photo) {
            this.receive_photo = receive_photo;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public void setReceive_name(String receive_name) {
            this.receive_name = receive_name;
        }

        public boolean isIs_input() {
            return is_input;
        }

        public void setIs_input(boolean is_input) {
            this.is_input = is_input;
        }

        public String getTo_type() {
            return to_type;
        }

        public void setTo_type(String to_type) {
            this.to_type = to_type;
        }

        public boolean isIs_need_pop() {
            return is_need_pop;
        }

        public void setIs_need_pop(boolean is_need_pop) {
            this.is_need_pop = is_need_pop;
        }
    }
}
