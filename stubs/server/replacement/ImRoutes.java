// Part of the replacement server (see ReplacementServer): the IM host's paths (keyed after /api/)
// and the chat quick replies. State section "im": online_time (the customer-service online time),
// expressions[] (the emoji panel), quick_replies[] ({id, name, template_content, to_type}: 0 any,
// 1 rider, 2 platform, 3 customer), conversations[] ({id, chat_id, chat_type single|group, title,
// photo, new_msg_content, new_msg_user_name, unread_num, is_at, time (seeded as minutes_ago), and
// for a single chat peer_name, peer_photo, to_type, is_input, is_need_pop}) and groups[] (the order
// chats: {group_id, order_id, contact_type client|rider, name, order_msg_sent, is_need_pop}). An
// order chat is opened by message/contact and joins the store with the order's customer or rider.
// The messages themselves go through Tencent IM, which is not this server.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static replacement.OrderRoutes.each;
import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

public class ImRoutes {
    private static final int MAX_PAGE_SIZE = 50;
    private static final int MAX_ONLINE_TIME = 50;

    private final ReplacementServer server;

    public ImRoutes(ReplacementServer server) {
        this.server = server;
    }

    // ---- the state, for tests ----

    public JsonObject im() {
        synchronized (server) {
            return server.section("im").getAsJsonObject();
        }
    }

    /** The conversations as stored (see the top of this file). */
    public JsonArray conversations() {
        synchronized (server) {
            JsonArray conversations = im().getAsJsonArray("conversations");
            for (JsonObject conversation : each(conversations)) {
                if (!conversation.has("time")) {
                    long minutes = conversation.has("minutes_ago") ? conversation.get("minutes_ago").getAsLong() : 0;
                    conversation.addProperty("time", LocalDateTime.now().minusMinutes(minutes).format(OrderRoutes.FULL));
                }
            }
            return conversations;
        }
    }

    public JsonObject conversation(String chatId) {
        synchronized (server) {
            for (JsonObject conversation : each(conversations())) {
                if (get(conversation, "chat_id").equals(chatId)) {
                    return conversation;
                }
            }
            return null;
        }
    }

    /** The order chats as stored. */
    public JsonArray groups() {
        synchronized (server) {
            return im().getAsJsonArray("groups");
        }
    }

    public JsonObject group(String groupId) {
        synchronized (server) {
            for (JsonObject group : each(groups())) {
                if (get(group, "group_id").equals(groupId)) {
                    return group;
                }
            }
            return null;
        }
    }

    /** All the unread messages, as the tab badge counts them. */
    public int unreadCount() {
        synchronized (server) {
            int count = 0;
            for (JsonObject conversation : each(conversations())) {
                count += Integer.parseInt(get(conversation, "unread_num"));
            }
            return count;
        }
    }

