// Part of the replacement server (see ReplacementServer): the order paths. State sections: "orders"
// (one object per order: order_id, order_no, order_day_no, placed time (seeded as minutes_ago, or
// days_ago + time, and fixed on first use), expect_minutes, state, delivery ("" not chosen, "1" a
// platform rider, "2" the store itself), rider{rider_id, name, mobile, lat, lon} or null, is_pickup,
// reserve, the customer (buyer_id, receiver_*, lat, lon, address_image, buyer_message, order_num,
// contact_user_type), goods[{pocket, goods_name, sku_name, num, price}], package_fee, shipping_fee,
// discount, is_cod, and what the order steps add: cancel_reason, prepare_until, food_photo, print_times,
// exception{reason, time}, aftersale{...}, adjust{...}, calls[], sms[], and rider_photos[]: the
// URLs of the photos a rider took of where he is), "riders" (the platform's
// riders, handed out when a rider is called), "quick_messages" (the contact templates) and
// "store_position" (where the store is; MainRoutes keeps it from the notice socket).
//
// An order's state is one of new, preparing, wait_dispatch, to_pickup, delivering, wait_collect
// (a pick-up order waiting for its customer), completed, cancelled, refunded. The home tabs'
// statuses: 1 new, 2 preparing, 3 waiting for dispatch, 4 waiting for pick-up, 5 delivering,
// 6 after-sale requests to handle, 7 reserved orders (new or preparing), 8 reported exceptions
// (still on the way), 9 waiting for the customer to collect. The order tab's: 1 completed,
// 2 cancelled, 3 refunded. A cancelled order's time text (order_time_text) gives its cancel reason.
// Each state offers the operations[] it allows (the detail all but 出餐完成 (14), the photo step that
// only the lists run); the steps without their own PostApi method are served under the api_method
// they carry (Merchant/foodReady, Merchant/riderPickup, Merchant/startDelivery, Merchant/arriveOrder,
// Merchant/pickupDone).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

public class OrderRoutes {
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    private static final int PAGE_SIZE = 10;
    private static final BigDecimal COMMISSION_RATE = new BigDecimal("0.08");
    private static final int MAX_PREPARE_MINUTES = 120;

    private static final String ORANGE = "#FF6A00";
    private static final String GREY = "#999999";
    private static final String BLUE = "#1E88E5";
    private static final String TEXT = "#333333";
    private static final String RED = "#FF4A4A";

    private final ReplacementServer server;

    public OrderRoutes(ReplacementServer server) {
        this.server = server;
    }

    // ---- the state, for tests ----

    /** The orders as stored (see the top of this file). */
    public JsonArray orders() {
        synchronized (server) {
            JsonArray orders = server.section("orders").getAsJsonArray();
            for (JsonElement order : orders) {
                fixTimes(order.getAsJsonObject());
            }
            return orders;
        }
    }

    public JsonObject order(String orderId) {
        synchronized (server) {
            for (JsonElement order : orders()) {
                if (get(order.getAsJsonObject(), "order_id").equals(orderId)) {
                    return order.getAsJsonObject();
                }
            }
            return null;
        }
    }

    /**
     * A customer places a new order (a copy of the first seeded order's customer and goods, placed
     * now); with auto-accept on (profile.auto_receive "1") it is accepted at once. Answers its id.
     */
    public String placeOrder() {
        synchronized (server) {
            JsonArray orders = orders();
            JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
            int id = 0;
            int dayNo = 0;
            LocalDateTime now = LocalDateTime.now();
            for (JsonObject other : each(orders)) {
                id = Math.max(id, Integer.parseInt(get(other, "order_id")));
                if (placed(other).toLocalDate().equals(now.toLocalDate())) {
                    dayNo = Math.max(dayNo, Integer.parseInt(get(other, "order_day_no")));
                }
            }
            for (String key : new String[]{"minutes_ago", "days_ago", "time", "prepare_in", "rider", "rider_photos", "exception", "aftersale", "adjust"}) {
                order.remove(key);
            }
            order.addProperty("order_id", String.valueOf(id + 1));
            order.addProperty("order_no", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + String.format("%04d", id + 1));
            order.addProperty("order_day_no", String.valueOf(dayNo + 1));
            order.addProperty("placed", now.format(FULL));
            order.addProperty("state", "1".equals(get(server.profile(), "auto_receive")) ? "preparing" : "new");
            order.addProperty("delivery", "");
            order.addProperty("reserve", "0");
            order.addProperty("is_pickup", "0");
            order.addProperty("package_code", "");
            order.addProperty("cancel_reason", "");
            order.addProperty("prepare_until", "");
            order.addProperty("food_photo", "");
            order.addProperty("print_times", 0);
            order.add("calls", new JsonArray());
            order.add("sms", new JsonArray());
            orders.add(order);
            return get(order, "order_id");
        }
    }

