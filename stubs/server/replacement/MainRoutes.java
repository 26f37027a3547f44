// Part of the replacement server (see ReplacementServer): the start, log-in and main-screen paths,
// and the notice socket. State sections: "public_params" (what takeout/publicParams answers: the
// app's GloableBean), "version" (version_code, the newest app version; min_version_code, the oldest
// one still allowed; update_content, url), "operate" (today's and yesterday's visits, the operating
// agreement's address and the operation tab's navs[]) and "store_position" (the store's lat/lng;
// reported "1" once the app has answered a position request over the socket). Today's figures and
// the trend charts are counted from the orders (see OrderRoutes).
//
// The notice socket: the app opens GET /merchant?uid=<uid> as a websocket (BuildConfig.SOCKET_URL
// sent to the api.host base) and reads AES texts (AES/CBC/PKCS5Padding, Base64; key and iv cut or
// zero-padded to 16 bytes, as the app's AesUtil) of {main, sub, content}. Tests push them with
// pushNewOrder, askPosition, pushRiderPosition and pushLogout, and read lastPosition().
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import static replacement.OrderRoutes.each;
import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

public class MainRoutes {
    private static final String AES_KEY = "YOUR_AES_KEY";
    private static final String AES_IV = "0000000000000000";
    private static final String SMS_LOGIN = "mlogin/getSmsCode";
    private static final String[] LOGIN_FIELDS = {"uid", "mobile", "jiguang_alias", "tencent_user_id", "tencent_user_sig"};

    /** The socket of each running server (tests reach it through a new MainRoutes(server)). */
    private static final Map<ReplacementServer, Notices> NOTICES = Collections.synchronizedMap(new WeakHashMap<>());

    private final ReplacementServer server;
    private final Notices notices;

    public MainRoutes(ReplacementServer server) {
        this.server = server;
        this.notices = NOTICES.computeIfAbsent(server, s -> new Notices());
    }

    /** The newest app version as stored: version_code, min_version_code, update_content, url. */
    public JsonObject version() {
        synchronized (server) {
            return server.section("version").getAsJsonObject();
        }
    }

    /** What takeout/publicParams answers, as stored (the app's GloableBean data). */
    public JsonObject publicParams() {
        synchronized (server) {
            return server.section("public_params").getAsJsonObject();
        }
    }

    /** The operation tab's stored part: today_visit, yesterday_visit, agreement_url, navs[]. */
    public JsonObject operateSettings() {
        synchronized (server) {
            return server.section("operate").getAsJsonObject();
        }
    }

    // ---- the notice socket, for tests ----

    /** Whether the app holds the notice socket open. */
    public boolean isSocketOpen() {
        return notices.open() != null;
    }

