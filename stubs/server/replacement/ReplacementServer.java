// Replacement of the platform's servers (the merchant API, the IM host), which cannot be had:
// one in-process HTTP server on loopback that answers the paths the app's PostApi calls, with the
// envelope its callbacks read ({"code": "200", "desc": ..., "data": ...}). Its state lives in
// memory for one run, seeded from seed.json beside it; SMS codes are made per request and printed
// (the stand-in of the SMS gateway). Point the app at it with the system property "api.host".
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ReplacementServer extends Dispatcher {
    private static final String API = "/index.php/api/";
    private static final String IM = "/api/";

    /** A request the server turns down: answered with a non-200 code and this desc. */
    static class Refused extends RuntimeException {
        Refused(String desc) {
            super(desc);
        }
    }

    interface Handler {
        /** Answers the request's params with the envelope's data (null for none). */
        Object handle(Map<String, String> params);
    }

    private final MockWebServer web = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private JsonObject state;

    public ReplacementServer() {
        reset();
        accountRoutes();
        storeRoutes();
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
    }

    public synchronized JsonObject account() {
        return state.getAsJsonObject("account");
    }

    public synchronized JsonObject profile() {
        return state.getAsJsonObject("profile");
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

    private String get(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String required(Map<String, String> params, String key, String desc) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(desc);
        }
        return value;
    }

    private void sendSms(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.remove(purpose + " " + mobile);
        smsCodes.put(purpose + " " + mobile, code);
        System.out.println("[SMS] to " + mobile + ": " + code + " (" + purpose + ")");
    }

    /** A code is good once, for the purpose it was asked for. */
    private void useSms(String purpose, String mobile, String code) {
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

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String route = path.startsWith(API) ? path.substring(API.length())
                : path.startsWith(IM) ? path.substring(IM.length()) : path;
        Handler handler = routes.get(route);
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> params = form(url.encodedQuery());
        params.putAll(form(request.getBody().readUtf8()));
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            try {
                Object data = handler.handle(params);
                envelope.addProperty("code", "200");
                envelope.addProperty("desc", "操作成功");
                if (data != null) {
                    envelope.add("data", gson.toJsonTree(data));
                }
            } catch (Refused refused) {
                envelope.addProperty("code", "500");
                envelope.addProperty("desc", refused.getMessage());
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(envelope.toString());
    }
}
