// Part of the replacement server (see ReplacementServer): the marketing-activity paths. The types
// the merchant can create ("activity_types"), the created activities ("activities": each
// {dataid, typeid, contents{start_time, end_time, rules[]}} as checked from addActivity's
// contents) and the coupon hints ("coupon_suggest") live in the server's state; the list rows of
// the created activities are derived from them on each request.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

class ActivityRoutes {
    private static final String MONEY = "\\d+(\\.\\d{1,2})?";

    private final ReplacementServer server;

    ActivityRoutes(ReplacementServer server) {
        this.server = server;
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("Merchant/activityTypes", p -> {
            JsonObject data = new JsonObject();
            data.add("list", server.activityTypes().deepCopy());
            return data;
        });
        routes.put("Merchant/activitys", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : server.activities()) {
                list.add(row(element.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        routes.put("Merchant/cancelActivity", p -> {
            JsonObject activity = server.activity(p.get("dataid"));
            if (activity == null || !get(activity, "typeid").equals(p.get("typeid"))) {
                throw new ReplacementServer.Refused("活动不存在或已取消");
            }
            server.activities().remove(activity);
            return null;
        });
        routes.put("Merchant/addActivity", this::add);
        routes.put("merchant/couponSuggest", p -> server.couponSuggest().deepCopy());
    }

    private JsonObject type(String typeid) {
        for (JsonElement element : server.activityTypes()) {
            if (get(element.getAsJsonObject(), "typeid").equals(typeid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A row of the created list (ActivityBean's list item). */
    private JsonObject row(JsonObject activity) {
        JsonObject type = type(get(activity, "typeid"));
        JsonObject contents = activity.getAsJsonObject("contents");
        JsonObject row = new JsonObject();
        row.addProperty("typeid", get(activity, "typeid"));
        row.addProperty("dataid", get(activity, "dataid"));
        row.addProperty("title", type == null ? "" : get(type, "title"));
        row.addProperty("subtitle", get(contents, "start_time") + " 至 " + get(contents, "end_time"));
        row.addProperty("activity_des", summary(get(activity, "typeid"), contents.getAsJsonArray("rules")));
        row.addProperty("image", type == null ? "" : get(type, "image"));
        return row;
    }

    private String summary(String typeid, JsonArray rules) {
        List<String> parts = new ArrayList<>();
        for (JsonElement element : rules) {
            JsonObject rule = element.getAsJsonObject();
            switch (typeid) {
                case "1":
                    parts.add("满" + get(rule, "price") + "减" + get(rule, "discount"));
                    break;
                case "2":
                    parts.add("满" + get(rule, "price") + "元赠" + get(rule, "gift_name"));
                    break;
                case "3":
                    parts.add("新客下单立减" + get(rule, "discount") + "元");
                    break;
                case "5": {
                    JsonObject goods = server.goods(get(rule, "goods_id"));
                    String text = (goods == null ? "" : get(goods, "goods_name") + " ")
                            + ("1".equals(get(rule, "type")) ? get(rule, "discount") + "折" : "特价" + get(rule, "discount") + "元");
                    parts.add(get(rule, "max_buy").isEmpty() ? text : text + "，每单限购" + get(rule, "max_buy") + "份");
                    break;
                }
                case "6":
                    parts.add(get(rule, "title") + "：下单满" + get(rule, "price") + "元返" + get(rule, "coupon_money")
                            + "元券，满" + get(rule, "coupon_price") + "元可用，" + get(rule, "coupon_days") + "天有效，共"
                            + get(rule, "coupon_count") + "张");
                    break;
                default:
                    break;
            }
        }
        return String.join("，", parts);
    }

    private Object add(Map<String, String> p) {
        String typeid = p.getOrDefault("typeid", "").trim();
        if (type(typeid) == null) {
            throw new ReplacementServer.Refused("活动类型不存在");
        }
        JsonObject sent;
        try {
            sent = JsonParser.parseString(required(p, "contents", "缺少活动内容")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ReplacementServer.Refused("活动内容格式错误");
        }
        String start = get(sent, "start_time").trim();
        String end = get(sent, "end_time").trim();
        if (start.isEmpty()) {
            throw new ReplacementServer.Refused("请选择开始时间");
        }
        if (end.isEmpty()) {
            throw new ReplacementServer.Refused("请选择结束时间");
        }
        if (time(end, true).isBefore(time(start, false))) {
            throw new ReplacementServer.Refused("结束时间不能早于开始时间");
        }
        JsonElement given = sent.get("rules");
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            throw new ReplacementServer.Refused("请设置活动规则");
        }
        JsonArray rules = new JsonArray();
        Set<String> prices = new HashSet<>();
        for (JsonElement element : given.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw new ReplacementServer.Refused("活动内容格式错误");
            }
            JsonObject rule = rule(typeid, element.getAsJsonObject());
            if ("1".equals(typeid) && !prices.add(String.valueOf(Double.parseDouble(get(rule, "price"))))) {
                throw new ReplacementServer.Refused("满减门槛不能重复");
            }
            rules.add(rule);
        }

        JsonObject contents = new JsonObject();
        contents.addProperty("start_time", start);
        contents.addProperty("end_time", end);
        contents.add("rules", rules);
        JsonObject activity = new JsonObject();
        activity.addProperty("dataid", nextId());
        activity.addProperty("typeid", typeid);
        activity.add("contents", contents);
        server.activities().add(activity);
        return null;
    }

    /** One rule, checked and kept with its type's keys only. */
    private JsonObject rule(String typeid, JsonObject in) {
        JsonObject rule = new JsonObject();
        switch (typeid) {
            case "1": {
                String price = money(in, "price", "请输入满减门槛金额");
                String discount = money(in, "discount", "请输入减免金额");
                if (Double.parseDouble(discount) >= Double.parseDouble(price)) {
                    throw new ReplacementServer.Refused("减免金额须小于门槛金额");
                }
                rule.addProperty("price", price);
                rule.addProperty("discount", discount);
                break;
            }
            case "2":
                rule.addProperty("price", money(in, "price", "请输入满赠门槛金额"));
                rule.addProperty("gift_name", text(in, "gift_name", "请输入赠品名称"));
                break;
            case "3":
                rule.addProperty("discount", money(in, "discount", "请输入立减金额"));
                break;
            case "5": {
                JsonObject goods = server.goods(get(in, "goods_id").trim());
                if (goods == null) {
                    throw new ReplacementServer.Refused("请选择活动商品");
                }
                String type = get(in, "type").trim();
                if (!"1".equals(type) && !"2".equals(type)) {
                    throw new ReplacementServer.Refused("请选择价格设置方式");
                }
                String discount = money(in, "discount", "请输入活动力度");
                double value = Double.parseDouble(discount);
                if ("1".equals(type) && value >= 10) {
                    throw new ReplacementServer.Refused("折扣须在0.1-9.9折之间");
                }
                if ("2".equals(type) && value >= lowestPrice(goods)) {
                    throw new ReplacementServer.Refused("活动价须低于商品原价");
                }
                String maxBuy = get(in, "max_buy").trim();
                if (!maxBuy.isEmpty() && (!maxBuy.matches("\\d{1,6}") || Integer.parseInt(maxBuy) == 0)) {
                    throw new ReplacementServer.Refused("每单限购份数须为正整数");
                }
                rule.addProperty("goods_id", get(goods, "goods_id"));
                rule.addProperty("type", type);
                rule.addProperty("discount", discount);
                rule.addProperty("max_buy", maxBuy);
                break;
            }
            case "6": {
                String title = text(in, "title", "请输入活动名称");
                String price = money(in, "price", "请输入返券门槛金额");
                String couponMoney = money(in, "coupon_money", "请输入优惠金额");
                String couponPrice = money(in, "coupon_price", "请输入使用条件");
                if (Double.parseDouble(couponMoney) >= Double.parseDouble(couponPrice)) {
                    throw new ReplacementServer.Refused("优惠金额须小于使用条件金额");
                }
                rule.addProperty("price", price);
                rule.addProperty("title", title);
                rule.addProperty("coupon_money", couponMoney);
                rule.addProperty("coupon_price", couponPrice);
                rule.addProperty("coupon_days", count(in, "coupon_days", "请输入有效期", "有效期须为正整数天数"));
                rule.addProperty("coupon_count", count(in, "coupon_count", "请输入发放数量", "发放数量须为正整数"));
                break;
            }
            default:
                throw new ReplacementServer.Refused("该活动暂不支持创建");
        }
        return rule;
    }

    /** A positive amount (up to 2 decimals). */
    private static String money(JsonObject in, String key, String missing) {
        String value = get(in, key).trim();
        if (value.isEmpty()) {
            throw new ReplacementServer.Refused(missing);
        }
        if (!value.matches(MONEY)) {
            throw new ReplacementServer.Refused("金额格式错误");
        }
        if (Double.parseDouble(value) <= 0) {
            throw new ReplacementServer.Refused("金额须大于0");
        }
        return value;
    }

    private static String count(JsonObject in, String key, String missing, String wrong) {
        String value = get(in, key).trim();
        if (value.isEmpty()) {
            throw new ReplacementServer.Refused(missing);
        }
        if (!value.matches("\\d{1,6}") || Integer.parseInt(value) == 0) {
            throw new ReplacementServer.Refused(wrong);
        }
        return value;
    }

    private static String text(JsonObject in, String key, String missing) {
        String value = get(in, key).trim();
        if (value.isEmpty()) {
            throw new ReplacementServer.Refused(missing);
        }
        return value;
    }

    private static double lowestPrice(JsonObject goods) {
        double lowest = Double.MAX_VALUE;
        for (JsonElement sku : goods.getAsJsonArray("sku_list")) {
            try {
                lowest = Math.min(lowest, Double.parseDouble(get(sku.getAsJsonObject(), "price")));
            } catch (NumberFormatException e) {
                // a price that is not a number sets no bound
            }
        }
        return lowest;
    }

    /** "yyyy-MM-dd" (the pickers' format), or with " HH:mm" / " HH:mm:ss"; a bare end date counts to its day's end. */
    private static LocalDateTime time(String value, boolean end) {
        try {
            if (value.length() == 10) {
                LocalDate date = LocalDate.parse(value);
                return end ? date.atTime(LocalTime.MAX) : date.atStartOfDay();
            }
            return LocalDateTime.parse(value, DateTimeFormatter.ofPattern(value.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss"));
        } catch (DateTimeParseException e) {
            throw new ReplacementServer.Refused("时间格式错误");
        }
    }

    private String nextId() {
        long max = 0;
        for (JsonElement element : server.activities()) {
            try {
                max = Math.max(max, Long.parseLong(get(element.getAsJsonObject(), "dataid")));
            } catch (NumberFormatException e) {
                // not a number: no bearing on the next id
            }
        }
        return String.valueOf(max + 1);
    }
}
