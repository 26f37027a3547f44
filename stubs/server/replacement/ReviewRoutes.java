// Part of the replacement server (see ReplacementServer): the reviews, the operating data and the
// feedback paths. State sections: "reviews" (id, order_no, name, imange (the reviewer's avatar),
// content, images[], scores, foods_scores, dispatch_scores, date, reply_content ("" until the
// merchant replies), reply_time), "operate_data" (yesterday's figures as shown, and the URLs of the
// three report pages on the platform's H5 site) and "feedback" (id, content, images[] (URLs
// of the kept photos), create_time).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

public class ReviewRoutes {
    private static final int PAGE_SIZE = 10;
    private static final int MAX_REPLY = 200;
    private static final int MAX_FEEDBACK = 500;
    private static final int MAX_PHOTOS = 3;

    private final ReplacementServer server;

    public ReviewRoutes(ReplacementServer server) {
        this.server = server;
    }

    // ---- the state, for tests ----

    public JsonArray reviews() {
        synchronized (server) {
            return server.section("reviews").getAsJsonArray();
        }
    }

    public JsonObject review(String id) {
        synchronized (server) {
            for (JsonObject review : each(reviews())) {
                if (get(review, "id").equals(id)) {
                    return review;
                }
            }
            return null;
        }
    }

    public JsonArray feedback() {
        synchronized (server) {
            return server.section("feedback").getAsJsonArray();
        }
    }

    public JsonObject operateData() {
        synchronized (server) {
            return server.section("operate_data").getAsJsonObject();
        }
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("Merchant/evaluateLists", p -> {
            String replied = p.getOrDefault("is_reply", "").trim();
            if (!"0".equals(replied) && !"1".equals(replied)) {
                throw new ReplacementServer.Refused("参数错误");
            }
            List<JsonObject> reviews = each(reviews());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject review : reviews) {
                if (get(review, "reply_content").isEmpty() == "0".equals(replied)) {
                    rows.add(row(review, "1".equals(replied)));
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> get(row, "date")).reversed());
            String sent = p.getOrDefault("page", "").trim();
            int page = sent.matches("\\d{1,6}") && Integer.parseInt(sent) > 0 ? Integer.parseInt(sent) : 1;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                list.add(rows.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", String.valueOf(page));
            data.addProperty("count", String.valueOf((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            data.addProperty("general_points", average(reviews, "scores"));
            data.addProperty("foods_points", average(reviews, "foods_scores"));
            data.addProperty("dispatch_points", average(reviews, "dispatch_scores"));
            data.add("list", list);
            return data;
        });
        routes.put("merchant/reply", p -> {
            JsonObject review = p.get("id") == null ? null : review(p.get("id").trim());
            if (review == null) {
                throw new ReplacementServer.Refused("评价不存在");
            }
            String content = required(p, "content", "请输入回复内容").trim();
            if (content.length() > MAX_REPLY) {
                throw new ReplacementServer.Refused("回复内容不能超过" + MAX_REPLY + "字");
            }
            review.addProperty("reply_content", content);
            review.addProperty("reply_time", now());
            return null;
        });

        routes.put("merchant/operateData", p -> operateData().deepCopy());

        routes.put("merchant/feedback", p -> {
            String content = required(p, "content", "请填写反馈和建议").trim();
            if (content.length() > MAX_FEEDBACK) {
                throw new ReplacementServer.Refused("反馈内容不能超过" + MAX_FEEDBACK + "字");
            }
            List<ReplacementServer.FilePart> files = server.files();
            if (files.size() > MAX_PHOTOS) {
                throw new ReplacementServer.Refused("最多上传" + MAX_PHOTOS + "张图片");
            }
            for (ReplacementServer.FilePart file : files) {
                if (file.bytes.length == 0) {
                    throw new ReplacementServer.Refused("图片上传失败");
                }
            }
            JsonArray images = new JsonArray();
            for (ReplacementServer.FilePart file : files) {
                images.add(server.url(server.saveUpload("feedback", file)));
            }
            long id = 0;
            for (JsonObject old : each(feedback())) {
                id = Math.max(id, Long.parseLong(get(old, "id")));
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", String.valueOf(id + 1));
            feedback.addProperty("content", content);
            feedback.add("images", images);
            feedback.addProperty("create_time", now());
            feedback().add(feedback);
            return null;
        });
    }

    /** A row of PingLunLeftBean's / PingLunRightBean's list. */
    private static JsonObject row(JsonObject review, boolean replied) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "imange", "content", "scores", "date", "order_no"}) {
            row.addProperty(key, get(review, key));
        }
        JsonElement images = review.get("images");
        row.add("images", images != null && images.isJsonArray() ? images.deepCopy() : new JsonArray());
        if (replied) {
            row.addProperty("reply_content", get(review, "reply_content"));
        }
        return row;
    }

    /** The average of one score over all reviews, one decimal ("5.0" with none). */
    private static String average(List<JsonObject> reviews, String key) {
        if (reviews.isEmpty()) {
            return "5.0";
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject review : reviews) {
            sum = sum.add(new BigDecimal(get(review, key)));
        }
        return sum.divide(BigDecimal.valueOf(reviews.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                objects.add(element.getAsJsonObject());
            }
        }
        return objects;
    }
}
