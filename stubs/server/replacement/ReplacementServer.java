// Replacement of the platform's servers (the merchant API, the IM host), which cannot be had:
// one in-process HTTP server on loopback that answers the paths the app's PostApi calls, with the
// envelope its callbacks read ({"code": "200", "desc": ..., "data": ...}). Its state lives in
// memory for one run, seeded from seed.json beside it; SMS codes are made per request and printed
// (the stand-in of the SMS gateway). Files sent in multipart forms are kept in memory and served
// back by GET under /uploads/. Point the app at it with the system property "api.host".
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ReplacementServer extends Dispatcher {
    private static final String API = "/index.php/api/";
    private static final String IM = "/api/";
    private static final String UPLOADS = "/uploads/";

    /** A request the server turns down: answered with a non-200 code (500 unless given) and this desc. */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String desc) {
            this("500", desc);
        }

        Refused(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A file part of a multipart form. */
    static class FilePart {
        final String name;
        final String filename;
        final byte[] bytes;

        FilePart(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    interface Handler {
        /**
         * Answers the request's params with the envelope's data (null for none); a MockResponse is
         * sent as it is (the notice socket's websocket upgrade).
         */
        Object handle(Map<String, String> params);
    }

    private final MockWebServer web = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> failures = new HashMap<>();
    private List<FilePart> files = Collections.emptyList();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private JsonObject state;

    public ReplacementServer() {
        reset();
        accountRoutes();
        storeRoutes();
        new GoodsRoutes(this).register(routes);
        new StoreRoutes(this).register(routes);
        new ActivityRoutes(this).register(routes);
        new FinanceRoutes(this).register(routes);
        new ReviewRoutes(this).register(routes);
        new OrderRoutes(this).register(routes);
        new ImRoutes(this).register(routes);
        new MainRoutes(this).register(routes);
    }

    /** Serves on a free loopback port. */
    public void start() throws IOException {
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The value for the "api.host" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + web.getPort();
    }

    public void stop() throws IOException {
        web.shutdown();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        state = gson.fromJson(new InputStreamReader(
                ReplacementServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        smsCodes.clear();
        uploads.clear();
        failures.clear();
    }

    /** The next request to the route fails as a server error does: code 500, this desc, no data. */
    public synchronized void failNext(String route, String desc) {
        failures.put(route, desc);
    }

    public synchronized JsonObject account() {
        return state.getAsJsonObject("account");
    }

    public synchronized JsonObject profile() {
        return state.getAsJsonObject("profile");
    }

    /** The goods categories, as stored: {id, name, sort}. */
    public synchronized JsonArray categories() {
        return state.getAsJsonArray("categories");
    }

    public synchronized JsonObject category(String id) {
        return find(categories(), "id", id);
    }

    /**
     * The goods, as stored: goods_info's fields (goods_id, goods_name, class_id, status "1" on the
     * shelf / "0" off, signature, img_id_arr, sku_list, attr_list, sale_time, ...) plus sort and
     * month_sales.
     */
    public synchronized JsonArray goods() {
        return state.getAsJsonArray("goods");
    }

    public synchronized JsonObject goods(String id) {
        return find(goods(), "goods_id", id);
    }

    /** The activity types the merchant can create: {typeid, title, subtitle, activity_des, image}. */
    public synchronized JsonArray activityTypes() {
        return state.getAsJsonArray("activity_types");
    }

    /**
     * The created activities, as stored: {dataid, typeid, contents{start_time, end_time, rules[]}}
     * (contents as addActivity sent it, checked and trimmed to the type's rule keys).
     */
    public synchronized JsonArray activities() {
        return state.getAsJsonArray("activities");
    }

    public synchronized JsonObject activity(String dataid) {
        return find(activities(), "dataid", dataid);
    }

    /** The coupon hints couponSuggest answers: {money_suggest, price_suggest}. */
    public synchronized JsonObject couponSuggest() {
        return state.getAsJsonObject("coupon_suggest");
    }

    /** Uploaded goods images: {id, path}; the bytes are at upload(path). */
    public synchronized JsonArray images() {
        return state.getAsJsonArray("images");
    }

    /** The bytes of an uploaded file, by its path (/uploads/...), or null. */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** An absolute URL on this server for a path. */
    public String url(String path) {
        return baseUrl() + path;
    }

    /** Keeps an uploaded file; answers its path, which GET serves back. */
    synchronized String saveUpload(String folder, FilePart file) {
        String name = file.filename == null ? "" : file.filename;
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot).toLowerCase();
        if (!extension.matches("\\.[a-z0-9]{1,5}")) {
            extension = ".jpg";
        }
        String path = UPLOADS + folder + "/" + (uploads.size() + 1) + extension;
        uploads.put(path, file.bytes);
        return path;
    }

    /** A top-level section of the state, by its name in seed.json (for the route classes). */
    synchronized JsonElement section(String name) {
        return state.get(name);
    }

    /** The file parts of the request being answered. */
    List<FilePart> files() {
        return files;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (get(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The last SMS code sent to this phone, as the merchant would read it. */
    public synchronized String smsCode(String mobile) {
        String last = null;
        for (Map.Entry<String, String> code : smsCodes.entrySet()) {
            if (code.getKey().endsWith(" " + mobile)) {
                last = code.getValue();
            }
        }
        return last;
    }

    static String get(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String required(Map<String, String> params, String key, String desc) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(desc);
        }
        return value;
    }

    void sendSms(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.remove(purpose + " " + mobile);
        smsCodes.put(purpose + " " + mobile, code);
        System.out.println("[SMS] to " + mobile + ": " + code + " (" + purpose + ")");
    }

    /** A code is good once, for the purpose it was asked for. */
    void useSms(String purpose, String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(purpose + " " + mobile))) {
            throw new Refused("验证码错误");
        }
        smsCodes.remove(purpose + " " + mobile);
    }

    private void accountRoutes() {
        routes.put("Mlogin/index", p -> {
            JsonObject account = account();
            if (!get(account, "username").equals(p.get("username")) || !get(account, "password").equals(p.get("password"))) {
                throw new Refused("账号或密码错误");
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"uid", "mobile", "jiguang_alias", "tencent_user_id", "tencent_user_sig"}) {
                data.addProperty(key, get(account, key));
            }
            data.addProperty("device_auth", get(profile(), "device_auth"));
            return data;
        });
        routes.put("takeout/getSmsCode", p -> {
            String mobile = required(p, "mobile", "请输入手机号");
            if (!mobile.equals(get(account(), "mobile"))) {
                throw new Refused("该手机号未注册");
            }
            sendSms("takeout/getSmsCode", mobile);
            return null;
        });
        routes.put("takeout/modifyPassword", p -> {
            String password = required(p, "password", "请输入新密码");
            useSms("takeout/getSmsCode", p.get("mobile"), p.get("sms_code"));
            account().addProperty("password", password);
            return null;
        });
        for (String purpose : new String[]{"merchant/getSmsCode", "Merchant/getSmsCode"}) {
            routes.put(purpose, p -> {
                sendSms(purpose, get(account(), "mobile"));
                return null;
            });
        }
        routes.put("merchant/modifyPassword", p -> {
            String password = required(p, "password", "请输入新密码");
            useSms("merchant/getSmsCode", get(account(), "mobile"), p.get("sms_code"));
            account().addProperty("password", password);
            return null;
        });
        routes.put("Merchant/setPayPassword", p -> {
            String password = required(p, "password", "请输入支付密码");
            useSms("Merchant/getSmsCode", get(account(), "mobile"), p.get("sms_code"));
            account().addProperty("pay_password", password);
            return null;
        });
        routes.put("Merchant/deviceAuth", p -> {
            String status = p.get("status");
            if (!"1".equals(status) && !"2".equals(status)) {
                throw new Refused("参数错误");
            }
            profile().addProperty("device_auth", status);
            return null;
        });
    }

    /** Saves one store-profile field from the form. */
    private Handler profileField(String param, String field, String desc) {
        return p -> {
            profile().addProperty(field, required(p, param, desc));
            return null;
        };
    }

    private void storeRoutes() {
        routes.put("merchant/updateNotice", p -> {
            profile().addProperty("notice", p.containsKey("notice") ? p.get("notice") : "");
            return null;
        });
        routes.put("merchant/updatePhone", profileField("phone", "phone", "电话不能为空"));
        routes.put("Merchant/modifyDeliveryNotes", profileField("delivery_note", "delivery_note", "请输入自配送说明"));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /**
     * Reads a multipart/form-data body: text parts go into params, file parts (those with a
     * filename) into files.
     */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, List<FilePart> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary"; seen with a CRLF in front, every delimiter looks alike.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + blank.length, next);
            Matcher name = NAME.matcher(headers.replace("\r\n", ";"));
            Matcher filename = FILENAME.matcher(headers);
            if (filename.find()) {
                files.add(new FilePart(name.find() ? name.group(1) : "", filename.group(1), content));
            } else if (name.find()) {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Serves an uploaded file back, by its path. */
    private MockResponse uploaded(String path) {
        byte[] bytes = upload(path);
        if (bytes == null) {
            return new MockResponse().setResponseCode(404);
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.startsWith(UPLOADS) && "GET".equals(request.getMethod())) {
            return uploaded(path);
        }
        String route = path.startsWith(API) ? path.substring(API.length())
                : path.startsWith(IM) ? path.substring(IM.length()) : path;
        Handler handler = routes.get(route);
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> params = form(url.encodedQuery());
        List<FilePart> parts = new ArrayList<>();
        byte[] body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            multipart(body, boundary.group(1), params, parts);
        } else {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            files = parts;
            try {
                if (failures.containsKey(route)) {
                    throw new Refused(failures.remove(route));
                }
                Object data = handler.handle(params);
                if (data instanceof MockResponse) {
                    return (MockResponse) data;
                }
                envelope.addProperty("code", "200");
                envelope.addProperty("desc", "操作成功");
                if (data != null) {
                    envelope.add("data", gson.toJsonTree(data));
                }
            } catch (Refused refused) {
                envelope.addProperty("code", refused.code);
                envelope.addProperty("desc", refused.getMessage());
            } finally {
                files = Collections.emptyList();
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(envelope.toString());
    }
}
