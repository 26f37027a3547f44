/*
 * Holds one page of chat conversations. IMConversationVO wraps an IMConversationList that carries
 * a page number, a count and a list of IMConversation rows. Each IMConversation sums up one chat:
 * numeric and textual ids, a title, the latest message text and its sender's name, a photo, a chat
 * type, a ready-made time text, an unread count and a mention flag. All members are private with
 * pass-through accessors, and none are computed.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

import java.io.Serializable;
import java.util.List;

public class IMConversationVO extends BaseVO {

    private IMConversationList data;

    public IMConversationList getData() {
        return data;
    }

    public void setData(IMConversationList data) {
        this.data = data;
    }

    public static class IMConversationList implements Serializable {
        /**
         * Both ints default to 0 when never set. Nothing here ties count to list.size(), so treat
         * them as separate values.
         */
        private int page;
        private int count;
        private List<IMConversation> list;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<IMConversation> getList() {
            return list;
        }

        public void setList(List<IMConversation> list) {
            this.list = list;
        }

        public static class IMConversation implements Serializable {
            /**
             * A numeric id, separate from the textual chat_id below. The two are never compared or
             * derived from each other here.
             */
            private int id;
            /**
             * The unread count is kept as a String, so it must be parsed before any arithmetic and
             * may be null.
             */
            private String unread_num;
            private String chat_id;
            private String title;
            private String new_msg_content;
            private String photo;
            private String chat_type;
            /**
             * Already a display string. No timestamp is kept, so this object alone cannot order
             * chats by time.
             */
            private String time_text;
            /**
             * The getter is isIs_at, which bean introspection reads as the property is_at.
             */
            private boolean is_at;
            private String new_msg_user_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUnread_num() {
                return unread_num;
            }

            public void setUnread_num(String unread_num) {
                this.unread_num = unread_num;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getNew_msg_content() {
                return new_msg_content;
            }

            public void setNew_msg_content(String new_msg_content) {
                this.new_msg_content = new_msg_content;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getChat_type() {
                return chat_type;
            }

            public void setChat_type(String chat_type) {
                this.chat_type = chat_type;
            }

            public String getTime_text() {
                return time_text;
            }

            public void setTime_text(String time_text) {
                this.time_text = time_text;
            }

            public String getChat_id() {
                return chat_id;
            }

            public void setChat_id(String chat_id) {
                this.chat_id = chat_id;
            }

            public boolean isIs_at() {
                return is_at;
            }

            public void setIs_at(boolean is_at) {
                this.is_at = is_at;
            }

            public String getNew_msg_user_name() {
                return new_msg_user_name;
            }

            public void setNew_msg_user_name(String new_msg_user_name) {
                this.new_msg_user_name = new_msg_user_name;
            }
        }
    }
}
