// Part of the replacement server (see ReplacementServer): the finance paths. Its state sections:
// "bills" (one per settlement period: bill_id, start_date, end_date, status "0" to confirm / "2"
// confirmed, money to withdraw / "1" all withdrawn, withdrawn, confirm_time, adjustment{...}),
// "bill_orders" (one income line per order: order_id, order_no, order_day_no, bill_id ("" while
// unsettled), date, or days_ago for the unsettled lines so that today always has some, time, type
// "1" normal / "2" refund, is_applet, order_money, income), "bill_subsidies", "bill_deductions"
// (type "1" loss / "2" after-sale), "bill_messages", "bill_doubts", "account_records" (type "1"
// bill credited / "2" withdrawal, with the balance after it) and "withdrawals". A bill's amount,
// the day lists and the finance centre's figures are derived from these on each request.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static replacement.ReplacementServer.get;
import static replacement.ReplacementServer.required;

public class FinanceRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String GREEN = "#07C160";
    private static final String RED = "#FF3B30";
    private static final String DARK = "#333333";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter COMPACT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String MONEY = "\\d+(\\.\\d{1,2})?";

    private final ReplacementServer server;

    public FinanceRoutes(ReplacementServer server) {
        this.server = server;
    }

    // ---- the state, for tests ----

    public JsonArray bills() {
        return array("bills");
    }

    public JsonObject bill(String billId) {
        synchronized (server) {
            for (JsonObject bill : each(bills())) {
                if (get(bill, "bill_id").equals(billId)) {
                    return bill;
                }
            }
            return null;
        }
    }

    /** What the bill comes to: its orders' net income + subsidies - deductions + adjustment. */
    public String billTotal(String billId) {
        synchronized (server) {
            return text(total(bill(billId)));
        }
    }

    public JsonArray billOrders() {
        return array("bill_orders");
    }

    public JsonArray billMessages() {
        return array("bill_messages");
    }

    public JsonArray billDoubts() {
        return array("bill_doubts");
    }

    public JsonArray accountRecords() {
        return array("account_records");
    }

    public JsonArray withdrawals() {
        return array("withdrawals");
    }

    /** The account balance: what is left to withdraw of the confirmed bills. */
    public String balance() {
        synchronized (server) {
            return text(balanceAmount());
        }
    }

    private JsonArray array(String name) {
        synchronized (server) {
            return server.section(name).getAsJsonArray();
        }
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("merchant/financeCenterNew", p -> financeCenter());
        routes.put("merchant/billDetails", this::dayDetails);
        routes.put("merchant/unsettleBillDays", p -> {
            JsonArray days = new JsonArray();
            for (Map.Entry<LocalDate, List<JsonObject>> day : byDay(unsettled()).descendingMap().entrySet()) {
                days.add(dayRow(day.getKey().format(COMPACT_DAY), day.getValue()));
            }
            return days;
        });
        routes.put("merchant/billList", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bill : newestFirst()) {
                rows.add(billRow(bill));
            }
            JsonObject data = page(rows, p);
            data.addProperty("page", Integer.parseInt(get(data, "page")));
            data.addProperty("count", Integer.parseInt(get(data, "count")));
            return data;
        });
        routes.put("Merchant/switchBillDetail", this::switchBill);
        routes.put("Merchant/getBillList", p -> {
            knownBill(p.get("bill_id"));
            JsonArray list = new JsonArray();
            for (JsonObject bill : newestFirst()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", get(bill, "bill_id"));
                row.addProperty("date_range", dateRange(bill));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        routes.put("Merchant/confirmBill", this::confirm);
        routes.put("Merchant/billWithdraw", this::withdraw);
        routes.put("Merchant/billMessages", p -> {
            JsonObject bill = knownBill(p.get("bill_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : each(billMessages())) {
                if (get(message, "bill_id").equals(get(bill, "bill_id"))) {
                    rows.add(message);
                }
            }
            rows.sort(Comparator.comparing((JsonObject message) -> get(message, "create_time"))
                    .thenComparingLong(message -> Long.parseLong(get(message, "id"))).reversed());
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject message : rows) {
                JsonObject row = new JsonObject();
                row.addProperty("content", get(message, "content"));
                row.addProperty("create_time", get(message, "create_time"));
                row.addProperty("image", get(message, "image"));
                shown.add(row);
            }
            return page(shown, p);
        });
        routes.put("Merchant/historyBillDaysList", p -> {
            JsonObject bill = knownBill(p.get("bill_id"));
            String applet = flag(p.get("is_applet"));
            JsonArray days = new JsonArray();
            for (Map.Entry<LocalDate, List<JsonObject>> day : byDay(ordersOf(bill, applet)).descendingMap().entrySet()) {
                days.add(dayRow(day.getKey().format(DAY), day.getValue()));
            }
            return days;
        });
        routes.put("Merchant/unsettleBillOrdersList", this::dayOrders);
        routes.put("Merchant/subsidiesBillOrders", p -> {
            JsonObject bill = knownBill(p.get("bill_id"));
            String applet = flag(p.get("is_applet"));
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject subsidy : each(array("bill_subsidies"))) {
                if (get(subsidy, "bill_id").equals(get(bill, "bill_id")) && get(subsidy, "is_applet").equals(applet)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"order_id", "order_no", "delivery_name", "payment_name", "time_text"}) {
                        row.addProperty(key, get(subsidy, key));
                    }
                    for (String key : new String[]{"shipping_money", "income", "order_money"}) {
                        row.addProperty(key, text(amount(get(subsidy, key))));
                    }
                    rows.add(row);
                    sum = sum.add(amount(get(subsidy, "income")));
                }
            }
            JsonObject data = page(rows, p);
            data.addProperty("order_count", String.valueOf(rows.size()));
            data.addProperty("order_money", text(sum));
            return data;
        });
        routes.put("Merchant/specialBillOrders", p -> {
            JsonObject bill = knownBill(p.get("bill_id"));
            String applet = flag(p.get("is_applet"));
            String type = oneOf(p.get("type"), "1", "2");
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal after = BigDecimal.ZERO;
            BigDecimal loss = BigDecimal.ZERO;
            for (JsonObject deduction : each(array("bill_deductions"))) {
                if (!get(deduction, "bill_id").equals(get(bill, "bill_id")) || !get(deduction, "is_applet").equals(applet)) {
                    continue;
                }
                BigDecimal money = amount(get(deduction, "money"));
                if ("2".equals(get(deduction, "type"))) {
                    after = after.add(money);
                } else {
                    loss = loss.add(money);
                }
                if (get(deduction, "type").equals(type)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("content", get(deduction, "content"));
                    row.addProperty("money_text", "-" + text(money));
                    row.addProperty("time_text", get(deduction, "time_text"));
                    rows.add(row);
                }
            }
            JsonObject data = page(rows, p);
            data.addProperty("total_after", text(after));
            data.addProperty("total_loss", text(loss));
            return data;
        });
        routes.put("Merchant/getAdjustMoney", p -> {
            JsonObject bill = knownBill(p.get("bill_id"));
            JsonObject adjustment = adjustment(bill);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"fixed_charge", "adjust_money", "basic_service_fee", "shop_basic_service_fee",
                    "activity_subsidy"}) {
                data.addProperty(key, text(amount(get(adjustment, key))));
            }
            data.addProperty("adjust_money_reason", get(adjustment, "adjust_money_reason"));
            data.addProperty("fixed_charge_hide", get(adjustment, "fixed_charge_hide"));
            data.addProperty("bill_type", get(adjustment, "bill_type"));
            data.addProperty("total_money", text(adjustmentTotal(bill)));
            return data;
        });
        routes.put("merchant/accountRecords", this::records);

        // The older bill screens: a bill's lines are "<bill_id>_<bill_type>", bill_type 1 for the
        // platform's orders and 2 for the applet's.
        routes.put("Merchant/unsettleBillOrders", p -> {
            List<JsonObject> orders;
            if (p.get("detail_id") != null && !p.get("detail_id").trim().isEmpty()) {
                String[] line = detailLine(p.get("detail_id"));
                orders = ordersOf(knownBill(line[0]), line[1]);
            } else {
                LocalDate date = day(required(p, "date", "请选择日期"));
                String applet = appletOfBillType(p.get("bill_type"));
                orders = new ArrayList<>();
                for (JsonObject order : each(billOrders())) {
                    if (date(order).equals(date) && get(order, "is_applet").equals(applet)) {
                        orders.add(order);
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : latestFirst(orders)) {
                rows.add(orderFields(order));
            }
            return page(rows, p);
        });
        routes.put("merchant/historyBillDays", p -> {
            String[] line = detailLine(required(p, "detail_id", "缺少账单明细"));
            JsonArray days = new JsonArray();
            for (Map.Entry<LocalDate, List<JsonObject>> day : byDay(ordersOf(knownBill(line[0]), line[1])).descendingMap().entrySet()) {
                days.add(dayRow(day.getKey().format(COMPACT_DAY), day.getValue()));
            }
            return days;
        });
        routes.put("merchant/historyBills", p -> {
            List<JsonObject> settled = new ArrayList<>();
            for (JsonObject order : each(billOrders())) {
                if (!get(order, "bill_id").isEmpty()) {
                    settled.add(order);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<LocalDate, List<JsonObject>> day : byDay(settled).descendingMap().entrySet()) {
                LocalDate date = day.getKey();
                JsonObject row = new JsonObject();
                row.addProperty("month", date.getYear() + "年" + date.getMonthValue() + "月");
                row.addProperty("date", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
                row.addProperty("date_format", date.format(DAY));
                row.addProperty("money", text(net(day.getValue())));
                rows.add(row);
            }
            return page(rows, p);
        });
        routes.put("Merchant/postBillProblem", p -> {
            JsonObject bill = knownBill(p.get("bill_id"));
            String content = required(p, "content", "请输入您的疑问").trim();
            if (content.length() > 200) {
                throw new ReplacementServer.Refused("疑问内容不能超过200字");
            }
            String now = now();
            JsonObject doubt = new JsonObject();
            doubt.addProperty("id", nextId(billDoubts()));
            doubt.addProperty("bill_id", get(bill, "bill_id"));
            doubt.addProperty("detail_id", p.getOrDefault("detail_id", ""));
            doubt.addProperty("content", content);
            doubt.addProperty("create_time", now);
            billDoubts().add(doubt);
            message(bill, "您提交的账单疑问已收到，我们会尽快核实：" + content, now);
            return null;
        });
    }

    // ---- finance centre and days ----

    private Object financeCenter() {
        LocalDate today = LocalDate.now();
        List<JsonObject> normal = new ArrayList<>();
        List<JsonObject> refunds = new ArrayList<>();
        for (JsonObject order : each(billOrders())) {
            if (date(order).equals(today)) {
                ("2".equals(get(order, "type")) ? refunds : normal).add(order);
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : normal) {
            total = total.add(amount(get(order, "order_money")));
        }
        BigDecimal refunded = sum(refunds, "income");
        BigDecimal income = sum(normal, "income").subtract(refunded);
        JsonObject data = new JsonObject();
        data.addProperty("today_date", today.format(DAY));
        data.addProperty("today_income", text(income));
        data.addProperty("today_total", text(total));
        data.addProperty("today_count", String.valueOf(normal.size()));
        data.addProperty("today_refund", text(refunded));
        data.addProperty("today_refund_count", String.valueOf(refunds.size()));
        data.addProperty("today_rate", total.signum() > 0 ? income.max(BigDecimal.ZERO).divide(total, 2, RoundingMode.DOWN).toPlainString() : "0");
        TreeMap<LocalDate, List<JsonObject>> unsettled = byDay(unsettled());
        data.addProperty("unsettle_accounts", text(net(unsettled())));
        data.addProperty("unsettle_days", String.valueOf(unsettled.size()));
        List<JsonObject> bills = newestFirst();
        if (!bills.isEmpty()) {
            JsonObject last = new JsonObject();
            last.addProperty("bill_id", get(bills.get(0), "bill_id"));
            last.addProperty("money", text(total(bills.get(0))));
            last.addProperty("total_money_cny", text(available(bills.get(0))));
            data.add("last_bill", last);
        }
        JsonArray list = new JsonArray();
        for (JsonObject bill : bills) {
            list.add(billRow(bill));
        }
        data.add("list", list);
        return data;
    }

    /** One day's orders of one type (1 normal, 2 refund), with both types' totals. */
    private Object dayDetails(Map<String, String> p) {
        String type = oneOf(p.get("type"), "1", "2");
        LocalDate date = day(required(p, "date", "请选择日期"));
        List<JsonObject> normal = new ArrayList<>();
        List<JsonObject> refunds = new ArrayList<>();
        for (JsonObject order : latestFirst(each(billOrders()))) {
            if (date(order).equals(date)) {
                ("2".equals(get(order, "type")) ? refunds : normal).add(order);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : "1".equals(type) ? normal : refunds) {
            JsonObject row = new JsonObject();
            row.addProperty("id", get(order, "order_id"));
            row.addProperty("order_no", get(order, "order_no"));
            row.addProperty("order_day_no", get(order, "order_day_no"));
            row.addProperty("money", text(amount(get(order, "income"))));
            rows.add(row);
        }
        JsonObject data = page(rows, p);
        data.addProperty("normal_total", text(sum(normal, "income")));
        data.addProperty("refund_total", text(sum(refunds, "income")));
        return data;
    }

    /** One day's orders, of the platform (is_applet 0) or the applet (1), as settlement records. */
    private Object dayOrders(Map<String, String> p) {
        LocalDate date = day(required(p, "date", "请选择日期"));
        String applet = flag(p.get("is_applet"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : latestFirst(each(billOrders()))) {
            if (date(order).equals(date) && get(order, "is_applet").equals(applet)) {
                orders.add(order);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            boolean refund = "2".equals(get(order, "type"));
            JsonObject row = new JsonObject();
            row.addProperty("order_id", get(order, "order_id"));
            row.addProperty("order_no", get(order, "order_no"));
            row.addProperty("num", get(order, "order_day_no"));
            row.addProperty("order_money", text(amount(get(order, "order_money"))));
            row.addProperty("income", (refund ? "-" : "+") + text(amount(get(order, "income"))));
            row.addProperty("color", refund ? RED : DARK);
            row.addProperty("finish_time", date.format(DAY) + " " + get(order, "time"));
            rows.add(row);
        }
        int size = pageSize(p);
        JsonObject data = page(rows, p, size);
        data.addProperty("date", date.format(DAY));
        data.addProperty("money", text(net(orders)));
        data.addProperty("count", String.valueOf(orders.size()));
        return data;
    }

    /** A day of a day list: {days, p_money (net income)}. */
    private static JsonObject dayRow(String days, List<JsonObject> orders) {
        JsonObject row = new JsonObject();
        row.addProperty("days", days);
        row.addProperty("p_money", text(net(orders)));
        return row;
    }

    /** The title/value pairs of an order in the older bill screens. */
    private static JsonObject orderFields(JsonObject order) {
        boolean refund = "2".equals(get(order, "type"));
        JsonArray fields = new JsonArray();
        String[][] pairs = {
                {"订单编号", get(order, "order_no")},
                {"今日单号", "#" + get(order, "order_day_no")},
                {"订单金额", text(amount(get(order, "order_money")))},
                {refund ? "退款扣除" : "订单收入", (refund ? "-" : "+") + text(amount(get(order, "income")))},
                {"订单来源", "1".equals(get(order, "is_applet")) ? "小程序" : "平台"},
                {"完成时间", date(order).format(DAY) + " " + get(order, "time")},
        };
        for (String[] pair : pairs) {
            JsonObject field = new JsonObject();
            field.addProperty("title", pair[0]);
            field.addProperty("value", pair[1]);
            fields.add(field);
        }
        JsonObject row = new JsonObject();
        row.addProperty("order_id", get(order, "order_id"));
        row.add("data_list", fields);
        return row;
    }

    // ---- bills ----

    private JsonObject billRow(JsonObject bill) {
        JsonObject row = new JsonObject();
        row.addProperty("status", get(bill, "status"));
        row.addProperty("date", dateRange(bill));
        row.addProperty("bill_id", get(bill, "bill_id"));
        row.addProperty("money", text(total(bill)));
        return row;
    }

    /** type absent: that bill; "1": the period before it; "2": the one after it. */
    private Object switchBill(Map<String, String> p) {
        JsonObject bill = knownBill(p.get("bill_id"));
        List<JsonObject> bills = oldestFirst();
        int at = bills.indexOf(bill);
        String type = p.get("type");
        if ("1".equals(type)) {
            if (at == 0) {
                throw new ReplacementServer.Refused("已经是第一期账单了");
            }
            bill = bills.get(at - 1);
        } else if ("2".equals(type)) {
            if (at == bills.size() - 1) {
                throw new ReplacementServer.Refused("已经是最新一期账单了");
            }
            bill = bills.get(at + 1);
        } else if (type != null && !type.isEmpty()) {
            throw new ReplacementServer.Refused("参数错误");
        }
        String status = get(bill, "status");
        JsonObject data = new JsonObject();
        data.addProperty("bill_id", get(bill, "bill_id"));
        data.addProperty("date_range", dateRange(bill));
        data.addProperty("total_money", text(total(bill)));
        data.addProperty("total_money_cny", text(available(bill)));
        data.addProperty("status", status);
        data.addProperty("status_name", "0".equals(status) ? "待确认" : "2".equals(status) ? "待提现" : "已提现");
        data.addProperty("status_color", "0".equals(status) ? "#FF9500" : "2".equals(status) ? GREEN : "#999999");
        JsonArray groups = new JsonArray();
        for (String applet : new String[]{"0", "1"}) {
            if (hasApplet(bill, applet)) {
                JsonArray menus = new JsonArray();
                menus.add(menu(bill, applet, "1", "日账单", net(ordersOf(bill, applet))));
                menus.add(menu(bill, applet, "2", "订单补贴", subsidies(bill, applet)));
                menus.add(menu(bill, applet, "3", "特殊扣款", deductions(bill, applet).negate()));
                groups.add(group("0".equals(applet) ? "平台订单" : "小程序订单", menus));
            }
        }
        JsonArray other = new JsonArray();
        other.add(menu(bill, "0", "4", "其它费用汇总", adjustmentTotal(bill)));
        groups.add(group("其它", other));
        data.add("list", groups);
        return data;
    }

    private static JsonObject group(String title, JsonArray menus) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("data", menus);
        return group;
    }

    private static JsonObject menu(JsonObject bill, String applet, String type, String title, BigDecimal money) {
        JsonObject menu = new JsonObject();
        menu.addProperty("title", title);
        menu.addProperty("money", text(money));
        menu.addProperty("image", "");
        menu.addProperty("type", type);
        menu.addProperty("id", get(bill, "bill_id"));
        menu.addProperty("is_applet", applet);
        return menu;
    }

    /** A bill to confirm is confirmed; its amount goes into the balance. */
    private Object confirm(Map<String, String> p) {
        JsonObject bill = knownBill(p.get("bill_id"));
        if (!"0".equals(get(bill, "status"))) {
            throw new ReplacementServer.Refused("该账单已确认，无需重复确认");
        }
        String now = now();
        BigDecimal total = total(bill);
        bill.addProperty("status", total.signum() > 0 ? "2" : "1");
        bill.addProperty("confirm_time", now);
        record("1", "账单入账（" + dateRange(bill) + "）", total, get(bill, "bill_id"), now);
        message(bill, "账单已确认，" + text(total) + "元已转入余额", now);
        return null;
    }

    /** Takes money (or all, is_all 1) out of a confirmed bill, with the payment password. */
    private Object withdraw(Map<String, String> p) {
        JsonObject bill = knownBill(p.get("bill_id"));
        if (!"2".equals(get(bill, "status"))) {
            throw new ReplacementServer.Refused("0".equals(get(bill, "status")) ? "请先确认账单" : "该账单已全部提现");
        }
        String type = p.getOrDefault("type", "").trim();
        String typeName;
        switch (type) {
            case "1":
                typeName = "支付宝";
                break;
            case "3":
                typeName = "线下";
                break;
            case "5":
                typeName = "银行卡";
                break;
            case "6":
                typeName = "支票";
                break;
            default:
                throw new ReplacementServer.Refused("请选择提现方式");
        }
        String realname = p.getOrDefault("realname", "").trim();
        String bankname = p.getOrDefault("bankname", "").trim();
        String account = p.getOrDefault("account", "").trim();
        if (("1".equals(type) || "5".equals(type)) && realname.isEmpty()) {
            throw new ReplacementServer.Refused("请输入真实姓名");
        }
        if ("5".equals(type) && bankname.isEmpty()) {
            throw new ReplacementServer.Refused("请输入银行名称");
        }
        if ("6".equals(type) && bankname.isEmpty()) {
            throw new ReplacementServer.Refused("请输入支票抬头");
        }
        if ("1".equals(type) && account.isEmpty()) {
            throw new ReplacementServer.Refused("请输入支付宝账号");
        }
        if ("5".equals(type) && account.isEmpty()) {
            throw new ReplacementServer.Refused("请输入银行卡号");
        }
        BigDecimal available = available(bill);
        BigDecimal money;
        if ("1".equals(p.get("is_all"))) {
            money = available;
        } else {
            String sent = p.getOrDefault("money", "").trim();
            if (!sent.matches(MONEY)) {
                throw new ReplacementServer.Refused("请输入正确的提现金额");
            }
            money = new BigDecimal(sent);
            if (money.compareTo(available) > 0) {
                throw new ReplacementServer.Refused("提现金额不能大于可提现金额");
            }
        }
        if (money.signum() <= 0) {
            throw new ReplacementServer.Refused("提现金额须大于0");
        }
        String payPassword = get(server.account(), "pay_password");
        if (payPassword.isEmpty()) {
            throw new ReplacementServer.Refused("请先设置支付密码");
        }
        if (!payPassword.equals(p.get("password"))) {
            throw new ReplacementServer.Refused("支付密码错误");
        }

        String now = now();
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("id", nextId(withdrawals()));
        withdrawal.addProperty("bill_id", get(bill, "bill_id"));
        withdrawal.addProperty("type", type);
        withdrawal.addProperty("type_name", typeName);
        withdrawal.addProperty("realname", realname);
        withdrawal.addProperty("bankname", bankname);
        withdrawal.addProperty("account", account);
        withdrawal.addProperty("money", text(money));
        withdrawal.addProperty("create_time", now);
        withdrawal.addProperty("status", "0");
        withdrawal.addProperty("status_name", "审核中");
        withdrawals().add(withdrawal);
        bill.addProperty("withdrawn", text(amount(get(bill, "withdrawn")).add(money)));
        if (available(bill).signum() <= 0) {
            bill.addProperty("status", "1");
        }
        record("2", "提现（" + typeName + "）", money.negate(), get(bill, "bill_id"), now);
        message(bill, "提现申请已提交：" + text(money) + "元（" + typeName + "）", now);
        return null;
    }

    private JsonObject knownBill(String billId) {
        JsonObject bill = billId == null ? null : bill(billId.trim());
        if (bill == null) {
            throw new ReplacementServer.Refused("账单不存在");
        }
        return bill;
    }

    private static String dateRange(JsonObject bill) {
        return get(bill, "start_date") + " 至 " + get(bill, "end_date");
    }

    private List<JsonObject> oldestFirst() {
        List<JsonObject> bills = each(bills());
        bills.sort(Comparator.comparing((JsonObject bill) -> get(bill, "start_date")));
        return bills;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> bills = oldestFirst();
        java.util.Collections.reverse(bills);
        return bills;
    }

    private List<JsonObject> ordersOf(JsonObject bill, String applet) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : each(billOrders())) {
            if (get(order, "bill_id").equals(get(bill, "bill_id")) && (applet == null || get(order, "is_applet").equals(applet))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private boolean hasApplet(JsonObject bill, String applet) {
        if (!ordersOf(bill, applet).isEmpty()) {
            return true;
        }
        for (String section : new String[]{"bill_subsidies", "bill_deductions"}) {
            for (JsonObject line : each(array(section))) {
                if (get(line, "bill_id").equals(get(bill, "bill_id")) && get(line, "is_applet").equals(applet)) {
                    return true;
                }
            }
        }
        return false;
    }

    private BigDecimal subsidies(JsonObject bill, String applet) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject subsidy : each(array("bill_subsidies"))) {
            if (get(subsidy, "bill_id").equals(get(bill, "bill_id")) && (applet == null || get(subsidy, "is_applet").equals(applet))) {
                sum = sum.add(amount(get(subsidy, "income")));
            }
        }
        return sum;
    }

    private BigDecimal deductions(JsonObject bill, String applet) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject deduction : each(array("bill_deductions"))) {
            if (get(deduction, "bill_id").equals(get(bill, "bill_id")) && (applet == null || get(deduction, "is_applet").equals(applet))) {
                sum = sum.add(amount(get(deduction, "money")));
            }
        }
        return sum;
    }

    private static JsonObject adjustment(JsonObject bill) {
        JsonElement adjustment = bill.get("adjustment");
        return adjustment != null && adjustment.isJsonObject() ? adjustment.getAsJsonObject() : new JsonObject();
    }

    /** adjust_money + activity_subsidy - fixed_charge - basic_service_fee - shop_basic_service_fee. */
    private static BigDecimal adjustmentTotal(JsonObject bill) {
        JsonObject adjustment = adjustment(bill);
        return amount(get(adjustment, "adjust_money")).add(amount(get(adjustment, "activity_subsidy")))
                .subtract(amount(get(adjustment, "fixed_charge"))).subtract(amount(get(adjustment, "basic_service_fee")))
                .subtract(amount(get(adjustment, "shop_basic_service_fee")));
    }

    private BigDecimal total(JsonObject bill) {
        return net(ordersOf(bill, null)).add(subsidies(bill, null)).subtract(deductions(bill, null)).add(adjustmentTotal(bill));
    }

    /** What is left to withdraw of the bill. */
    private BigDecimal available(JsonObject bill) {
        return total(bill).subtract(amount(get(bill, "withdrawn"))).max(BigDecimal.ZERO);
    }

    private BigDecimal balanceAmount() {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject bill : each(bills())) {
            if (!"0".equals(get(bill, "status"))) {
                balance = balance.add(available(bill));
            }
        }
        return balance;
    }

    private void message(JsonObject bill, String content, String time) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId(billMessages()));
        message.addProperty("bill_id", get(bill, "bill_id"));
        message.addProperty("content", content);
        message.addProperty("image", "");
        message.addProperty("create_time", time);
        billMessages().add(message);
    }

    /** A balance record, with the balance after it (the change is already in the bills). */
    private void record(String type, String title, BigDecimal money, String billId, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId(accountRecords()));
        record.addProperty("type", type);
        record.addProperty("title", title);
        record.addProperty("bill_id", billId);
        record.addProperty("money", text(money));
        record.addProperty("balance", text(balanceAmount()));
        record.addProperty("date_time", time.substring(0, 16));
        accountRecords().add(record);
    }

    /** The balance records, newest first, by type ("" all) and month (yyyy-MM, "" all). */
    private Object records(Map<String, String> p) {
        String type = p.getOrDefault("type", "").trim();
        if (!type.isEmpty()) {
            oneOf(type, "1", "2");
        }
        String month = p.getOrDefault("date", "").trim();
        if (!month.isEmpty()) {
            try {
                YearMonth.parse(month);
            } catch (DateTimeParseException e) {
                throw new ReplacementServer.Refused("日期格式错误");
            }
        }
        List<JsonObject> records = each(accountRecords());
        records.sort(Comparator.comparing((JsonObject record) -> get(record, "date_time"))
                .thenComparingLong(record -> Long.parseLong(get(record, "id"))).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records) {
            if ((type.isEmpty() || get(record, "type").equals(type)) && get(record, "date_time").startsWith(month)) {
                BigDecimal money = amount(get(record, "money"));
                JsonObject row = new JsonObject();
                row.addProperty("title", get(record, "title"));
                row.addProperty("date_time", get(record, "date_time"));
                row.addProperty("money", (money.signum() >= 0 ? "+" : "") + text(money));
                row.addProperty("money_color", money.signum() >= 0 ? GREEN : RED);
                row.addProperty("balance", text(amount(get(record, "balance"))));
                rows.add(row);
            }
        }
        return page(rows, p);
    }

    // ---- orders ----

    private List<JsonObject> unsettled() {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : each(billOrders())) {
            if (get(order, "bill_id").isEmpty()) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** An order line's day: its date, or today less days_ago. */
    private static LocalDate date(JsonObject order) {
        if (order.has("days_ago")) {
            return LocalDate.now().minusDays(Long.parseLong(get(order, "days_ago")));
        }
        return LocalDate.parse(get(order, "date"), DAY);
    }

    private static TreeMap<LocalDate, List<JsonObject>> byDay(List<JsonObject> orders) {
        TreeMap<LocalDate, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject order : orders) {
            days.computeIfAbsent(date(order), day -> new ArrayList<>()).add(order);
        }
        return days;
    }

    private static List<JsonObject> latestFirst(List<JsonObject> orders) {
        orders.sort(Comparator.comparing(FinanceRoutes::date).thenComparing(order -> get(order, "time")).reversed());
        return orders;
    }

    /** Normal orders' income less the refunds. */
    private static BigDecimal net(List<JsonObject> orders) {
        BigDecimal net = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            BigDecimal income = amount(get(order, "income"));
            net = "2".equals(get(order, "type")) ? net.subtract(income) : net.add(income);
        }
        return net;
    }

    private static BigDecimal sum(List<JsonObject> objects, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject object : objects) {
            sum = sum.add(amount(get(object, key)));
        }
        return sum;
    }

    /** "<bill_id>_<bill_type>" → {bill_id, is_applet}. */
    private static String[] detailLine(String detailId) {
        String[] parts = detailId.trim().split("_");
        if (parts.length != 2) {
            throw new ReplacementServer.Refused("账单明细不存在");
        }
        return new String[]{parts[0], appletOfBillType(parts[1])};
    }

    private static String appletOfBillType(String billType) {
        return "1".equals(oneOf(billType, "1", "2")) ? "0" : "1";
    }

    // ---- helpers ----

    /** yyyy-MM-dd or yyyyMMdd. */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim(), text.trim().length() == 8 ? COMPACT_DAY : DAY);
        } catch (DateTimeParseException e) {
            throw new ReplacementServer.Refused("日期格式错误");
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int pageSize(Map<String, String> p) {
        String size = p.getOrDefault("page_size", "").trim();
        return size.matches("\\d{1,2}") && Integer.parseInt(size) > 0 ? Integer.parseInt(size) : PAGE_SIZE;
    }

    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        return page(rows, p, pageSize(p));
    }

    /** A page of rows: data{page, count (number of pages), list}. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p, int size) {
        String sent = p.getOrDefault("page", "").trim();
        int page = sent.matches("\\d{1,6}") && Integer.parseInt(sent) > 0 ? Integer.parseInt(sent) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", String.valueOf(page));
        data.addProperty("count", String.valueOf((rows.size() + size - 1) / size));
        data.add("list", list);
        return data;
    }

    private static String flag(String value) {
        return oneOf(value, "0", "1");
    }

    private static String oneOf(String value, String... allowed) {
        String trimmed = value == null ? "" : value.trim();
        for (String one : allowed) {
            if (one.equals(trimmed)) {
                return one;
            }
        }
        throw new ReplacementServer.Refused("参数错误");
    }

    private static String nextId(JsonArray array) {
        long max = 0;
        for (JsonObject object : each(array)) {
            max = Math.max(max, Long.parseLong(get(object, "id")));
        }
        return String.valueOf(max + 1);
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