    // ---- the paths ----

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("message/getUserSig", p -> {
            merchant(p);
            JsonObject data = new JsonObject();
            data.addProperty("tencent_user_id", get(server.account(), "tencent_user_id"));
            data.addProperty("user_sig", get(server.account(), "tencent_user_sig"));
            return data;
        });
        routes.put("Message/getCounts", p -> {
            merchant(p);
            JsonObject data = new JsonObject();
            data.addProperty("notice_counts", String.valueOf(unreadCount()));
            return data;
        });
        routes.put("message/mList", p -> {
            merchant(p);
            int page = number(p.get("page"), 1);
            int size = Math.min(number(p.get("pageSize"), 10), MAX_PAGE_SIZE);
            List<JsonObject> rows = each(conversations());
            rows.sort(Comparator.comparing((JsonObject conversation) -> get(conversation, "time")).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                JsonObject conversation = rows.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", conversation.get("id").getAsInt());
                for (String key : new String[]{"chat_id", "chat_type", "title", "photo", "new_msg_content",
                        "new_msg_user_name", "unread_num"}) {
                    row.addProperty(key, get(conversation, key));
                }
                row.addProperty("is_at", conversation.has("is_at") && conversation.get("is_at").getAsBoolean());
                row.addProperty("time_text", timeText(get(conversation, "time")));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("count", rows.size());
            data.add("list", list);
            return data;
        });
        routes.put("message/removeUnread", p -> {
            merchant(p);
            for (JsonObject conversation : each(conversations())) {
                read(conversation);
            }
            return null;
        });
        routes.put("message/removeChatUnread", p -> {
            merchant(p);
            JsonObject conversation = conversation(required(p, "chat_id", "会话不存在"));
            if (conversation == null || !get(conversation, "chat_type").equals(p.get("chat_type"))) {
                throw new ReplacementServer.Refused("会话不存在");
            }
            read(conversation);
            return null;
        });
        routes.put("message/getChatInfo", p -> {
            merchant(p);
            JsonObject conversation = conversation(required(p, "chat_id", "会话不存在"));
            if (conversation == null || !"single".equals(get(conversation, "chat_type"))) {
                throw new ReplacementServer.Refused("会话不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("send_im_uid", get(server.account(), "tencent_user_id"));
            data.addProperty("send_name", get(server.profile(), "name"));
            data.addProperty("send_photo", get(server.profile(), "image"));
            data.addProperty("receive_im_uid", get(conversation, "chat_id"));
            data.addProperty("receive_name", get(conversation, "peer_name"));
            data.addProperty("receive_photo", get(conversation, "peer_photo"));
            data.addProperty("to_type", get(conversation, "to_type"));
            data.addProperty("is_input", !conversation.has("is_input") || conversation.get("is_input").getAsBoolean());
            data.addProperty("is_need_pop", conversation.has("is_need_pop") && conversation.get("is_need_pop").getAsBoolean());
            return data;
        });
        routes.put("message/getGroupInfo", p -> {
            merchant(p);
            JsonObject group = group(required(p, "group_id", "群聊不存在"));
            if (group == null) {
                throw new ReplacementServer.Refused("群聊不存在");
            }
            JsonObject order = new OrderRoutes(server).order(get(group, "order_id"));
            if (order == null) {
                throw new ReplacementServer.Refused("订单不存在");
            }
            String orderId = p.getOrDefault("order_id", "").trim();
            if (!orderId.isEmpty() && (!"2".equals(p.get("order_type")) || !orderId.equals(get(group, "order_id")))) {
                throw new ReplacementServer.Refused("订单信息有误");
            }
            boolean toRider = "rider".equals(get(group, "contact_type"));
            JsonArray members = new JsonArray();
            members.add(member(get(server.account(), "tencent_user_id"), get(server.profile(), "name"), get(server.profile(), "image")));
            if (toRider) {
                JsonObject rider = OrderRoutes.rider(order);
                members.add(member("rider_" + get(rider, "rider_id"), "骑手" + get(rider, "name"), ""));
            } else {
                members.add(member("buyer_" + get(order, "buyer_id"), get(order, "receiver_name"), ""));
            }
            JsonObject data = new JsonObject();
            data.addProperty("group_name", get(group, "name"));
            data.add("member_list", members);
            data.addProperty("to_type", toRider ? "1" : "3");
            // The order's card goes into the chat once, the first time it is opened from the order.
            String message = "";
            if (!orderId.isEmpty() && !(group.has("order_msg_sent") && group.get("order_msg_sent").getAsBoolean())) {
                message = "订单#" + get(order, "order_day_no") + "（" + get(order, "order_no") + "）"
                        + OrderRoutes.statusText(order) + "，实付" + OrderRoutes.yuan(OrderRoutes.total(order));
                group.addProperty("order_msg_sent", true);
            }
            data.addProperty("order_send_msg", message);
            data.addProperty("is_input", true);
            data.addProperty("is_need_pop", group.has("is_need_pop") && group.get("is_need_pop").getAsBoolean());
            return data;
        });
        routes.put("message/contact", p -> {
            if (!"merchant".equals(p.get("type")) || !"1".equals(p.get("business_type"))) {
                throw new ReplacementServer.Refused("参数错误");
            }
            OrderRoutes orders = new OrderRoutes(server);
            JsonObject order = orders.order(required(p, "order_id", "缺少订单号"));
            if (order == null) {
                throw new ReplacementServer.Refused("订单不存在");
            }
            String contactType = p.getOrDefault("contact_type", "").trim();
            String id = p.getOrDefault("id", "").trim();
            String expected;
            if ("client".equals(contactType)) {
                expected = get(order, "buyer_id");
            } else if ("rider".equals(contactType)) {
                JsonObject rider = OrderRoutes.rider(order);
                if (rider == null) {
                    throw new ReplacementServer.Refused("该订单暂无骑手");
                }
                expected = get(rider, "rider_id");
            } else {
                throw new ReplacementServer.Refused("参数错误");
            }
            if (!"0".equals(id) && !expected.equals(id)) {
                throw new ReplacementServer.Refused("联系人信息有误");
            }
            String groupId = "order_" + get(order, "order_id") + "_" + contactType;
            if (group(groupId) == null) {
                String name = "订单#" + get(order, "order_day_no") + ("rider".equals(contactType) ? " 骑手沟通" : " 顾客沟通");
                JsonObject group = new JsonObject();
                group.addProperty("group_id", groupId);
                group.addProperty("order_id", get(order, "order_id"));
                group.addProperty("contact_type", contactType);
                group.addProperty("name", name);
                group.addProperty("order_msg_sent", false);
                groups().add(group);
                int nextId = 0;
                for (JsonObject conversation : each(conversations())) {
                    nextId = Math.max(nextId, conversation.get("id").getAsInt());
                }
                JsonObject conversation = new JsonObject();
                conversation.addProperty("id", nextId + 1);
                conversation.addProperty("chat_id", groupId);
                conversation.addProperty("chat_type", "group");
                conversation.addProperty("title", name);
                conversation.addProperty("photo", "");
                conversation.addProperty("new_msg_content", "");
                conversation.addProperty("new_msg_user_name", "");
                conversation.addProperty("unread_num", "0");
                conversation.addProperty("is_at", false);
                conversation.addProperty("time", LocalDateTime.now().format(OrderRoutes.FULL));
                conversations().add(conversation);
            }
            JsonObject data = new JsonObject();
            data.addProperty("group_id", groupId);
            return data;
        });
        routes.put("message/getExpressionInfos", p -> {
            if (!"merchant".equals(p.get("type"))) {
                throw new ReplacementServer.Refused("参数错误");
            }
            JsonObject data = new JsonObject();
            data.add("expression", im().getAsJsonArray("expressions").deepCopy());
            return data;
        });
        routes.put("message/getMerchantConfigInfo", p -> {
            merchant(p);
            JsonObject data = new JsonObject();
            data.addProperty("im_service_online_time", get(im(), "online_time"));
            return data;
        });
        routes.put("message/setMerchantConfigInfo", p -> {
            merchant(p);
            String time = p.getOrDefault("online_time", "").trim();
            if (time.isEmpty()) {
                throw new ReplacementServer.Refused("请输入客服在线时间");
            }
            if (time.length() > MAX_ONLINE_TIME) {
                throw new ReplacementServer.Refused("客服在线时间不能超过" + MAX_ONLINE_TIME + "个字");
            }
            im().addProperty("online_time", time);
            return null;
        });

        routes.put("quick_Message/getQuickImMessageList", p -> {
            if (!"merchant".equals(p.get("client_type"))) {
                throw new ReplacementServer.Refused("参数错误");
            }
            String toType = p.getOrDefault("to_type", "").trim();
            if (!toType.matches("[0-3]")) {
                throw new ReplacementServer.Refused("参数错误");
            }
            JsonArray list = new JsonArray();
            for (JsonObject reply : each(im().getAsJsonArray("quick_replies"))) {
                if (get(reply, "to_type").equals(toType) || "0".equals(get(reply, "to_type"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "name", "template_content"}) {
                        row.addProperty(key, get(reply, key));
                    }
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    /** The IM calls carry type=merchant and the logged-in merchant's uid. */
    private void merchant(Map<String, String> p) {
        if (!"merchant".equals(p.get("type"))) {
            throw new ReplacementServer.Refused("参数错误");
        }
        String uid = p.getOrDefault("uid", "").trim();
        if (uid.isEmpty() || !uid.equals(get(server.account(), "uid"))) {
            throw new ReplacementServer.Refused("用户信息有误，请重新登录");
        }
    }

    private static void read(JsonObject conversation) {
        conversation.addProperty("unread_num", "0");
        conversation.addProperty("is_at", false);
    }

    private static JsonObject member(String imUid, String name, String photo) {
        JsonObject member = new JsonObject();
        member.addProperty("tencent_user_id", imUid);
        member.addProperty("name", name);
        member.addProperty("photo", photo);
        member.addProperty("is_online", true);
        return member;
    }

    /** Today's time, "昨天", or the date. */
    private static String timeText(String time) {
        LocalDateTime at = LocalDateTime.parse(time, OrderRoutes.FULL);
        LocalDate today = LocalDate.now();
        if (at.toLocalDate().equals(today)) {
            return at.format(DateTimeFormatter.ofPattern("HH:mm"));
        }
        if (at.toLocalDate().equals(today.minusDays(1))) {
            return "昨天";
        }
        return at.format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    private static int number(String value, int otherwise) {
        String trimmed = value == null ? "" : value.trim();
        return trimmed.matches("\\d{1,6}") && Integer.parseInt(trimmed) > 0 ? Integer.parseInt(trimmed) : otherwise;
    }
}
