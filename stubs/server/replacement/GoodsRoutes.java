// Part of the replacement server (see ReplacementServer): the goods screens' paths. Categories
// and goods live in the server's state ("categories", "goods", "images"); each goods item is kept
// as the app sends it in goods_info (plus "sort" and "month_sales"), and the list rows, the
// warning rows and the detail are derived from it on each request.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

class GoodsRoutes {
    private static final int PAGE_SIZE = 20;
    private static final String[] SKU_FIELDS = {"sku_name", "price", "unlimited_stock", "stock", "package_fee",
            "package_count", "min_stock_alarm"};

    private final ReplacementServer server;

    GoodsRoutes(ReplacementServer server) {
        this.server = server;
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("Merchant/shopClassListsNew", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(server.goods().size()));
            data.addProperty("has_warning_good", hasWarning() ? "1" : "0");
            data.add("list", categoryRows());
            return data;
        });
        routes.put("Merchant/shopClassLists", p -> {
            JsonObject data = new JsonObject();
            data.add("list", categoryRows());
            return data;
        });
        routes.put("Merchant/addOrUpdateShopClass", this::saveCategory);
        routes.put("Merchant/deleteShopClass", p -> {
            JsonObject category = knownCategory(p.get("id"));
            for (JsonObject goods : each(server.goods())) {
                if (get(goods, "class_id").equals(get(category, "id"))) {
                    throw new ReplacementServer.Refused("该分类下还有商品，请先删除或移走商品");
                }
            }
            server.categories().remove(category);
            return null;
        });

        routes.put("Merchant/goodsLists", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : sorted(each(server.goods()))) {
                if (get(goods, "class_id").equals(p.get("class_id"))) {
                    rows.add(row(goods));
                }
            }
            JsonObject data = page(rows, p);
            data.addProperty("goods_count", String.valueOf(rows.size()));
            data.addProperty("has_warning_good", hasWarning() ? "1" : "0");
            return data;
        });
        routes.put("Merchant/searchGoodsList", p -> {
            String keyword = p.containsKey("keyword") ? p.get("keyword").trim().toLowerCase() : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : sorted(each(server.goods()))) {
                String text = (get(goods, "goods_name") + "\n" + get(goods, "goods_enname") + "\n" + get(goods, "code")).toLowerCase();
                if (text.contains(keyword)) {
                    rows.add(row(goods));
                }
            }
            return page(rows, p);
        });
        routes.put("Merchant/warningGoodsLists", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : sorted(each(server.goods()))) {
                JsonObject low = lowSku(goods);
                if (low != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("goods_id", get(goods, "goods_id"));
                    row.addProperty("goods_name", get(goods, "goods_name"));
                    row.addProperty("goods_image", image(goods));
                    row.addProperty("month_sales_text", "月售 " + number(get(goods, "month_sales"), 0));
                    row.addProperty("warning", "预警库存：" + get(low, "min_stock_alarm"));
                    row.addProperty("stock_desc", "剩余库存：" + number(get(low, "stock"), 0));
                    row.addProperty("stock_desc_color", "#FF3B30");
                    row.addProperty("button_text", "编辑");
                    rows.add(row);
                }
            }
            return page(rows, p);
        });

        routes.put("merchant/getGoodsDetail", p -> detail(p.get("goods_id")));
        routes.put("Merchant/goodsImgUpload", p -> {
            List<ReplacementServer.FilePart> files = server.files();
            if (files.isEmpty() || files.get(0).bytes.length == 0) {
                throw new ReplacementServer.Refused("请选择要上传的图片");
            }
            String path = server.saveUpload("goods", files.get(0));
            JsonObject image = new JsonObject();
            image.addProperty("id", nextId(server.images(), "id"));
            image.addProperty("path", path);
            server.images().add(image);
            JsonObject data = new JsonObject();
            data.addProperty("id", get(image, "id"));
            data.addProperty("url", server.url(path));
            data.addProperty("path", path);
            return data;
        });
        routes.put("Merchant/addOrUpdateGoods", this::saveGoods);
        routes.put("Merchant/deleteGoods", p -> {
            server.goods().remove(knownGoods(p.get("goods_id")));
            return null;
        });
        routes.put("Merchant/changeGoodsState", p -> {
            knownGoods(p.get("goods_id")).addProperty("status", flag(p.get("status")));
            return null;
        });
        routes.put("Merchant/setSignature", p -> {
            knownGoods(p.get("goods_id")).addProperty("signature", flag(p.get("signature")));
            return null;
        });
        routes.put("merchant/modifyGoodsSort", p -> {
            JsonObject goods = knownGoods(p.get("goods_id"));
            goods.addProperty("sort", sortNumber(p.get("sort")));
            return null;
        });
    }

    // ---- categories ----

    private JsonArray categoryRows() {
        JsonArray list = new JsonArray();
        for (JsonObject category : sorted(each(server.categories()))) {
            int count = 0;
            for (JsonObject goods : each(server.goods())) {
                if (get(goods, "class_id").equals(get(category, "id"))) {
                    count++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", get(category, "id"));
            row.addProperty("name", get(category, "name"));
            row.addProperty("desc", count + "件商品");
            row.addProperty("sort", get(category, "sort"));
            list.add(row);
        }
        return list;
    }

    /** id "" (or absent) adds a category, any other id edits that one. */
    private Object saveCategory(Map<String, String> p) {
        String name = required(p, "name", "请输入分类名称").trim();
        String id = p.containsKey("id") ? p.get("id").trim() : "";
        JsonObject category = id.isEmpty() ? null : knownCategory(id);
        for (JsonObject other : each(server.categories())) {
            if (other != category && get(other, "name").equals(name)) {
                throw new ReplacementServer.Refused("分类名称已存在");
            }
        }
        String sort = p.containsKey("sort") && !p.get("sort").trim().isEmpty() ? sortNumber(p.get("sort"))
                : category != null ? get(category, "sort") : String.valueOf(server.categories().size() + 1);
        if (category == null) {
            category = new JsonObject();
            category.addProperty("id", nextId(server.categories(), "id"));
            server.categories().add(category);
        }
        category.addProperty("name", name);
        category.addProperty("sort", sort);
        return null;
    }

    private JsonObject knownCategory(String id) {
        JsonObject category = server.category(id);
        if (category == null) {
            throw new ReplacementServer.Refused("分类不存在");
        }
        return category;
    }

    // ---- goods ----

    private JsonObject knownGoods(String id) {
        JsonObject goods = server.goods(id);
        if (goods == null) {
            throw new ReplacementServer.Refused("商品不存在");
        }
        return goods;
    }

    /** One row of the goods list and the search (CommodityAdapter, SearchFoodAdapter). */
    private JsonObject row(JsonObject goods) {
        boolean onShelf = "1".equals(get(goods, "status"));
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", get(goods, "goods_id"));
        row.addProperty("goods_name", get(goods, "goods_name"));
        row.addProperty("goods_image", image(goods));
        row.addProperty("price", "¥" + get(goods.getAsJsonArray("sku_list").get(0).getAsJsonObject(), "price"));
        row.addProperty("sort", get(goods, "sort"));
        row.addProperty("signature", get(goods, "signature"));
        row.addProperty("signature_text", "1".equals(get(goods, "signature")) ? "招牌" : "");
        row.addProperty("stock_desc", stockDesc(goods));
        row.addProperty("month_sales_text", "月售 " + number(get(goods, "month_sales"), 0));
        // The value the shelf button sends: "0" takes an item off the shelf, "1" puts it back;
        // the rows of off-shelf items ("1") are shown dimmed.
        row.addProperty("change_state_value", onShelf ? "0" : "1");
        row.addProperty("button0_text", "排序");
        row.addProperty("button1_text", "编辑");
        row.addProperty("button2_text", onShelf ? "下架" : "上架");
        return row;
    }

    private String stockDesc(JsonObject goods) {
        long stock = 0;
        for (JsonObject sku : each(goods.getAsJsonArray("sku_list"))) {
            if ("1".equals(get(sku, "unlimited_stock"))) {
                return "库存：无限";
            }
            stock += number(get(sku, "stock"), 0);
        }
        return "库存：" + stock;
    }

    /** The first SKU whose stock is at or below its alarm level (none when no level is set). */
    private JsonObject lowSku(JsonObject goods) {
        for (JsonObject sku : each(goods.getAsJsonArray("sku_list"))) {
            if (!"1".equals(get(sku, "unlimited_stock")) && !get(sku, "min_stock_alarm").isEmpty()
                    && number(get(sku, "stock"), 0) <= number(get(sku, "min_stock_alarm"), 0)) {
                return sku;
            }
        }
        return null;
    }

    private boolean hasWarning() {
        for (JsonObject goods : each(server.goods())) {
            if (lowSku(goods) != null) {
                return true;
            }
        }
        return false;
    }

    private List<String> imageIds(JsonObject goods) {
        List<String> ids = new ArrayList<>();
        for (String id : get(goods, "img_id_arr").split(",")) {
            if (imagePath(id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private String imagePath(String id) {
        for (JsonObject image : each(server.images())) {
            if (get(image, "id").equals(id)) {
                return get(image, "path");
            }
        }
        return null;
    }

    /** The main image's URL: picture_id's image, else the first one, else "". */
    private String image(JsonObject goods) {
        String path = imagePath(get(goods, "picture_id"));
        List<String> ids = imageIds(goods);
        if (path == null && !ids.isEmpty()) {
            path = imagePath(ids.get(0));
        }
        return path == null ? "" : server.url(path);
    }

    private Object detail(String id) {
        JsonObject goods = id == null ? null : server.goods(id);
        if (goods == null) {
            throw new ReplacementServer.Refused("210", "该商品不存在或已被删除");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"goods_id", "class_id", "code", "goods_name", "goods_enname", "must_haves",
                "introduction", "min_buy", "signature", "status"}) {
            data.addProperty(key, get(goods, key));
        }
        JsonObject category = server.category(get(goods, "class_id"));
        data.addProperty("class_name", category == null ? "" : get(category, "name"));
        List<String> ids = imageIds(goods);
        JsonArray pictures = new JsonArray();
        for (String image : ids) {
            pictures.add(server.url(imagePath(image)));
        }
        data.addProperty("picture_id", imagePath(get(goods, "picture_id")) != null ? get(goods, "picture_id")
                : ids.isEmpty() ? "" : ids.get(0));
        data.add("picture_all", pictures);
        data.addProperty("img_id_array", String.join(",", ids));
        JsonArray attrList = new JsonArray();
        for (JsonObject attr : each(attrs(goods.get("attr_list")))) {
            JsonObject shown = new JsonObject();
            shown.addProperty("name", get(attr, "attr_name"));
            JsonArray values = new JsonArray();
            for (JsonElement value : attr.getAsJsonArray("attr_value")) {
                JsonObject one = new JsonObject();
                one.addProperty("attr_value", value.getAsString());
                values.add(one);
            }
            shown.add("values", values);
            attrList.add(shown);
        }
        data.add("attr_list", attrList);
        data.add("sku_list", goods.getAsJsonArray("sku_list").deepCopy());
        // an item kept with no sale times is answered without them (the editor reads a missing one)
        if (goods.has("sale_time")) {
            data.add("sale_time", saleTime(goods.get("sale_time")));
        }
        return data;
    }

    /** goods_info: goods_id "" (or absent) adds an item, any other id replaces that one's fields. */
    private Object saveGoods(Map<String, String> p) {
        JsonObject info;
        try {
            info = JsonParser.parseString(required(p, "goods_info", "缺少商品信息")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ReplacementServer.Refused("商品信息格式错误");
        }
        String id = get(info, "goods_id").trim();
        JsonObject old = id.isEmpty() ? null : knownGoods(id);
        if (get(info, "goods_name").trim().isEmpty()) {
            throw new ReplacementServer.Refused("请输入商品名称");
        }
        if (server.category(get(info, "class_id")) == null) {
            throw new ReplacementServer.Refused("请选择商品分类");
        }
        JsonArray skus = info.has("sku_list") && info.get("sku_list").isJsonArray() ? info.getAsJsonArray("sku_list") : new JsonArray();
        if (skus.size() == 0) {
            throw new ReplacementServer.Refused("请至少添加一个规格");
        }

        JsonObject goods = new JsonObject();
        goods.addProperty("goods_id", old != null ? id : nextId(server.goods(), "goods_id"));
        for (String key : new String[]{"goods_name", "goods_enname", "class_id", "introduction", "code"}) {
            goods.addProperty(key, get(info, key).trim());
        }
        goods.addProperty("signature", "1".equals(get(info, "signature")) ? "1" : "0");
        goods.addProperty("status", "0".equals(get(info, "status")) ? "0" : "1");
        goods.addProperty("must_haves", "1".equals(get(info, "must_haves")) ? "1" : "0");
        goods.addProperty("min_buy", String.valueOf(Math.max(1, number(get(info, "min_buy"), 1))));
        List<String> images = new ArrayList<>();
        for (String image : get(info, "img_id_arr").split(",")) {
            if (imagePath(image.trim()) != null) {
                images.add(image.trim());
            }
        }
        goods.addProperty("img_id_arr", String.join(",", images));
        String picture = get(info, "picture_id");
        goods.addProperty("picture_id", images.contains(picture) ? picture : images.isEmpty() ? "" : images.get(0));
        goods.addProperty("sort", old != null ? get(old, "sort") : String.valueOf(lastSort(get(info, "class_id")) + 1));
        goods.addProperty("month_sales", old != null ? get(old, "month_sales") : "0");
        goods.add("sku_list", skus(skus, old));
        goods.add("attr_list", attrs(info.get("attr_list")));
        goods.add("sale_time", saleTime(info.get("sale_time")));

        if (old != null) {
            server.goods().set(indexOf(server.goods(), old), goods);
        } else {
            server.goods().add(goods);
        }
        return null;
    }

    /** Keeps the ids of the item's own SKUs; sku_id "0" (or one it does not have) gets a new id. */
    private JsonArray skus(JsonArray sent, JsonObject old) {
        List<String> own = new ArrayList<>();
        if (old != null) {
            for (JsonObject sku : each(old.getAsJsonArray("sku_list"))) {
                own.add(get(sku, "sku_id"));
            }
        }
        long next = 1;
        for (JsonObject goods : each(server.goods())) {
            next = Math.max(next, Long.parseLong(nextId(goods.getAsJsonArray("sku_list"), "sku_id")));
        }
        JsonArray skus = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject in = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            if (get(in, "price").trim().isEmpty()) {
                throw new ReplacementServer.Refused("请输入规格价格");
            }
            JsonObject sku = new JsonObject();
            String skuId = get(in, "sku_id");
            sku.addProperty("sku_id", own.contains(skuId) ? skuId : String.valueOf(next++));
            for (String key : SKU_FIELDS) {
                sku.addProperty(key, get(in, key).trim());
            }
            sku.addProperty("unlimited_stock", "1".equals(get(in, "unlimited_stock")) ? "1" : "0");
            if (sku.get("stock").getAsString().isEmpty()) {
                sku.addProperty("stock", "0");
            }
            skus.add(sku);
        }
        return skus;
    }

    /** [{attr_name, attr_value[]}]; a value list sent as one comma string is split. */
    private static JsonArray attrs(JsonElement sent) {
        JsonArray attrs = new JsonArray();
        if (sent == null || !sent.isJsonArray()) {
            return attrs;
        }
        for (JsonElement element : sent.getAsJsonArray()) {
            if (!element.isJsonObject() || get(element.getAsJsonObject(), "attr_name").trim().isEmpty()) {
                continue;
            }
            JsonObject in = element.getAsJsonObject();
            JsonArray values = new JsonArray();
            JsonElement given = in.get("attr_value");
            if (given != null && given.isJsonArray()) {
                for (JsonElement value : given.getAsJsonArray()) {
                    if (!value.isJsonNull()) {
                        values.add(value.getAsString());
                    }
                }
            } else if (given != null && given.isJsonPrimitive() && !given.getAsString().isEmpty()) {
                for (String value : given.getAsString().split(",")) {
                    values.add(value.trim());
                }
            }
            JsonObject attr = new JsonObject();
            attr.addProperty("attr_name", get(in, "attr_name").trim());
            attr.add("attr_value", values);
            attrs.add(attr);
        }
        return attrs;
    }

    /** {weekday[], periods[{start_time, end_time}]}; absent means all days, all day (both empty). */
    private static JsonObject saleTime(JsonElement sent) {
        JsonObject in = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        JsonArray weekdays = new JsonArray();
        if (in.get("weekday") != null && in.get("weekday").isJsonArray()) {
            for (JsonElement day : in.getAsJsonArray("weekday")) {
                weekdays.add(day.getAsString());
            }
        }
        JsonArray periods = new JsonArray();
        if (in.get("periods") != null && in.get("periods").isJsonArray()) {
            for (JsonElement element : in.getAsJsonArray("periods")) {
                if (element.isJsonObject()) {
                    JsonObject period = new JsonObject();
                    period.addProperty("start_time", get(element.getAsJsonObject(), "start_time"));
                    period.addProperty("end_time", get(element.getAsJsonObject(), "end_time"));
                    periods.add(period);
                }
            }
        }
        JsonObject time = new JsonObject();
        time.add("weekday", weekdays);
        time.add("periods", periods);
        return time;
    }

    private long lastSort(String classId) {
        long last = 0;
        for (JsonObject goods : each(server.goods())) {
            if (get(goods, "class_id").equals(classId)) {
                last = Math.max(last, number(get(goods, "sort"), 0));
            }
        }
        return last;
    }

    // ---- helpers ----

    /** A page of rows: data{page, count (number of pages), list}. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        int page = (int) Math.max(1, number(p.get("page"), 1));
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

    private static String flag(String value) {
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new ReplacementServer.Refused("参数错误");
        }
        return value;
    }

    private static String sortNumber(String value) {
        try {
            return String.valueOf(Integer.parseInt(value == null ? "" : value.trim()));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Refused("排序请输入数字");
        }
    }

    private static long number(String value, long fallback) {
        try {
            return (long) Double.parseDouble(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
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

    /** By sort, then by id. */
    private static List<JsonObject> sorted(List<JsonObject> objects) {
        objects.sort(Comparator.<JsonObject>comparingLong(o -> number(get(o, "sort"), 0))
                .thenComparingLong(o -> number(get(o, o.has("goods_id") ? "goods_id" : "id"), 0)));
        return objects;
    }

    private static String nextId(JsonArray array, String key) {
        long max = 0;
        for (JsonObject object : each(array)) {
            max = Math.max(max, number(get(object, key), 0));
        }
        return String.valueOf(max + 1);
    }

    private static int indexOf(JsonArray array, JsonObject object) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == object) {
                return i;
            }
        }
        return -1;
    }
}