    // ---- the paths ----

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("Merchant/ordersNew", p -> {
            int status = status(p.get("status"), 9);
            List<JsonObject> rows = new ArrayList<>();
            int[] totals = new int[10];
            for (JsonObject order : latestFirst(each(orders()))) {
                for (int tab = 1; tab <= 9; tab++) {
                    if (onHomeTab(order, tab)) {
                        totals[tab]++;
                        if (tab == status) {
                            rows.add(listRow(order));
                        }
                    }
                }
            }
            JsonObject data = page(rows, p);
            data.addProperty("status", String.valueOf(status));
            for (int tab = 1; tab <= 9; tab++) {
                data.addProperty("total" + tab, totals[tab]);
            }
            return data;
        });
        routes.put("Merchant/orderLists", p -> {
            String state = new String[]{"completed", "cancelled", "refunded"}[status(p.get("status"), 3) - 1];
            String date = p.getOrDefault("date", "").trim();
            LocalDate day = null;
            if (!date.isEmpty()) {
                try {
                    day = LocalDate.parse(date);
                } catch (DateTimeParseException e) {
                    throw new ReplacementServer.Refused("日期格式错误");
                }
            }
            String keyword = p.getOrDefault("keyword", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : latestFirst(each(orders()))) {
                if (get(order, "state").equals(state) && (day == null || placed(order).toLocalDate().equals(day))
                        && matches(order, keyword)) {
                    rows.add(listRow(order));
                }
            }
            JsonObject data = page(rows, p);
            data.addProperty("status", p.get("status"));
            return data;
        });
        routes.put("merchant/orderDetail", p -> {
            JsonObject order = order(required(p, "order_id", "缺少订单号"));
            if (order != null) {
                return detail(order);
            }
            JsonObject billed = billedOrder(p.get("order_id"));
            if (billed == null) {
                throw new ReplacementServer.Refused("订单不存在");
            }
            return billed;
        });

        routes.put("Merchant/receiveOrder", p -> {
            JsonObject order = known(p);
            inState(order, "订单状态已变更，请刷新后重试", "new");
            order.addProperty("state", "preparing");
            return null;
        });
        routes.put("Merchant/cancelOrder", p -> {
            JsonObject order = known(p);
            String reason = p.getOrDefault("refuse_reason", "").trim();
            if (reason.isEmpty()) {
                throw new ReplacementServer.Refused("请选择取消原因");
            }
            if (!options("merchant_refuse_reasons").contains(reason)) {
                throw new ReplacementServer.Refused("取消原因无效");
            }
            if ("1".equals(get(order, "delivery")) && Arrays.asList("to_pickup", "delivering").contains(get(order, "state"))) {
                throw new ReplacementServer.Refused("骑手已接单，无法取消订单");
            }
            inState(order, "订单当前状态不可取消", "new", "preparing", "wait_dispatch");
            order.addProperty("state", "cancelled");
            order.addProperty("cancel_reason", reason);
            return null;
        });
        routes.put("Merchant/determinDispatchOrder", p -> {
            JsonObject order = known(p);
            String mode = p.getOrDefault("status", "").trim();
            if (!"1".equals(mode) && !"2".equals(mode)) {
                throw new ReplacementServer.Refused("请选择配送方式");
            }
            if ("1".equals(get(order, "is_pickup"))) {
                throw new ReplacementServer.Refused("自提订单无需配送");
            }
            if (!get(order, "delivery").isEmpty()) {
                throw new ReplacementServer.Refused("该订单已派单");
            }
            // The app asks how to deliver a new order as soon as the socket announces it: choosing
            // takes the order too.
            inState(order, "订单当前状态不可派单", "new", "preparing", "wait_dispatch");
            if ("2".equals(mode)) {
                if (!"1".equals(get(server.profile(), "is_delivery"))) {
                    throw new ReplacementServer.Refused("未开启商家自配送");
                }
            } else {
                order.add("rider", nextRider());
            }
            order.addProperty("delivery", mode);
            if ("wait_dispatch".equals(get(order, "state"))) {
                order.addProperty("state", "to_pickup");
            } else if ("new".equals(get(order, "state"))) {
                order.addProperty("state", "preparing");
            }
            return null;
        });
        routes.put("Merchant/modifyPrepareTime", p -> {
            JsonObject order = known(p);
            String minutes = p.getOrDefault("minutes", "").trim();
            int number = minutes.matches("\\d{1,3}") ? Integer.parseInt(minutes) : 0;
            if (number < 1 || number > MAX_PREPARE_MINUTES) {
                throw new ReplacementServer.Refused("出餐时间须为1-" + MAX_PREPARE_MINUTES + "分钟");
            }
            inState(order, "只有备餐中的订单可以修改出餐时间", "preparing");
            order.addProperty("prepare_until", LocalDateTime.now().plusMinutes(number).format(FULL));
            return null;
        });
        routes.put("merchant/printOrder", p -> {
            JsonObject order = known(p);
            if ("new".equals(get(order, "state"))) {
                throw new ReplacementServer.Refused("请先接单");
            }
            if (Arrays.asList("cancelled", "refunded").contains(get(order, "state"))) {
                throw new ReplacementServer.Refused("订单已取消，无法打印");
            }
            order.addProperty("print_times", order.get("print_times") == null ? 1 : order.get("print_times").getAsInt() + 1);
            return null;
        });
        routes.put("Merchant/tractOrder", p -> {
            JsonObject order = known(p);
            JsonObject rider = rider(order);
            if (rider == null || !Arrays.asList("to_pickup", "delivering").contains(get(order, "state"))) {
                throw new ReplacementServer.Refused("该订单暂无骑手位置");
            }
            JsonObject store = storePosition();
            JsonObject data = new JsonObject();
            data.addProperty("status_text", statusText(order) + "，骑手" + get(rider, "name"));
            data.addProperty("lat", get(rider, "lat"));
            data.addProperty("lon", get(rider, "lon"));
            data.addProperty("merchant_lat", get(store, "lat"));
            data.addProperty("merchant_lon", get(store, "lng"));
            data.addProperty("merchant_avatar", get(server.profile(), "image"));
            data.addProperty("user_lat", get(order, "lat"));
            data.addProperty("user_lon", get(order, "lon"));
            data.addProperty("user_avatar", "");
            return data;
        });
        routes.put("Merchant/complaintRider", p -> {
            JsonObject order = known(p);
            String complaint = p.getOrDefault("complaint", "").trim();
            if (complaint.isEmpty() || !options("merchant_complaint_options").contains(complaint)) {
                throw new ReplacementServer.Refused("请选择异常原因");
            }
            if (rider(order) == null || !Arrays.asList("to_pickup", "delivering").contains(get(order, "state"))) {
                throw new ReplacementServer.Refused("该订单暂无骑手，无法上报异常");
            }
            if (order.has("exception") && order.get("exception").isJsonObject()) {
                throw new ReplacementServer.Refused("该订单已上报异常，请等待平台处理");
            }
            JsonObject exception = new JsonObject();
            exception.addProperty("reason", complaint);
            exception.addProperty("time", LocalDateTime.now().format(FULL));
            order.add("exception", exception);
            return null;
        });
        routes.put("Merchant/handleAftersale", p -> {
            JsonObject order = known(p);
            JsonObject aftersale = order.has("aftersale") && order.get("aftersale").isJsonObject() ? order.getAsJsonObject("aftersale") : null;
            if (aftersale == null || aftersale.get("status").getAsInt() != 1) {
                throw new ReplacementServer.Refused("该订单没有待处理的售后申请");
            }
            String agree = p.getOrDefault("status", "").trim();
            if ("1".equals(agree)) {
                String money = p.getOrDefault("refund_money", "").trim();
                if (!money.matches("\\d+(\\.\\d{1,2})?")) {
                    throw new ReplacementServer.Refused("请输入正确的退款金额");
                }
                BigDecimal refund = new BigDecimal(money);
                if (refund.signum() <= 0) {
                    throw new ReplacementServer.Refused("退款金额须大于0");
                }
                if (refund.compareTo(total(order)) > 0) {
                    throw new ReplacementServer.Refused("退款金额不能超过订单实付金额");
                }
                aftersale.addProperty("refund_real_money", yuan(refund));
                aftersale.addProperty("refund_amount", text(refund));
                aftersale.addProperty("status", 2);
                aftersale.addProperty("status_name", "已同意退款");
                order.addProperty("state", "refunded");
            } else if ("0".equals(agree)) {
                String remark = p.getOrDefault("remark", "").trim();
                if (remark.isEmpty()) {
                    throw new ReplacementServer.Refused("请输入拒绝理由");
                }
                aftersale.addProperty("status", 3);
                aftersale.addProperty("status_name", "已拒绝退款");
                aftersale.addProperty("merchant_remark", remark);
            } else {
                throw new ReplacementServer.Refused("参数错误");
            }
            return null;
        });

