// Part of the replacement server (see ReplacementServer): the store-settings paths. Every setting
// lives flat in the server's "profile": the fields merchantCenter answers (MyInfoBean's data) plus
// the rest days (is_week, week_data, is_date, date_data), the agreement (is_agreement), cash on
// delivery (is_open_cod, cod_max, platform_guarantee, applet_guarantee), pick-up (pickup,
// pickup_image, pickup_address) and the balance exchange (is_balance_exchange, exchange_money).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

class StoreRoutes {
    /** What merchantCenter answers (licences, a list, is added apart). */
    private static final String[] CENTER_FIELDS = {"image", "name", "status", "status_desc", "class_name", "work_time",
            "phone", "address", "notice", "hzxy_url", "glgf_url", "sign_image", "print_count", "order_remind",
            "auto_receive", "is_delivery", "delivery_note", "only_self_delivery", "device_auth"};
    private static final int MAX_LICENCES = 9;
    private static final String MONEY = "\\d+(\\.\\d{1,2})?";
    private static final String TIME = "([01]\\d|2[0-3]):[0-5]\\d";

    private final ReplacementServer server;

    StoreRoutes(ReplacementServer server) {
        this.server = server;
    }

    private JsonObject profile() {
        return server.profile();
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("merchant/merchantCenter", p -> {
            JsonObject data = new JsonObject();
            for (String key : CENTER_FIELDS) {
                data.addProperty(key, get(profile(), key));
            }
            data.add("licences", licences().deepCopy());
            return data;
        });
        routes.put("merchant/updateWorktime", p -> {
            String start = required(p, "start_time", "请选择开始时间").trim();
            String end = required(p, "end_time", "请选择结束时间").trim();
            if (!start.matches(TIME) || !end.matches(TIME)) {
                throw new ReplacementServer.Refused("营业时间格式错误");
            }
            if (end.compareTo(start) <= 0) {
                throw new ReplacementServer.Refused("结束时间须晚于开始时间");
            }
            profile().addProperty("work_time", start + "-" + end);
            return null;
        });
        routes.put("merchant/uploadLicenceImages", p -> {
            JsonArray kept = new JsonArray();
            for (String url : p.getOrDefault("old_images", "").split(",")) {
                if (url.trim().isEmpty()) {
                    continue;
                }
                if (!licences().contains(new JsonPrimitive(url.trim()))) {
                    throw new ReplacementServer.Refused("原图片不存在");
                }
                kept.add(url.trim());
            }
            List<ReplacementServer.FilePart> files = server.files();
            if (kept.size() + files.size() > MAX_LICENCES) {
                throw new ReplacementServer.Refused("最多上传" + MAX_LICENCES + "张图片");
            }
            if (kept.size() + files.size() == 0) {
                throw new ReplacementServer.Refused("请至少上传一张证照图片");
            }
            for (ReplacementServer.FilePart file : files) {
                if (file.bytes.length == 0) {
                    throw new ReplacementServer.Refused("图片上传失败");
                }
            }
            for (ReplacementServer.FilePart file : files) {
                kept.add(server.url(server.saveUpload("licence", file)));
            }
            profile().add("licences", kept);
            return null;
        });
        routes.put("Merchant/uploadSignImage", p -> {
            ReplacementServer.FilePart sign = null;
            for (ReplacementServer.FilePart file : server.files()) {
                if ("sign_image".equals(file.name) && file.bytes.length > 0) {
                    sign = file;
                }
            }
            if (sign == null) {
                throw new ReplacementServer.Refused("请上传签名图片");
            }
            profile().addProperty("sign_image", server.url(server.saveUpload("sign", sign)));
            return null;
        });

        routes.put("Merchant/onOffBusiness", p -> {
            String status = oneOf(p.get("status"), "1", "2");
            if ("1".equals(status) && !"1".equals(get(profile(), "is_agreement"))) {
                throw new ReplacementServer.Refused("请先同意商家经营协议");
            }
            profile().addProperty("status", status);
            profile().addProperty("status_desc", "1".equals(status) ? "营业中" : "休息中");
            return null;
        });
        routes.put("Merchant/showDW", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("m_status", "1".equals(get(profile(), "status")) ? 1 : 2);
            data.addProperty("is_week", "1".equals(get(profile(), "is_week")) ? 1 : 2);
            data.addProperty("week_data", get(profile(), "week_data"));
            data.addProperty("is_date", "1".equals(get(profile(), "is_date")) ? 1 : 2);
            data.addProperty("date_data", get(profile(), "date_data"));
            JsonArray tips = new JsonArray();
            if (!"1".equals(get(profile(), "status"))) {
                tips.add("店铺已暂停营业，顾客暂时无法下单");
            }
            if ("1".equals(get(profile(), "is_week")) && !get(profile(), "week_data").isEmpty()) {
                tips.add("每周" + get(profile(), "week_data") + "休息");
            }
            if ("1".equals(get(profile(), "is_date")) && !get(profile(), "date_data").isEmpty()) {
                tips.add("每月" + get(profile(), "date_data") + "休息");
            }
            data.add("show_tip", tips);
            return data;
        });
        routes.put("Merchant/setDW", p -> {
            String type = oneOf(p.get("type"), "1", "2");
            String isSet = oneOf(p.get("is_set"), "1", "2");
            List<String> days = new ArrayList<>();
            for (String day : p.getOrDefault("set_data", "").split(",")) {
                if (!day.trim().isEmpty()) {
                    days.add(day.trim());
                }
            }
            if ("1".equals(isSet) && days.isEmpty()) {
                throw new ReplacementServer.Refused("请选择休息日");
            }
            if ("1".equals(type)) {
                Set<String> week = new LinkedHashSet<>(days);
                if (week.size() > 7) {
                    throw new ReplacementServer.Refused("休息日格式错误");
                }
                if (!week.isEmpty()) {
                    profile().addProperty("week_data", String.join("、", week));
                }
                profile().addProperty("is_week", isSet);
            } else {
                Set<Integer> month = new TreeSet<>();
                for (String day : days) {
                    int number = day.matches("\\d{1,2}") ? Integer.parseInt(day) : 0;
                    if (number < 1 || number > 31) {
                        throw new ReplacementServer.Refused("日期格式错误");
                    }
                    month.add(number);
                }
                if (!month.isEmpty()) {
                    List<String> shown = new ArrayList<>();
                    for (int day : month) {
                        shown.add(day + "号");
                    }
                    profile().addProperty("date_data", String.join("、", shown));
                }
                profile().addProperty("is_date", isSet);
            }
            return null;
        });
        routes.put("Merchant/agreement", p -> {
            profile().addProperty("is_agreement", oneOf(p.get("status"), "1", "2"));
            return null;
        });