    /** Tells the app a new order came in (1/1): it reloads the order list and asks how to deliver it. */
    public void pushNewOrder(String orderId) {
        if (new OrderRoutes(server).order(orderId) == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        JsonObject content = new JsonObject();
        content.addProperty("order_id", orderId);
        push(1, 1, content);
    }

    /** Asks the app where the store is (2/1); its answer is kept (lastPosition). */
    public void askPosition() {
        push(2, 1, new JsonObject());
    }

    /** The store's position the app last sent ({lat, lng}), or null when it has sent none. */
    public JsonObject lastPosition() {
        synchronized (server) {
            JsonObject position = new OrderRoutes(server).storePosition();
            if (!"1".equals(get(position, "reported"))) {
                return null;
            }
            JsonObject last = new JsonObject();
            last.addProperty("lat", get(position, "lat"));
            last.addProperty("lng", get(position, "lng"));
            return last;
        }
    }

    /** The order's rider is now here: kept for tractOrder and sent to the app (2/2). */
    public void pushRiderPosition(String orderId, String lat, String lng) {
        synchronized (server) {
            JsonObject order = new OrderRoutes(server).order(orderId);
            JsonObject rider = order == null ? null : OrderRoutes.rider(order);
            if (rider == null) {
                throw new IllegalArgumentException("order " + orderId + " has no rider");
            }
            rider.addProperty("lat", lat);
            rider.addProperty("lon", lng);
        }
        JsonObject content = new JsonObject();
        content.addProperty("lat", lat);
        content.addProperty("lng", lng);
        push(2, 2, content);
    }

    /** Tells the app the account was logged in elsewhere (3/1). */
    public void pushLogout() {
        push(3, 1, new JsonObject());
    }

    private void push(int main, int sub, JsonObject content) {
        WebSocket socket = notices.open();
        if (socket == null) {
            throw new IllegalStateException("the notice socket is not open");
        }
        JsonObject message = new JsonObject();
        message.addProperty("main", main);
        message.addProperty("sub", sub);
        message.add("content", content);
        socket.send(aes(Cipher.ENCRYPT_MODE, message.toString()));
    }

    // ---- the paths ----

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("/merchant", p -> {
            if (!get(server.account(), "uid").equals(p.get("uid"))) {
                return new MockResponse().setResponseCode(403);
            }
            return new MockResponse().withWebSocketUpgrade(notices.listener(this));
        });

        routes.put("takeout/publicParams", p -> {
            if (!"2".equals(p.get("type"))) {
                throw new ReplacementServer.Refused("参数错误");
            }
            return server.section("public_params").deepCopy();
        });

        // A device that must be verified gets its SMS code with the password log-in.
        ReplacementServer.Handler login = routes.get("Mlogin/index");
        routes.put("Mlogin/index", p -> {
            Object data = login.handle(p);
            if ("1".equals(get(server.profile(), "device_auth"))) {
                server.sendSms(SMS_LOGIN, get(server.account(), "mobile"));
            }
            return data;
        });
        routes.put("mlogin/getSmsCode", p -> {
            server.sendSms(SMS_LOGIN, registered(p));
            return null;
        });
        routes.put("mlogin/smsLogin", p -> {
            String mobile = registered(p);
            server.useSms(SMS_LOGIN, mobile, required(p, "sms_code", "请输入验证码").trim());
            JsonObject data = new JsonObject();
            for (String key : LOGIN_FIELDS) {
                data.addProperty(key, get(server.account(), key));
            }
            data.addProperty("device_auth", get(server.profile(), "device_auth"));
            return data;
        });

        routes.put("common/checkVersion", p -> {
            if (!"2".equals(p.get("platform")) || !"1".equals(p.get("type"))) {
                throw new ReplacementServer.Refused("参数错误");
            }
            String number = p.getOrDefault("number", "").trim();
            if (!number.matches("\\d{1,9}")) {
                throw new ReplacementServer.Refused("版本号错误");
            }
            JsonObject version = version();
            int current = Integer.parseInt(number);
            boolean newer = current < Integer.parseInt(get(version, "version_code"));
            JsonObject data = new JsonObject();
            data.addProperty("sign", newer ? "1" : "0");
            data.addProperty("ismust", newer && current < Integer.parseInt(get(version, "min_version_code")) ? "1" : "0");
            data.addProperty("update_content", newer ? get(version, "update_content") : "");
            data.addProperty("url", newer ? get(version, "url") : "");
            return data;
        });

        routes.put("Merchant/operate", p -> operate());
        routes.put("merchant/operateCharts", p -> {
            String type = p.getOrDefault("type", "").trim();
            List<JsonObject> orders = each(new OrderRoutes(server).orders());
            JsonArray list = new JsonArray();
            LocalDate today = LocalDate.now();
            if ("1".equals(type) || "2".equals(type)) {
                int days = "1".equals(type) ? 7 : 30;
                for (int i = days - 1; i >= 0; i--) {
                    LocalDate day = today.minusDays(i);
                    list.add(point(day.format(DateTimeFormatter.ofPattern("MM-dd")), orders,
                            order -> OrderRoutes.placed(order).toLocalDate().equals(day)));
                }
            } else if ("3".equals(type)) {
                for (int i = 5; i >= 0; i--) {
                    YearMonth month = YearMonth.from(today).minusMonths(i);
                    list.add(point(month.toString(), orders, order -> YearMonth.from(OrderRoutes.placed(order)).equals(month)));
                }
            } else {
                throw new ReplacementServer.Refused("参数错误");
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    /** The account's mobile, when the request names it. */
    private String registered(Map<String, String> p) {
        String mobile = required(p, "mobile", "请输入手机号").trim();
        if (!mobile.equals(get(server.account(), "mobile"))) {
            throw new ReplacementServer.Refused("该手机号未注册");
        }
        return mobile;
    }

    private interface OrderFilter {
        boolean test(JsonObject order);
    }

    private static JsonObject point(String date, List<JsonObject> orders, OrderFilter filter) {
        BigDecimal income = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject order : orders) {
            if (OrderRoutes.valid(order) && filter.test(order)) {
                income = income.add(OrderRoutes.income(order));
                count++;
            }
        }
        JsonObject point = new JsonObject();
        point.addProperty("date", date);
        point.addProperty("income", OrderRoutes.text(income));
        point.addProperty("order_count", String.valueOf(count));
        return point;
    }

    /** The operation tab: today's figures beside yesterday's, the store's status and the menu. */
    private JsonObject operate() {
        JsonObject operate = server.section("operate").getAsJsonObject();
        List<JsonObject> orders = each(new OrderRoutes(server).orders());
        Day today = new Day(orders, LocalDate.now());
        Day yesterday = new Day(orders, LocalDate.now().minusDays(1));
        int waitDispatch = 0;
        for (JsonObject order : orders) {
            if ("wait_dispatch".equals(get(order, "state"))) {
                waitDispatch++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", get(server.profile(), "status"));
        data.addProperty("is_agreement", get(server.profile(), "is_agreement"));
        data.addProperty("agreement_url", get(operate, "agreement_url"));
        data.addProperty("today_income", OrderRoutes.text(today.income));
        data.addProperty("today_orders", String.valueOf(today.orders));
        data.addProperty("today_wait_dispatch", String.valueOf(waitDispatch));
        compare(data, "visit", "today_visit", new BigDecimal(get(operate, "today_visit")), new BigDecimal(get(operate, "yesterday_visit")), false);
        compare(data, "order", "today_order_count", BigDecimal.valueOf(today.buyers.size()), BigDecimal.valueOf(yesterday.buyers.size()), false);
        compare(data, "new_customer", "today_new_customer", BigDecimal.valueOf(today.newBuyers.size()),
                BigDecimal.valueOf(yesterday.newBuyers.size()), false);
        compare(data, "old_customer", "today_old_customer", BigDecimal.valueOf(today.buyers.size() - today.newBuyers.size()),
                BigDecimal.valueOf(yesterday.buyers.size() - yesterday.newBuyers.size()), false);
        compare(data, "income", null, today.income, yesterday.income, true);
        compare(data, "max_price", "today_max_price", today.max, yesterday.max, true);
        compare(data, "avg_price", "today_avg_price", today.average(), yesterday.average(), true);
        data.add("navs", operate.getAsJsonArray("navs").deepCopy());
        return data;
    }

    /** One figure of today (under todayKey), its difference to yesterday and the sign: "1" up or level, "2" down. */
    private static void compare(JsonObject data, String name, String todayKey, BigDecimal today, BigDecimal yesterday, boolean money) {
        if (todayKey != null) {
            data.addProperty(todayKey, money ? OrderRoutes.text(today) : today.toPlainString());
        }
        BigDecimal difference = today.subtract(yesterday);
        String shown = money ? OrderRoutes.text(difference.abs()) : difference.abs().toPlainString();
        data.addProperty(name + "_compare_yesterday", "较昨日" + (difference.signum() < 0 ? "-" : "+") + shown);
        data.addProperty(name + "_compare_yesterday_sign", difference.signum() < 0 ? "2" : "1");
    }

    /** One day's valid orders, counted. */
    private static final class Day {
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal max = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        int orders;
        final Set<String> buyers = new HashSet<>();
        final Set<String> newBuyers = new HashSet<>();

        Day(List<JsonObject> all, LocalDate date) {
            for (JsonObject order : all) {
                if (!OrderRoutes.valid(order) || !OrderRoutes.placed(order).toLocalDate().equals(date)) {
                    continue;
                }
                orders++;
                income = income.add(OrderRoutes.income(order));
                BigDecimal total = OrderRoutes.total(order);
                paid = paid.add(total);
                max = max.max(total);
                buyers.add(get(order, "buyer_id"));
                if ("1".equals(get(order, "order_num"))) {
                    newBuyers.add(get(order, "buyer_id"));
                }
            }
        }

        BigDecimal average() {
            return orders == 0 ? BigDecimal.ZERO : paid.divide(BigDecimal.valueOf(orders), 2, RoundingMode.HALF_UP);
        }
    }

    // ---- the socket ----

    /** The app's open socket, and the listener each upgrade gets. */
    private static final class Notices {
        private WebSocket open;

        synchronized WebSocket open() {
            return open;
        }

        WebSocketListener listener(MainRoutes routes) {
            return new WebSocketListener() {
                @Override
                public void onOpen(WebSocket socket, Response response) {
                    synchronized (Notices.this) {
                        open = socket;
                    }
                }

                @Override
                public void onMessage(WebSocket socket, String text) {
                    routes.received(text);
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    socket.close(1000, null);
                    closed(socket);
                }

                @Override
                public void onClosed(WebSocket socket, int code, String reason) {
                    closed(socket);
                }

                @Override
                public void onFailure(WebSocket socket, Throwable t, Response response) {
                    closed(socket);
                }
            };
        }

        private synchronized void closed(WebSocket socket) {
            if (open == socket) {
                open = null;
            }
        }
    }

    /** A message from the app: 2/1 answers a position request with the store's {lat, lng}. */
    private void received(String text) {
        String message = aes(Cipher.DECRYPT_MODE, text);
        if (message == null) {
            return;
        }
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();
        if (!"2".equals(get(json, "main")) || !"1".equals(get(json, "sub")) || !json.has("content")
                || !json.get("content").isJsonObject()) {
            return;
        }
        JsonObject content = json.getAsJsonObject("content");
        String lat = get(content, "lat");
        String lng = get(content, "lng");
        try {
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lng);
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        synchronized (server) {
            JsonObject position = new OrderRoutes(server).storePosition();
            position.addProperty("lat", lat);
            position.addProperty("lng", lng);
            position.addProperty("reported", "1");
        }
    }

    /** Encrypts text to Base64, or decrypts Base64 to text (null when it cannot), as the app's AesUtil. */
    private static String aes(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(AES_IV.getBytes(StandardCharsets.UTF_8), 16)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