        // The steps that the operations[] name by their api_method.
        routes.put("Merchant/foodReady", p -> {
            JsonObject order = known(p);
            inState(order, "只有备餐中的订单可以出餐", "preparing");
            for (ReplacementServer.FilePart file : server.files()) {
                if ("food_ready".equals(file.name) && file.bytes.length > 0) {
                    order.addProperty("food_photo", server.url(server.saveUpload("food_ready", file)));
                }
            }
            if ("1".equals(get(order, "is_pickup"))) {
                order.addProperty("state", "wait_collect");
                if (get(order, "package_code").isEmpty()) {
                    order.addProperty("package_code", String.format("A%03d", Integer.parseInt(get(order, "order_day_no"))));
                }
            } else {
                order.addProperty("state", get(order, "delivery").isEmpty() ? "wait_dispatch" : "to_pickup");
            }
            return null;
        });
        routes.put("Merchant/riderPickup", step("1", "to_pickup", "delivering", "骑手尚未到店"));
        routes.put("Merchant/startDelivery", step("2", "to_pickup", "delivering", "订单当前状态不可配送"));
        routes.put("Merchant/arriveOrder", step("2", "delivering", "completed", "订单尚未开始配送"));
        routes.put("Merchant/pickupDone", p -> {
            JsonObject order = known(p);
            inState(order, "订单当前状态不可确认取餐", "wait_collect");
            order.addProperty("state", "completed");
            return null;
        });