        routes.put("Merchant/autoReceive", flag("auto_receive"));
        routes.put("Merchant/orderRemind", flag("order_remind"));
        routes.put("Merchant/openDelivery", flag("is_delivery"));
        routes.put("merchant/updatePrintCount", p -> {
            String count = required(p, "print_count", "请选择打印张数").replace("张", "").trim();
            int number = count.matches("\\d{1,2}") ? Integer.parseInt(count) : 0;
            if (number < 1 || number > 10) {
                throw new ReplacementServer.Refused("打印张数须为1-10张");
            }
            profile().addProperty("print_count", String.valueOf(number));
            return null;
        });

        routes.put("Merchant/cashOnDelivery", p -> {
            String type = oneOf(p.get("type"), "1", "2");
            if ("2".equals(type)) {
                String max = p.getOrDefault("cod_max", "").trim();
                if (!max.isEmpty()) {
                    if (!max.matches(MONEY)) {
                        throw new ReplacementServer.Refused("货到付款额度请输入数字");
                    }
                    String open = oneOf(p.get("is_open_cod"), "1", "0");
                    profile().addProperty("is_open_cod", open);
                    profile().addProperty("cod_max", max);
                }
                for (String key : new String[]{"platform_guarantee", "applet_guarantee"}) {
                    String value = p.getOrDefault(key, "").trim();
                    // "-1" (not offered to this store) stays; "" leaves the setting as it is.
                    if (!"-1".equals(get(profile(), key)) && !value.isEmpty()) {
                        profile().addProperty(key, oneOf(value, "1", "0"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"is_open_cod", "cod_max", "platform_guarantee", "applet_guarantee"}) {
                data.addProperty(key, get(profile(), key));
            }
            return data;
        });

        routes.put("Merchant/getPickup", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("pickup", get(profile(), "pickup"));
            data.addProperty("address", get(profile(), "pickup_address"));
            data.addProperty("pickup_image", get(profile(), "pickup_image"));
            return data;
        });
        routes.put("Merchant/uploadImage", p -> {
            String bucket = required(p, "bucket", "缺少bucket参数").trim();
            if (!bucket.matches("[A-Za-z0-9_]{1,40}")) {
                throw new ReplacementServer.Refused("bucket参数错误");
            }
            List<ReplacementServer.FilePart> files = server.files();
            if (files.isEmpty() || files.get(0).bytes.length == 0) {
                throw new ReplacementServer.Refused("请选择要上传的图片");
            }
            String path = server.saveUpload(bucket, files.get(0));
            JsonObject data = new JsonObject();
            data.addProperty("image_url", path);
            data.addProperty("full_path", server.url(path));
            data.addProperty("domain", server.baseUrl());
            return data;
        });
        routes.put("Merchant/openPickup", p -> {
            String pickup = oneOf(p.get("pickup"), "1", "0");
            String address = p.getOrDefault("address", "").trim();
            if ("1".equals(pickup) && address.isEmpty()) {
                throw new ReplacementServer.Refused("请输入自提地址");
            }
            String image = p.getOrDefault("pickup_image", "").trim();
            if (!image.isEmpty() && !image.startsWith("http")) {
                throw new ReplacementServer.Refused("图片地址错误");
            }
            profile().addProperty("pickup", pickup);
            // An empty address (sent when pick-up is off) or image keeps the one stored.
            if (!address.isEmpty()) {
                profile().addProperty("pickup_address", address);
            }
            if (!image.isEmpty()) {
                profile().addProperty("pickup_image", image);
            }
            return null;
        });

        routes.put("Merchant/getExchangeInfo", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_balance_exchange", get(profile(), "is_balance_exchange"));
            data.addProperty("exchange_money", get(profile(), "exchange_money"));
            return data;
        });
        routes.put("Merchant/setExchangeInfo", p -> {
            String open = oneOf(p.get("is_balance_exchange"), "1", "0");
            String money = p.getOrDefault("exchange_money", "").trim();
            if ("1".equals(open) && money.isEmpty()) {
                throw new ReplacementServer.Refused("请输入兑换金额");
            }
            if (!money.isEmpty()) {
                if (!money.matches(MONEY)) {
                    throw new ReplacementServer.Refused("兑换金额格式错误");
                }
                if (Double.parseDouble(money) <= 0) {
                    throw new ReplacementServer.Refused("兑换金额须大于0");
                }
                profile().addProperty("exchange_money", money);
            }
            profile().addProperty("is_balance_exchange", open);
            return null;
        });
    }

    private JsonArray licences() {
        JsonElement licences = profile().get("licences");
        if (licences == null || !licences.isJsonArray()) {
            profile().add("licences", new JsonArray());
        }
        return profile().getAsJsonArray("licences");
    }

    /** A switch that saves status (1 on, 2 off) into one profile field. */
    private ReplacementServer.Handler flag(String field) {
        return p -> {
            profile().addProperty(field, oneOf(p.get("status"), "1", "2"));
            return null;
        };
    }

    /** The value if it is one of the allowed ones, else refused with 参数错误. */
    private static String oneOf(String value, String... allowed) {
        String trimmed = value == null ? "" : value.trim();
        for (String one : allowed) {
            if (one.equals(trimmed)) {
                return one;
            }
        }
        throw new ReplacementServer.Refused("参数错误");
    }
}