        routes.put("quick_Message/getQuickMessageList", p -> {
            merchantClient(p);
            JsonObject order = known(p);
            String toType = p.getOrDefault("to_type", "").trim();
            if (!"1".equals(toType) && !"3".equals(toType)) {
                throw new ReplacementServer.Refused("参数错误");
            }
            if ("1".equals(toType) && rider(order) == null) {
                throw new ReplacementServer.Refused("该订单暂无骑手");
            }
            JsonArray list = new JsonArray();
            for (JsonObject message : each(quickMessages())) {
                if (get(message, "to_type").equals(toType)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "name", "template_content", "notice_type"}) {
                        row.addProperty(key, get(message, key));
                    }
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("Im_user_id", "");
            data.add("list", list);
            return data;
        });
        routes.put("quick_Message/saveCallRecord", p -> {
            JsonObject[] sent = contactTemplate(p, "1");
            record(sent[0], "calls", sent[1]);
            return null;
        });
        routes.put("quick_Message/sendQuickSms", p -> {
            JsonObject[] sent = contactTemplate(p, "2");
            record(sent[0], "sms", sent[1]);
            return null;
        });
    }

    // ---- orders as the app reads them ----

    /** What an order's list row and its detail both start with: its numbers, times and status. */
    private JsonObject head(JsonObject order) {
        JsonObject head = new JsonObject();
        head.addProperty("order_id", get(order, "order_id"));
        head.addProperty("order_no", get(order, "order_no"));
        head.addProperty("order_day_no", get(order, "order_day_no"));
        head.addProperty("order_time", placed(order).format(SHOWN));
        head.addProperty("order_time_text", timeText(order));
        head.addProperty("expect_shipping_time", expected(order));
        head.addProperty("status_text", statusText(order));
        return head;
    }

    private JsonObject listRow(JsonObject order) {
        JsonObject row = head(order);
        row.addProperty("shipping_text", shippingText(order));
        row.addProperty("package_code", get(order, "package_code"));
        for (String key : new String[]{"receiver_name", "receiver_address", "receiver_mobile", "buyer_id", "lat", "lon",
                "address_image", "order_num", "contact_user_type", "is_cod"}) {
            row.addProperty(key, get(order, key));
        }
        row.addProperty("cod_desc", codDesc(order));
        row.addProperty("goods_count", String.valueOf(goodsCount(order)));
        row.addProperty("total_money", yuan(total(order)));
        row.addProperty("seller_money", yuan(sellerMoney(order)));
        JsonObject rider = rider(order);
        row.addProperty("rider_id", rider == null ? 0 : Integer.parseInt(get(rider, "rider_id")));
        row.addProperty("rider_lat", rider == null ? "" : get(rider, "lat"));
        row.addProperty("rider_lon", rider == null ? "" : get(rider, "lon"));
        row.addProperty("rider_gps_tip", gpsTip(order));
        // The photos the rider took of where he is (rider_photos), shown behind a button.
        JsonArray photos = order.has("rider_photos") && order.get("rider_photos").isJsonArray()
                ? order.getAsJsonArray("rider_photos").deepCopy() : new JsonArray();
        JsonObject position = new JsonObject();
        position.addProperty("is_show", photos.size() > 0 ? "1" : "0");
        position.addProperty("button_text", photos.size() > 0 ? "骑手位置照片" : "");
        position.add("picture", photos);
        row.add("rider_position", position);
        row.add("print_data", printData(order));
        row.add("operations", operations(order, true));
        return row;
    }

    private JsonObject detail(JsonObject order) {
        JsonObject data = head(order);
        data.addProperty("order_status", detailStatus(order));
        for (String key : new String[]{"receiver_name", "receiver_address", "receiver_mobile", "buyer_id", "lat", "lon",
                "address_image", "order_num", "contact_user_type", "package_code"}) {
            data.addProperty(key, get(order, key));
        }
        JsonObject rider = rider(order);
        data.addProperty("rider_id", rider == null ? "0" : get(rider, "rider_id"));
        JsonObject riderInfo = new JsonObject();
        riderInfo.addProperty("name", rider == null ? "" : get(rider, "name"));
        riderInfo.addProperty("mobile", rider == null ? "" : get(rider, "mobile"));
        data.add("rider_info", riderInfo);
        data.addProperty("rider_status_info", riderStatus(order));
        data.addProperty("rider_gps_tip", gpsTip(order));
        data.addProperty("cod_desc", codDesc(order));
        data.addProperty("shipping_text", shippingText(order));
        data.add("goods_money", pair("商品小计", yuan(goodsMoney(order))));
        data.add("seller_money", pair("预计收入", yuan(sellerMoney(order))));
        data.add("print_data", printData(order));

        JsonArray goods = new JsonArray();
        for (JsonObject line : each(order.getAsJsonArray("goods"))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"pocket", "goods_name", "sku_name", "num"}) {
                row.addProperty(key, get(line, key));
            }
            row.addProperty("price", yuan(amount(get(line, "price")).multiply(new BigDecimal(get(line, "num")))));
            goods.add(row);
        }
        data.add("goods_list", goods);

        JsonArray other = new JsonArray();
        other.add(otherLine("1", "打包费", "", TEXT, yuan(amount(get(order, "package_fee")))));
        other.add(otherLine("1", "配送费", "", TEXT, yuan(amount(get(order, "shipping_fee")))));
        if (amount(get(order, "discount")).signum() > 0) {
            other.add(otherLine("1", "商家优惠", "减", RED, "-" + yuan(amount(get(order, "discount")))));
        }
        other.add(otherLine("1", "顾客实付", "", TEXT, yuan(total(order))));
        data.add("other_list", other);

        String state = get(order, "state");
        if (Arrays.asList("completed", "refunded").contains(state)) {
            data.add("settlement", income("本单结算", yuan(income(order)), "订单完成后计入当日账单"));
            data.add("settlement_list", incomeLines(order));
        } else if (!"cancelled".equals(state)) {
            data.add("income", income("预计收入", yuan(sellerMoney(order)), "订单完成后计入当日账单，以实际结算为准"));
            data.add("income_list", incomeLines(order));
        }

        if (order.has("aftersale") && order.get("aftersale").isJsonObject()) {
            JsonObject aftersale = new JsonObject();
            JsonObject kept = order.getAsJsonObject("aftersale");
            for (String key : new String[]{"refund_type", "goods_list", "refund_require_money", "refund_real_money",
                    "reason", "remark", "status_name"}) {
                aftersale.addProperty(key, get(kept, key));
            }
            aftersale.add("images", kept.has("images") ? kept.get("images").deepCopy() : new JsonArray());
            aftersale.addProperty("status", kept.get("status").getAsInt());
            data.add("aftersale", aftersale);
        }
        JsonObject adjust = new JsonObject();
        JsonObject keptAdjust = order.has("adjust") && order.get("adjust").isJsonObject() ? order.getAsJsonObject("adjust") : new JsonObject();
        adjust.addProperty("adjust_money", keptAdjust.has("adjust_money") ? signedYuan(amount(get(keptAdjust, "adjust_money"))) : "");
        adjust.addProperty("adjust_reason", get(keptAdjust, "adjust_reason"));
        adjust.addProperty("adjust_image", get(keptAdjust, "adjust_image"));
        data.add("adjust", adjust);
        data.add("operations", operations(order, false));
        return data;
    }

    /** What the store is offered to do with the order in its state; the photo step only where it can be run. */
    private JsonArray operations(JsonObject order, boolean withPhotoStep) {
        JsonArray operations = new JsonArray();
        String id = get(order, "order_id");
        String delivery = get(order, "delivery");
        boolean withRider = rider(order) != null;
        switch (get(order, "state")) {
            case "new":
                operations.add(operation(id, "1", "拒单", GREY, "", ""));
                operations.add(operation(id, "2", "接单", ORANGE, "", ""));
                break;
            case "preparing":
                operations.add(operation(id, "1", "取消订单", GREY, "", ""));
                operations.add(operation(id, "9", "修改出餐时间", BLUE, "", ""));
                if (delivery.isEmpty() && !"1".equals(get(order, "is_pickup"))) {
                    operations.add(operation(id, "8", "派单", BLUE, "", ""));
                }
                operations.add(operation(id, "4", "打印小票", BLUE, "", ""));
                if (withPhotoStep) {
                    operations.add(operation(id, "14", "出餐完成", ORANGE, "请拍摄出餐照片，确认餐品已备好", "Merchant/foodReady"));
                }
                break;
            case "wait_dispatch":
                operations.add(operation(id, "1", "取消订单", GREY, "", ""));
                operations.add(operation(id, "4", "打印小票", BLUE, "", ""));
                operations.add(operation(id, "8", "派单", ORANGE, "", ""));
                break;
            case "to_pickup":
                if (withRider) {
                    operations.add(operation(id, "3", "查看骑手", BLUE, "", ""));
                    operations.add(contact(id, "联系骑手", "rider"));
                    if (!order.has("exception") || !order.get("exception").isJsonObject()) {
                        operations.add(operation(id, "7", "异常上报", GREY, "", ""));
                    }
                    operations.add(operation(id, "5", "骑手已取餐", ORANGE, "确认骑手已到店取走餐品吗？", "Merchant/riderPickup"));
                } else {
                    operations.add(operation(id, "4", "打印小票", BLUE, "", ""));
                    operations.add(operation(id, "5", "开始配送", ORANGE, "确认已取餐并开始配送吗？", "Merchant/startDelivery"));
                }
                break;
            case "delivering":
                if (withRider) {
                    operations.add(operation(id, "3", "查看骑手", BLUE, "", ""));
                    operations.add(contact(id, "联系骑手", "rider"));
                    if (!order.has("exception") || !order.get("exception").isJsonObject()) {
                        operations.add(operation(id, "7", "异常上报", GREY, "", ""));
                    }
                } else {
                    operations.add(operation(id, "6", "确认送达", ORANGE, "确认餐品已送达顾客吗？", "Merchant/arriveOrder"));
                }
                break;
            case "wait_collect":
                operations.add(operation(id, "4", "打印小票", BLUE, "", ""));
                operations.add(operation(id, "16", "顾客已取餐", ORANGE, "确认顾客已凭取餐码取走餐品吗？", "Merchant/pickupDone"));
                break;
            case "completed":
                operations.add(operation(id, "4", "打印小票", BLUE, "", ""));
                break;
            default:
                break;
        }
        return operations;
    }

    private static JsonObject operation(String orderId, String id, String name, String color, String message, String apiMethod) {
        JsonObject operation = new JsonObject();
        operation.addProperty("id", id);
        operation.addProperty("name", name);
        operation.addProperty("bgcolor", color);
        operation.addProperty("order_id", orderId);
        operation.addProperty("message", message);
        operation.addProperty("api_method", apiMethod);
        operation.addProperty("contact_type", "");
        return operation;
    }

    private static JsonObject contact(String orderId, String name, String contactType) {
        JsonObject operation = operation(orderId, "17", name, BLUE, "", "");
        operation.addProperty("contact_type", contactType);
        return operation;
    }

    /** The home tab (ordersNew status 1-9) that lists the order. */
    private boolean onHomeTab(JsonObject order, int tab) {
        String state = get(order, "state");
        switch (tab) {
            case 1:
                return "new".equals(state);
            case 2:
                return "preparing".equals(state);
            case 3:
                return "wait_dispatch".equals(state);
            case 4:
                return "to_pickup".equals(state);
            case 5:
                return "delivering".equals(state);
            case 6:
                return order.has("aftersale") && order.get("aftersale").isJsonObject()
                        && order.getAsJsonObject("aftersale").get("status").getAsInt() == 1;
            case 7:
                return "1".equals(get(order, "reserve")) && Arrays.asList("new", "preparing").contains(state);
            case 8:
                return order.has("exception") && order.get("exception").isJsonObject()
                        && Arrays.asList("to_pickup", "delivering").contains(state);
            default:
                return "wait_collect".equals(state);
        }
    }

    static String statusText(JsonObject order) {
        switch (get(order, "state")) {
            case "new":
                return "待接单";
            case "preparing":
                return "备餐中";
            case "wait_dispatch":
                return "待派单";
            case "to_pickup":
                return "1".equals(get(order, "delivery")) ? "待骑手取餐" : "待取餐配送";
            case "delivering":
                return "配送中";
            case "wait_collect":
                return "待顾客自提";
            case "completed":
                return "已完成";
            case "cancelled":
                return "已取消";
            default:
                return "已退款";
        }
    }

    /** The detail's order_status: its rider row is shown for 2 (with a mobile), 3 and 4. */
    private static String detailStatus(JsonObject order) {
        switch (get(order, "state")) {
            case "new":
                return "0";
            case "preparing":
            case "wait_dispatch":
                return "1";
            case "to_pickup":
                return "2";
            case "delivering":
                return "3";
            case "completed":
                return "4";
            case "wait_collect":
                return "5";
            case "cancelled":
                return "6";
            default:
                return "7";
        }
    }

    private static String shippingText(JsonObject order) {
        if ("1".equals(get(order, "is_pickup"))) {
            return "到店自提";
        }
        switch (get(order, "delivery")) {
            case "1":
                return "平台配送";
            case "2":
                return "商家自配送";
            default:
                return "";
        }
    }

    private String gpsTip(JsonObject order) {
        return rider(order) != null && Arrays.asList("to_pickup", "delivering").contains(get(order, "state")) ? "查看骑手位置" : "";
    }

    private String riderStatus(JsonObject order) {
        JsonObject rider = rider(order);
        if (rider == null) {
            return "";
        }
        switch (get(order, "state")) {
            case "preparing":
            case "to_pickup":
                return "骑手" + get(rider, "name") + "已接单，正在赶往门店";
            case "delivering":
                return "骑手" + get(rider, "name") + "正在配送中";
            case "completed":
                return "骑手" + get(rider, "name") + "已送达";
            default:
                return "";
        }
    }

    private static String timeText(JsonObject order) {
        if ("cancelled".equals(get(order, "state")) && !get(order, "cancel_reason").isEmpty()) {
            return "取消原因：" + get(order, "cancel_reason");
        }
        if (!get(order, "prepare_until").isEmpty() && "preparing".equals(get(order, "state"))) {
            return "预计" + LocalDateTime.parse(get(order, "prepare_until"), FULL).format(CLOCK) + "出餐";
        }
        if ("1".equals(get(order, "reserve")) && Arrays.asList("new", "preparing").contains(get(order, "state"))) {
            return "预订单，期望" + expected(order) + "送达";
        }
        return "";
    }

    private static String expected(JsonObject order) {
        long minutes = order.has("expect_minutes") ? order.get("expect_minutes").getAsLong() : 40;
        return placed(order).plusMinutes(minutes).format(CLOCK);
    }

    private static String codDesc(JsonObject order) {
        return "1".equals(get(order, "is_cod")) ? "货到付款" : "在线支付";
    }

    private static JsonObject printData(JsonObject order) {
        JsonObject message = new JsonObject();
        message.addProperty("value", get(order, "buyer_message"));
        JsonObject data = new JsonObject();
        data.add("buyer_message", message);
        return data;
    }

    private JsonArray incomeLines(JsonObject order) {
        JsonArray lines = new JsonArray();
        lines.add(incomeLine("1", "商品金额", yuan(goodsMoney(order)), TEXT, ""));
        lines.add(incomeLine("2", "打包费", yuan(amount(get(order, "package_fee"))), TEXT, ""));
        if (amount(get(order, "discount")).signum() > 0) {
            lines.add(incomeLine("1", "商家活动支出", "-" + yuan(amount(get(order, "discount"))), RED, ""));
        }
        lines.add(incomeLine("1", "平台服务费", "-" + yuan(commission(order)), RED, "按商品金额、打包费减商家优惠后的8%收取"));
        if ("2".equals(get(order, "delivery"))) {
            lines.add(incomeLine("1", "配送费", yuan(amount(get(order, "shipping_fee"))), TEXT, "商家自配送，配送费归商家"));
        }
        if (order.has("adjust") && order.get("adjust").isJsonObject()) {
            JsonObject adjust = order.getAsJsonObject("adjust");
            lines.add(incomeLine("1", "平台调整", signedYuan(amount(get(adjust, "adjust_money"))), RED, get(adjust, "adjust_reason")));
        }
        BigDecimal refund = refund(order);
        if (refund.signum() > 0) {
            lines.add(incomeLine("1", "退款", "-" + yuan(refund), RED, "顾客售后退款"));
        }
        return lines;
    }

    private static JsonObject pair(String name, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("name", name);
        pair.addProperty("value", value);
        return pair;
    }

    private static JsonObject income(String name, String value, String notice) {
        JsonObject income = pair(name, value);
        income.addProperty("notice", notice);
        return income;
    }

    private static JsonObject incomeLine(String level, String name, String value, String color, String notice) {
        JsonObject line = pair(name, value);
        line.addProperty("level", level);
        line.addProperty("color", color);
        line.addProperty("notice", notice);
        return line;
    }

    private static JsonObject otherLine(String level, String name, String mark, String color, String value) {
        JsonObject line = pair(name, value);
        line.addProperty("level", level);
        line.addProperty("mark", mark);
        line.addProperty("color", color);
        return line;
    }

    /**
     * An order known only from the finance lines (FinanceRoutes' "bill_orders"): its detail as a
     * finished order, as the bill screens open it.
     */
    private JsonObject billedOrder(String orderId) {
        JsonElement lines = server.section("bill_orders");
        if (lines == null || !lines.isJsonArray()) {
            return null;
        }
        for (JsonObject line : each(lines.getAsJsonArray())) {
            if (!get(line, "order_id").equals(orderId)) {
                continue;
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("order_no", get(line, "order_no"));
            order.addProperty("order_day_no", get(line, "order_day_no"));
            LocalDate date = line.has("days_ago") ? LocalDate.now().minusDays(line.get("days_ago").getAsLong())
                    : LocalDate.parse(get(line, "date"));
            String time = get(line, "time").isEmpty() ? "12:00" : get(line, "time");
            order.addProperty("placed", date.atTime(LocalTime.parse(time)).format(FULL));
            order.addProperty("state", "2".equals(get(line, "type")) ? "refunded" : "completed");
            order.addProperty("receiver_name", "顾客");
            JsonObject goods = new JsonObject();
            goods.addProperty("pocket", "1");
            goods.addProperty("goods_name", "订单商品");
            goods.addProperty("sku_name", "");
            goods.addProperty("num", "1");
            goods.addProperty("price", get(line, "order_money"));
            JsonArray list = new JsonArray();
            list.add(goods);
            order.add("goods", list);
            JsonObject data = detail(order);
            data.add("operations", new JsonArray());
            data.add("settlement", income("本单结算", yuan(amount(get(line, "income"))), "已计入账单"));
            data.add("seller_money", pair("预计收入", yuan(amount(get(line, "income")))));
            return data;
        }
        return null;
    }

    // ---- money ----

    static BigDecimal amount(String value) {
        try {
            return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String yuan(BigDecimal value) {
        return "¥" + text(value);
    }

    private static String signedYuan(BigDecimal value) {
        return (value.signum() < 0 ? "-" : "+") + yuan(value.abs());
    }

    private static BigDecimal goodsMoney(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : each(order.getAsJsonArray("goods"))) {
            sum = sum.add(amount(get(line, "price")).multiply(amount(get(line, "num"))));
        }
        return sum;
    }

    private static int goodsCount(JsonObject order) {
        int count = 0;
        for (JsonObject line : each(order.getAsJsonArray("goods"))) {
            count += amount(get(line, "num")).intValue();
        }
        return count;
    }

    /** What the customer paid. */
    static BigDecimal total(JsonObject order) {
        return goodsMoney(order).add(amount(get(order, "package_fee"))).add(amount(get(order, "shipping_fee")))
                .subtract(amount(get(order, "discount")));
    }

    private static BigDecimal commission(JsonObject order) {
        return goodsMoney(order).add(amount(get(order, "package_fee"))).subtract(amount(get(order, "discount")))
                .multiply(COMMISSION_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /** What the store earns before adjustments and refunds (a self-delivering store keeps the delivery fee). */
    static BigDecimal sellerMoney(JsonObject order) {
        BigDecimal money = goodsMoney(order).add(amount(get(order, "package_fee"))).subtract(amount(get(order, "discount")))
                .subtract(commission(order));
        return "2".equals(get(order, "delivery")) ? money.add(amount(get(order, "shipping_fee"))) : money;
    }

    private static BigDecimal refund(JsonObject order) {
        if (order.has("aftersale") && order.get("aftersale").isJsonObject()
                && order.getAsJsonObject("aftersale").get("status").getAsInt() == 2) {
            return amount(get(order.getAsJsonObject("aftersale"), "refund_amount"));
        }
        return BigDecimal.ZERO;
    }

    /** What the order brings the store: nothing once cancelled, less any refund and adjustment. */
    static BigDecimal income(JsonObject order) {
        if ("cancelled".equals(get(order, "state"))) {
            return BigDecimal.ZERO;
        }
        BigDecimal money = sellerMoney(order).subtract(refund(order));
        if (order.has("adjust") && order.get("adjust").isJsonObject()) {
            money = money.add(amount(get(order.getAsJsonObject("adjust"), "adjust_money")));
        }
        return money.max(BigDecimal.ZERO);
    }

    /** An order that counts in the figures: neither cancelled nor refunded. */
    static boolean valid(JsonObject order) {
        return !Arrays.asList("cancelled", "refunded").contains(get(order, "state"));
    }

    // ---- helpers ----

    /** When the order was placed; seeded relative times are fixed on first use. */
    static LocalDateTime placed(JsonObject order) {
        fixTimes(order);
        return LocalDateTime.parse(get(order, "placed"), FULL);
    }

    private static void fixTimes(JsonObject order) {
        if (order.has("placed")) {
            return;
        }
        LocalDateTime placed;
        if (order.has("minutes_ago")) {
            placed = LocalDateTime.now().minusMinutes(order.get("minutes_ago").getAsLong());
        } else {
            placed = LocalDate.now().minusDays(order.get("days_ago").getAsLong()).atTime(LocalTime.parse(get(order, "time")));
        }
        order.addProperty("placed", placed.format(FULL));
        if (order.has("prepare_in")) {
            order.addProperty("prepare_until", LocalDateTime.now().plusMinutes(order.get("prepare_in").getAsLong()).format(FULL));
            order.remove("prepare_in");
        }
    }

    private JsonObject known(Map<String, String> p) {
        JsonObject order = order(required(p, "order_id", "缺少订单号"));
        if (order == null) {
            throw new ReplacementServer.Refused("订单不存在");
        }
        return order;
    }

    private static void inState(JsonObject order, String desc, String... states) {
        if (!Arrays.asList(states).contains(get(order, "state"))) {
            throw new ReplacementServer.Refused(desc);
        }
    }

    /** A step on the way: the order must be in one state, with this delivery mode, and moves on. */
    private ReplacementServer.Handler step(String delivery, String from, String to, String desc) {
        return p -> {
            JsonObject order = known(p);
            if (!delivery.equals(get(order, "delivery"))) {
                throw new ReplacementServer.Refused("订单配送方式不符");
            }
            inState(order, desc, from);
            order.addProperty("state", to);
            return null;
        };
    }

    static JsonObject rider(JsonObject order) {
        JsonElement rider = order.get("rider");
        return rider != null && rider.isJsonObject() ? rider.getAsJsonObject() : null;
    }

    /** The next platform rider, taken in turn from "riders". */
    private JsonObject nextRider() {
        JsonArray riders = server.section("riders").getAsJsonArray();
        int busy = 0;
        for (JsonObject order : each(orders())) {
            if (rider(order) != null) {
                busy++;
            }
        }
        return riders.get(busy % riders.size()).getAsJsonObject().deepCopy();
    }

    JsonObject storePosition() {
        return server.section("store_position").getAsJsonObject();
    }

    private JsonArray quickMessages() {
        return server.section("quick_messages").getAsJsonArray();
    }

    /** The texts of a GloableBean list (publicParams), as the app offers them. */
    private List<String> options(String key) {
        List<String> options = new ArrayList<>();
        JsonElement list = server.section("public_params").getAsJsonObject().get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement option : list.getAsJsonArray()) {
                options.add(option.getAsString());
            }
        }
        return options;
    }

    private static void merchantClient(Map<String, String> p) {
        if (!"merchant".equals(p.get("client_type"))) {
            throw new ReplacementServer.Refused("参数错误");
        }
    }

    /** The order and the template of a contact request of one notice type. */
    private JsonObject[] contactTemplate(Map<String, String> p, String noticeType) {
        merchantClient(p);
        if (!"1".equals(p.getOrDefault("order_type", "").trim())) {
            throw new ReplacementServer.Refused("参数错误");
        }
        JsonObject order = known(p);
        String messageId = required(p, "message_id", "请选择联系方式");
        for (JsonObject message : each(quickMessages())) {
            if (get(message, "id").equals(messageId) && get(message, "notice_type").equals(noticeType)) {
                if ("1".equals(get(message, "to_type")) && rider(order) == null) {
                    throw new ReplacementServer.Refused("该订单暂无骑手");
                }
                return new JsonObject[]{order, message};
            }
        }
        throw new ReplacementServer.Refused("联系方式不存在");
    }

    private static void record(JsonObject order, String list, JsonObject message) {
        boolean toRider = "1".equals(get(message, "to_type"));
        JsonObject record = new JsonObject();
        record.addProperty("message_id", get(message, "id"));
        record.addProperty("to", toRider ? "rider" : "client");
        record.addProperty("mobile", toRider ? get(rider(order), "mobile") : get(order, "receiver_mobile"));
        record.addProperty("content", get(message, "template_content"));
        record.addProperty("time", LocalDateTime.now().format(FULL));
        if (!order.has(list) || !order.get(list).isJsonArray()) {
            order.add(list, new JsonArray());
        }
        order.getAsJsonArray(list).add(record);
    }

    private static int status(String value, int max) {
        String trimmed = value == null ? "" : value.trim();
        int status = trimmed.matches("\\d") ? Integer.parseInt(trimmed) : 0;
        if (status < 1 || status > max) {
            throw new ReplacementServer.Refused("参数错误");
        }
        return status;
    }

    private static boolean matches(JsonObject order, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"order_no", "receiver_name", "receiver_mobile", "receiver_address"}) {
            text.append(get(order, key)).append('\n');
        }
        for (JsonObject line : each(order.getAsJsonArray("goods"))) {
            text.append(get(line, "goods_name")).append('\n');
        }
        return text.toString().contains(keyword) || get(order, "order_day_no").equals(keyword.replace("#", ""));
    }

    private static List<JsonObject> latestFirst(List<JsonObject> orders) {
        orders.sort(Comparator.comparing(OrderRoutes::placed).reversed());
        return orders;
    }

    static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                if (element != null && !(element instanceof JsonNull)) {
                    list.add(element.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** A page of rows: data{page, count (number of pages), list}. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        String sent = p.getOrDefault("page", "").trim();
        int page = sent.matches("\\d{1,6}") && Integer.parseInt(sent) > 0 ? Integer.parseInt(sent) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", String.valueOf(page));
        data.addProperty("count", String.valueOf((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("list", list);
        return data;
    }
}
