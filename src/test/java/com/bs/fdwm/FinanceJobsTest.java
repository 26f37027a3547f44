/*
 * Robolectric tests that walk the finance screens against the test server's finance data, which
 * FinanceRoutes reads and edits. Most tests open a screen, wait for its requests with
 * awaitNetwork, and use follow to reach the screen a tap starts. They then compare the texts shown
 * with the seeded data and check what the server recorded. The helpers here pull texts out of
 * views and simulate the drag gestures of the refresh layouts. Several tests grow the seeded data
 * past ten rows to check paging, where the first load shows ten rows and a pull up adds the rest.
 * server.failNext makes the next call to one route answer with an error message.
 */
package com.bs.fdwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bs.fdwm.activity.AdjustmentOrderActivity;
import com.bs.fdwm.activity.BillActivity;
import com.bs.fdwm.activity.BillDetailActivity;
import com.bs.fdwm.activity.BillDoubtActivity;
import com.bs.fdwm.activity.BillInformationActivity;
import com.bs.fdwm.activity.BillTimeActivity;
import com.bs.fdwm.activity.BusinessBillActivity;
import com.bs.fdwm.activity.DailyBillActivity;
import com.bs.fdwm.activity.FinancialCenterActivity;
import com.bs.fdwm.activity.LishiZhangDanActivity;
import com.bs.fdwm.activity.OrderDetailActivity;
import com.bs.fdwm.activity.OrderSettlementDetailActivity;
import com.bs.fdwm.activity.OrderSubsidyActivity;
import com.bs.fdwm.activity.PaymentPwdSettingActivity;
import com.bs.fdwm.activity.SpecialDeductionOrderActivity;
import com.bs.fdwm.activity.SplashActivity;
import com.bs.fdwm.activity.YuEinfoActivity;
import com.bs.fdwm.activity.YuEtixianActivity;
import com.bs.fdwm.activity.caiwu.DailyIncomeActivity;
import com.bs.fdwm.activity.caiwu.DailyIncomeDetailActivity;
import com.bs.fdwm.activity.caiwu.HistoryBillListActivity;
import com.bs.fdwm.activity.caiwu.HistoryDailyBillActivity;
import com.bs.fdwm.activity.caiwu.HistoryDailyBillDetailActivity;
import com.bs.fdwm.activity.caiwu.NewDailyIncomeDetailActivity;
import com.bs.xyplibs.view.WheelView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import replacement.FinanceRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The finance centre, the days' orders, the business bills with their detail screens,
 * confirming a bill, withdrawing from it, the balance records and the older bill screens.
 */
public class FinanceJobsTest extends ServerTestBase {
    /**
     * Taken once when the class loads; the seeded unsettled days are placed relative to the
     * current day, so the expected day labels are built from this value.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Created fresh for each test, over that test's server.
     */
    private FinanceRoutes finance;

    @Before
    public void finance() {
        finance = new FinanceRoutes(server);
    }

    private FinancialCenterActivity openCentre() {
        FinancialCenterActivity centre = open(FinancialCenterActivity.class);
        // The centre loads its figures and bill list over the network, so tests read it only after
        // this wait.
        awaitNetwork();
        return centre;
    }

    /** A bill opened from its row in the finance centre (the rows are newest first: 3, 2, 1). */
    private BusinessBillActivity openBill(String billId) {
        FinancialCenterActivity centre = openCentre();
        // Rows are newest first, so 3 minus the id gives the row: bill "2" is row 1 and bill "1"
        // is row 2; only ids 1 to 3 fit.
        clickIn(row(list(centre, R.id.recycler), 3 - Integer.parseInt(billId)), R.id.ll_lszd);
        return follow(centre, BusinessBillActivity.class);
    }

    /** Taps a menu of a bill (its groups: platform orders, applet orders when there are some, others). */
    private <T extends Activity> T menu(BusinessBillActivity bill, int group, int item, Class<T> screen) {
        // Each group row holds its own RecyclerView of menus; in group 0 the tests use item 0 for
        // the daily bill, 1 for subsidies and 2 for special deductions.
        RecyclerView menus = row(list(bill, R.id.recycler), group).findViewById(R.id.recycler);
        row(menus, item).performClick();
        return follow(bill, screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of a ListView's rows, and of the lists nested in them, as their adapters make them. */
    private static List<String> listTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A ListView's rows are built straight from its adapter, not taken from its children, so
        // rows never laid out still count.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A row holding a list of its own is walked the same way, by recursion.
                texts.addAll(listTexts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof TextView) {
            // Any TextView ends the walk, so buttons and edit texts, which are TextViews, add
            // their text as well.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Other groups add their children's texts in child order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(listTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The page of a two-tab screen whose fragment was made for the given type. */
    private static View page(FragmentActivity screen, String type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The fragments carry their type in the "type" argument; the two-tab screens here use
            // "1" and "2".
            if (fragment.getArguments() != null && type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        // Fails the test at once when no fragment has that type, instead of returning null.
        throw new AssertionError("no page of type " + type);
    }

    private static String day(LocalDate date, String pattern) {
        // Uses the JVM's default locale; the patterns used here give only digits and separators.
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    @Test
    public void financeCentreShowsTodayTheUnsettledDaysAndTheBills() {
        FinancialCenterActivity centre = openCentre();

        // Today's expected income: the orders 29.70 + 46.75 + 32.30 = 108.75, less the 17.00
        // refund, gives 91.75.
        assertEquals("91.75P", text(centre, R.id.tv_jryjsr_money));
        // Three orders and one refund, the same ones the day's bill lists.
        assertEquals("3笔", text(centre, R.id.tv_wmdd_bs));
        assertEquals("126.00P", text(centre, R.id.tv_wmdd_money));
        assertEquals("1笔", text(centre, R.id.tv_tk_bs));
        assertEquals("17.00P", text(centre, R.id.tv_tkje));
        assertEquals(72, ((ProgressBar) centre.findViewById(R.id.pb)).getProgress());
        assertEquals(centre.getString(R.string.dai_jie_suan1) + "3" + centre.getString(R.string.dai_jie_suan2),
                text(centre, R.id.tv_amountToSettled));
        // The three unsettled days sum up: 91.75 + 64.20 + 14.20 = 170.15, the days that
        // DailyIncomeActivity lists.
        assertEquals("170.15P", text(centre, R.id.tv_amountToSettled_money));
        assertEquals(centre.getString(R.string.tabfour_39), text(centre, R.id.tv_money_status));
        // The available amount is bill 3's total as the server computes it, followed by the suffix
        // P.
        assertEquals(finance.billTotal("3") + "P", text(centre, R.id.tv_ktye));

        RecyclerView bills = list(centre, R.id.recycler);
        // One row per bill the server holds.
        assertEquals(finance.bills().size(), bills.getAdapter().getItemCount());
        // A row shows the period and the total; a withdrawn bill's row adds the withdrawn label
        // between them.
        assertEquals(List.of("2026-11-30 至 2026-12-06", "97.05P"), texts(row(bills, 0)));
        assertEquals(List.of("2026-11-16 至 2026-11-22", centre.getString(R.string.fin_bill_withdrawn), "81.25P"),
                texts(row(bills, 2)));
    }

    @Test
    public void todaysBillListsTheOrdersThenTheRefunds() {
        FinancialCenterActivity centre = openCentre();
        click(centre, R.id.ll_jryjsr);
        BillDetailActivity day = follow(centre, BillDetailActivity.class);

        // The day's bill is titled with the ISO date, the same form that LocalDate.toString gives.
        assertEquals(TODAY.toString(), text(day, R.id.tv_title));
        assertEquals("108.75", text(day, R.id.tv_sum_money));
        assertEquals("17.00", text(day, R.id.tv_tab_price_right));
        RecyclerView orders = list(day, R.id.recyclerview);
        // Orders are listed by their number for the day, highest first; #3 is the refund and
        // appears only on the other tab.
        assertEquals(List.of("#4", "U0000000000008408", "29.70P", "#2", "U0000000000008406", "46.75P",
                "#1", "U0000000000008405", "32.30P"), rowTexts(orders));

        // The right tab switches the same RecyclerView to the refunds and their sum.
        click(day, R.id.rl_tab_right);
        assertEquals("17.00", text(day, R.id.tv_sum_money));
        assertEquals(List.of("#3", "U0000000000008407", "17.00P"), rowTexts(orders));
        row(orders, 0).performClick();
        // Only the Intent the tap starts is checked; the order screen itself is never built.
        assertEquals("8407", shadowOf(day).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void unsettledDaysOpenTheDaysOrdersAndRefunds() {
        FinancialCenterActivity centre = openCentre();
        click(centre, R.id.ll_amountToSettled);
        DailyIncomeActivity days = follow(centre, DailyIncomeActivity.class);

        RecyclerView list = list(days, R.id.rv);
        // Newest day first, counted back from TODAY, so the expected labels move with the clock as
        // the seeded days do.
        assertEquals(List.of(day(TODAY, "yyyy.MM.dd"), "91.75P", day(TODAY.minusDays(1), "yyyy.MM.dd"), "64.20P",
                day(TODAY.minusDays(2), "yyyy.MM.dd"), "14.20P"), rowTexts(list));

        row(list, 0).performClick();
        NewDailyIncomeDetailActivity detail = follow(days, NewDailyIncomeDetailActivity.class);
        // The title is the ISO date followed by the day_bill string.
        assertEquals(TODAY + detail.getString(R.string.day_bill), text(detail, R.id.tv_content_title));
        assertEquals("91.75P", text(detail, R.id.tv_sum));
        // Page "1" holds the orders and page "2" the refunds, the same rows as in today's bill.
        assertEquals(List.of("#4", "U0000000000008408", "29.70P", "#2", "U0000000000008406", "46.75P",
                "#1", "U0000000000008405", "32.30P"), rowTexts(page(detail, "1").findViewById(R.id.recycler)));
        assertEquals(List.of("#3", "U0000000000008407", "17.00P"), rowTexts(page(detail, "2").findViewById(R.id.recycler)));
    }

    @Test
    public void pastBillsAreListedAndOpenTheirBill() {
        FinancialCenterActivity centre = openCentre();
        click(centre, R.id.tv_more);
        HistoryBillListActivity history = follow(centre, HistoryBillListActivity.class);

        RecyclerView bills = list(history, R.id.rv);
        // The history list shows the same three bills, newest first, as the centre's list.
        assertEquals(List.of("2026-11-30 至 2026-12-06", "97.05P", "2026-11-23 至 2026-11-29", "117.40P",
                "2026-11-16 至 2026-11-22", history.getString(R.string.fin_bill_withdrawn), "81.25P"), rowTexts(bills));

        // Row 1 is bill 2.
        clickIn(row(bills, 1), R.id.ll_lszd);
        BusinessBillActivity bill = follow(history, BusinessBillActivity.class);
        assertEquals("2026-11-23 至 2026-11-29", text(bill, R.id.tv_title));

        // with no network the loading dialog still closes
        offline();
        // offline makes requests fail, and the new screen must still close its loading dialog when
        // that happens.
        open(HistoryBillListActivity.class);
        awaitNetwork();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void billShowsItsMenusAndStepsToTheOtherPeriods() {
        BusinessBillActivity bill = openBill("2");
        assertEquals("2026-11-23 至 2026-11-29", text(bill, R.id.tv_title));
        // The total is compared with the server's own computation, so the test does not depend on
        // a fixed sum.
        assertEquals(finance.billTotal("2"), text(bill, R.id.tv_money));
        assertEquals("待提现", text(bill, R.id.tv_status));
        List<String> menus = rowTexts(list(bill, R.id.recycler));
        // The first group is the platform orders, each menu giving its name and then its amount:
        // daily bill 122.40, subsidies 6.50, special deductions -8.00.
        assertEquals(List.of("平台订单", "日账单", "122.40", "订单补贴", "6.50", "特殊扣款", "-8.00"), menus.subList(0, 7));
        // The last group holds the others, with the fee summary of -9.00; any applet group in
        // between is not checked.
        assertEquals(List.of("其它", "其它费用汇总", "-9.00"), menus.subList(menus.size() - 3, menus.size()));

        // iv_left loads the earlier bill into the same screen.
        click(bill, R.id.iv_left);
        assertEquals("2026-11-16 至 2026-11-22", text(bill, R.id.tv_title));
        assertEquals("已提现", text(bill, R.id.tv_status));

        // Stepping back from bill 1 only shows a toast and keeps the period.
        click(bill, R.id.iv_left);
        assertEquals("已经是第一期账单了", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-11-16 至 2026-11-22", text(bill, R.id.tv_title));

        click(bill, R.id.iv_right);
        // Two steps forward from bill 1 reach bill 3.
        click(bill, R.id.iv_right);
        assertEquals("2026-11-30 至 2026-12-06", text(bill, R.id.tv_title));
        assertEquals(finance.billTotal("3"), text(bill, R.id.tv_money));
    }

    @Test
    public void pickedPeriodIsLoadedInTheBill() {
        BusinessBillActivity bill = openBill("2");
        // Tapping the title opens the list of periods to choose from.
        click(bill, R.id.tv_title);
        BillTimeActivity periods = follow(bill, BillTimeActivity.class);

        ListView list = periods.findViewById(R.id.listView);
        // Newest first, as in the centre.
        assertEquals(List.of("2026-11-30 至 2026-12-06", "2026-11-23 至 2026-11-29", "2026-11-16 至 2026-11-22"), listTexts(list));

        // Position 2 is the oldest period, bill 1; the picker closes and the bill screen reloads
        // with it.
        list.performItemClick(null, 2, 2);
        awaitNetwork();
        assertTrue(periods.isFinishing());
        assertEquals("2026-11-16 至 2026-11-22", text(bill, R.id.tv_title));
        assertEquals(finance.billTotal("1"), text(bill, R.id.tv_money));
        assertEquals("已提现", text(bill, R.id.tv_status));
    }

    @Test
    public void confirmedBillShowsItsNewStatusAndItsAmountIsCredited() {
        FinancialCenterActivity centre = openCentre();
        // The available-amount area opens bill 3, which is still waiting for confirmation.
        click(centre, R.id.layout_money);
        BusinessBillActivity bill = follow(centre, BusinessBillActivity.class);
        assertEquals("待确认", text(bill, R.id.tv_status));
        // stepped away and back: the refresh after the confirm reloads this bill, not the next
        click(bill, R.id.iv_left);
        click(bill, R.id.iv_right);

        // Tapping the status of an unconfirmed bill asks for confirmation in a dialog.
        click(bill, R.id.tv_status);
        clickButton(bill.getString(R.string.confirm));

        // The server stores status "2" for a confirmed bill, which the screen shows as waiting for
        // withdrawal.
        assertEquals("2", finance.bill("3").get("status").getAsString());
        // The balance held bill 2's 117.40; crediting bill 3's 97.05 gives 214.45.
        assertEquals("214.45", finance.balance());
        // Index 3 is the record added after the three seeded ones.
        JsonObject credited = finance.accountRecords().get(3).getAsJsonObject();
        assertEquals("97.05", credited.get("money").getAsString());
        assertEquals("待提现", text(bill, R.id.tv_status));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalNeedsTheAccountNameAndTheRightPaymentPassword() {
        // A payment password is set first, through its own screen, because the withdrawal checks
        // it.
        PaymentPwdSettingActivity setting = open(PaymentPwdSettingActivity.class);
        click(setting, R.id.tv_get_sms_code);
        type(setting, R.id.et_sms_code, server.smsCode(server.account().get("mobile").getAsString()));
        type(setting, R.id.et_user_pwd, "246810");
        type(setting, R.id.et_user_pwd_again, "246810");
        click(setting, R.id.bt_user_forget_pwd);

        BusinessBillActivity bill = openBill("2");
        click(bill, R.id.tv_status);
        YuEtixianActivity form = follow(bill, YuEtixianActivity.class);
        // The form shows the seeded balance of 117.40.
        assertEquals(form.getString(R.string.yue) + " 117.40P", text(form, R.id.tv_yue));

        // A lone dot is not an amount, so the screen asks for one.
        type(form, R.id.et_tx, ".");
        click(form, R.id.bt_submit);
        assertEquals(form.getString(R.string.qsrtxje), ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_tx, "117.40");
        // the cheque picked first leaves the Alipay name empty
        for (int method : new int[]{4, 1}) {
            // Each pick opens the spinner's list popup, which is taken from the shadow
            // application; item 1 is the method the record later shows as type "1".
            form.findViewById(R.id.nice_spinner).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, method, method);
        }
        type(form, R.id.et_alipay, "zhangsan@example.com");
        // The real name is still empty, so the screen refuses before it opens the password dialog.
        click(form, R.id.bt_submit);
        assertEquals(form.getString(R.string.qsrzsxm), ShadowToast.getTextOfLatestToast());
        // No fragment yet means that the password dialog has not been shown.
        assertTrue(form.getSupportFragmentManager().getFragments().isEmpty());

        type(form, R.id.et_alipay_real_name, "张三");
        click(form, R.id.bt_submit);
        // The password dialog is found by its tag "custom"; its first child is the password field.
        ViewGroup dialog = (ViewGroup) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("custom")).getView();
        ((EditText) dialog.getChildAt(0)).setText("135790");
        clickText(dialog, form.getString(R.string.confirm));
        awaitNetwork();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // One withdrawal is seeded, so a size of 1 shows that the wrong password added nothing.
        assertEquals(1, finance.withdrawals().size());
        assertFalse(form.isFinishing());

        ((EditText) dialog.getChildAt(0)).setText("246810");
        clickText(dialog, form.getString(R.string.confirm));
        awaitNetwork();
        assertTrue(form.isFinishing());
        // Index 1 is the new withdrawal, after the seeded one; the whole 117.40 was taken, so the
        // balance drops to 0.00.
        JsonObject withdrawal = finance.withdrawals().get(1).getAsJsonObject();
        assertEquals(List.of("2", "1", "张三", "zhangsan@example.com", "117.40"), List.of(withdrawal.get("bill_id").getAsString(),
                withdrawal.get("type").getAsString(), withdrawal.get("realname").getAsString(),
                withdrawal.get("account").getAsString(), withdrawal.get("money").getAsString()));
        assertEquals("0.00", finance.balance());
        // Reopening bill 2 from the centre now shows it as withdrawn.
        assertEquals("已提现", text(openBill("2"), R.id.tv_status));
    }

    @Test
    public void billMessagesAreListedNewestFirst() {
        BusinessBillActivity bill = openBill("2");
        click(bill, R.id.tv_right);
        BillInformationActivity messages = follow(bill, BillInformationActivity.class);

        // Each message gives its time and then its text; the later message comes first.
        assertEquals(List.of("2026-11-30 09:30:00", "账单已确认，117.40元已转入余额", "2026-11-30 08:00:00", "本期账单已生成，请核对后确认"),
                listTexts(messages.findViewById(R.id.listView)));
    }

    @Test
    public void dailySettlementOpensTheDaysOrders() {
        // Group 0, item 0 is the daily bill of the platform orders.
        DailyBillActivity days = menu(openBill("2"), 0, 0, DailyBillActivity.class);
        RecyclerView list = list(days, R.id.recycler);
        // Newest day first; 35.70 + 56.10 + 30.60 = 122.40, the daily bill amount in the bill's
        // menu.
        assertEquals(List.of("2026-11-28", "35.70", "2026-11-26", "56.10", "2026-11-24", "30.60"), rowTexts(list));

        row(list, 0).performClick();
        OrderSettlementDetailActivity orders = follow(days, OrderSettlementDetailActivity.class);
        assertEquals("2026-11-28", text(orders, R.id.tv_date));
        assertEquals(orders.getString(R.string.order_settlement_order) + "1", text(orders, R.id.tv_order_count));
        assertEquals(orders.getString(R.string.order_settlement_amount) + "35.70", text(orders, R.id.tv_order_money));
        RecyclerView records = list(orders, R.id.recycler);
        // Checks only that these texts appear in the rows, not in which order.
        assertTrue(rowTexts(records).containsAll(List.of("#11", "2026112820050011", "2026-11-28 20:05", "+35.70")));
        row(records, 0).performClick();
        // The row starts OrderDetailActivity with the order's id; only the Intent is checked.
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8205", detail.getStringExtra("order_id"));
    }

    @Test
    public void orderSubsidiesAreListedWithTheirSum() {
        OrderSubsidyActivity subsidies = menu(openBill("2"), 0, 1, OrderSubsidyActivity.class);
        // Two orders whose subsidies add up: 2.50 + 4.00 = 6.50, the subsidy amount in the bill's
        // menu.
        assertEquals(subsidies.getString(R.string.order_subsidy_order) + "2", text(subsidies, R.id.tv_order_count));
        assertEquals(subsidies.getString(R.string.order_subsidy_amount) + "6.50", text(subsidies, R.id.tv_order_money));
        List<String> rows = rowTexts(list(subsidies, R.id.recycler));
        // Each order's values are checked only for presence, so their places in the row may
        // change.
        assertTrue(rows.containsAll(List.of("2026112412100001", "36.00", "4.00", "在线支付", "平台专送", "2026-11-24 12:10", "2.50")));
        assertTrue(rows.containsAll(List.of("2026112618300006", "66.00", "6.00", "2026-11-26 18:30", "4.00")));
    }

    @Test
    public void specialDeductionsAreListedByKindWithTheirTotalsInTheTabs() {
        // Bill 3's deductions: 6.00 under the first tab and 3.00 under the second.
        SpecialDeductionOrderActivity deductions = menu(openBill("3"), 0, 2, SpecialDeductionOrderActivity.class);
        assertEquals(deductions.getString(R.string.special_deduction_order_tab_1) + "6.00", text(deductions, R.id.tv_tab_1));
        assertEquals(deductions.getString(R.string.special_deduction_order_tab_2) + "3.00", text(deductions, R.id.tv_tab_2));
        // The first tab shows the page made for type "2", so tab order and type numbers do not
        // match.
        assertEquals(List.of("订单2026120218500008售后部分退款", "2026-12-02 19:20", "-6.00"),
                rowTexts(page(deductions, "2").findViewById(R.id.recycler)));

        // Both pages exist already, so the tap is checked through the selection, and the type "1"
        // page is read straight from its fragment.
        deductions.findViewById(R.id.tv_tab_2).performClick();
        assertTrue(deductions.findViewById(R.id.tv_tab_2).isSelected());
        assertEquals(List.of("超时送达赔付", "2026-12-04 20:00", "-3.00"), rowTexts(page(deductions, "1").findViewById(R.id.recycler)));
    }

    @Test
    public void otherFeesShowTheAdjustmentDetail() {
        BusinessBillActivity bill = openBill("2");
        RecyclerView groups = list(bill, R.id.recycler);
        // The last group is the others; its first item opens the adjustment detail.
        AdjustmentOrderActivity fees = menu(bill, groups.getAdapter().getItemCount() - 1, 0, AdjustmentOrderActivity.class);

        JsonObject adjustment = finance.bill("2").getAsJsonObject("adjustment");
        assertEquals(View.VISIBLE, fees.findViewById(R.id.ll_fixed_charge).getVisibility());
        // The fixed charge and the reason are compared with the server's data; the other amounts
        // are fixed numbers of the seeded bill.
        assertEquals(adjustment.get("fixed_charge").getAsString(), text(fees, R.id.tv_fixed_charge));
        assertEquals("5.00", text(fees, R.id.tv_basic_service_fee));
        assertEquals("2.00", text(fees, R.id.tv_shop_basic_service_fee));
        assertEquals("0.00", text(fees, R.id.tv_activity_subsidy));
        assertEquals("8.00", text(fees, R.id.tv_adjust_money));
        assertEquals(adjustment.get("adjust_money_reason").getAsString(), text(fees, R.id.tv_adjust_money_reason));
        // The total matches the -9.00 of the fee summary in the bill's menu.
        assertEquals("-9.00", text(fees, R.id.tv_total_money));
    }

    @Test
    public void balanceRecordsAreFilteredByTypeAndMonth() {
        // nine older incomes beside the three seeded: a page of ten and two more
        for (int day = 1; day <= 9; day++) {
            // Each copy of the first record gets a new id and an earlier time, so the copies sort
            // after the three seeded records.
            JsonObject older = finance.accountRecords().get(0).getAsJsonObject().deepCopy();
            older.addProperty("id", String.valueOf(10 + day));
            older.addProperty("date_time", "2026-10-0" + day + " 10:00");
            finance.accountRecords().add(older);
        }
        // The splash screen loads MyApp's global bean, and the test waits until it is there before
        // opening the records.
        open(SplashActivity.class);
        until(() -> MyApp.getInstance().getGloableBean() != null);
        FinancialCenterActivity centre = openCentre();
        click(centre, R.id.ll_ckyels);
        YuEinfoActivity records = follow(centre, YuEinfoActivity.class);

        RecyclerView list = list(records, R.id.rv);
        // The first page holds ten of the twelve records.
        assertEquals(10, list.getAdapter().getItemCount());
        // The newest record is bill 2's credit, shown with the balance after it.
        assertEquals(List.of("账单入账（2026-11-23 至 2026-11-29）", "2026-11-30 09:30", "+117.40", records.getString(R.string.yue), "117.40"),
                texts(row(list, 0)));
        // Pulling up loads the second page, the last two older records.
        pullUp(records.findViewById(R.id.refreshLayout), list);
        assertEquals(12, list.getAdapter().getItemCount());
        // The oldest copy comes last.
        assertEquals("2026-10-01 10:00", texts(row(list, 11)).get(1));

        // Position 3 of the type popup is withdrawals; choosing it reloads the list with only the
        // one withdrawal record.
        click(records, R.id.options1_tv);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 3, 3);
        awaitNetwork();
        assertEquals("提现", text(records, R.id.options1_tv));
        assertEquals(List.of("提现（支付宝）", "2026-11-24 15:30", "-81.25", records.getString(R.string.yue), "0.00"), rowTexts(list));

        // In the month picker, year index 0 is last year and month index 9 is the tenth month, as
        // the text below expects.
        click(records, R.id.options2_tv);
        ((WheelView) records.findViewById(R.id.year)).setCurrentItem(0);
        ((WheelView) records.findViewById(R.id.month)).setCurrentItem(9);
        click(records, R.id.set);
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "-10", text(records, R.id.options2_tv));
        // No record falls in that month, so the empty view takes the list's place.
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** An unsettled bill line of the older screens: bill 2's platform orders, with the doubt action. */
    private BillActivity openBillLine() {
        BillActivity line = open(BillActivity.class, new Intent().putExtra("detail_id", "2_1").putExtra("bill_id", "2")
                .putExtra("status", "0"));
        awaitNetwork();
        return line;
    }

    @Test
    public void billLineListsItsOrders() {
        BillActivity line = openBillLine();
        List<String> orders = listTexts(line.findViewById(R.id.listView));
        // The rows show each label before its value, starting with the newest order.
        assertEquals(List.of("订单编号", "2026112820050011", "今日单号", "#11"), orders.subList(0, 4));
        // Three orders, one for each day of the daily bill.
        assertEquals(3, line.<ListView>findViewById(R.id.listView).getAdapter().getCount());
        assertTrue(orders.containsAll(List.of("2026112618300006", "2026112412100001", "+56.10", "平台")));
        // The bottom button offers the doubt action on an unsettled line.
        assertEquals(line.getString(R.string.i_doubts), text(line, R.id.base_ok_tv));
    }

    @Test
    public void oldHistoryListsTheSettledDaysAndOpensADaysBill() {
        // two older settled days beside the ten seeded: a page of ten and two more
        for (String date : List.of("2026-11-10", "2026-11-12")) {
            JsonObject order = finance.billOrders().get(0).getAsJsonObject().deepCopy();
            // substring(8) takes the two day digits of the ISO date, so the new ids are 8110 and
            // 8112.
            order.addProperty("order_id", "81" + date.substring(8));
            order.addProperty("date", date);
            finance.billOrders().add(order);
        }
        LishiZhangDanActivity history = open(LishiZhangDanActivity.class);
        awaitNetwork();
        RecyclerView days = list(history, R.id.rv);
        // Ten settled days fill the first page.
        assertEquals(10, days.getAdapter().getItemCount());
        assertEquals(List.of("12月4日", "63.75P"), texts(row(days, 0)));
        // A day's amount is negative when its refunds exceed its income.
        assertEquals(List.of("11月20日", "-22.10P"), texts(row(days, 8)));
        // The first pull fails and the second loads the last two days.
        pullUpAfterAFailure("merchant/historyBills", history.findViewById(R.id.refreshLayout), days);
        assertEquals(12, days.getAdapter().getItemCount());
        assertEquals(List.of("11月10日", "38.25P"), texts(row(days, 11)));

        clickIn(row(days, 0), R.id.ll_lszd);
        BillDetailActivity day = follow(history, BillDetailActivity.class);
        // The day opens its bill titled with the ISO date, listing the one order of that day.
        assertEquals("2026-12-04", text(day, R.id.tv_title));
        assertEquals(List.of("#10", "2026120419100010", "63.75P"), rowTexts(list(day, R.id.recyclerview)));
    }

    @Test
    public void historyDaysOfABillLineOpenTheirOrders() {
        HistoryDailyBillActivity days = open(HistoryDailyBillActivity.class,
                new Intent().putExtra("detail_id", "2_2").putExtra("bill_id", "2"));
        awaitNetwork();
        RecyclerView list = list(days, R.id.rv);
        // Two days, newest first, with dates written with dots.
        assertEquals(List.of("2026.11.27", "-16.20P", "2026.11.24", "25.20P"), rowTexts(list));

        clickIn(row(list, 0), R.id.ll_daily_income_item);
        HistoryDailyBillDetailActivity orders = follow(days, HistoryDailyBillDetailActivity.class);
        List<String> texts = listTexts(orders.findViewById(R.id.listView));
        assertTrue(texts.containsAll(List.of("2026112713150005", "退款扣除", "-16.20", "小程序")));
        // The other day's order is missing, so the screen lists only the tapped day.
        assertFalse(texts.contains("2026112412450004"));
    }

    @Test
    public void doubtAboutABillLineIsSentOnlyWithAQuestion() {
        BillActivity line = openBillLine();
        click(line, R.id.base_ok_tv);
        BillDoubtActivity doubt = follow(line, BillDoubtActivity.class);

        // With no question typed the screen refuses, and nothing reaches the server.
        click(doubt, R.id.base_ok_tv);
        assertEquals("Please enter your question", ShadowToast.getTextOfLatestToast());
        assertEquals(0, finance.billDoubts().size());

        type(doubt, R.id.et_content, "11月26日的订单收入少算了");
        click(doubt, R.id.base_ok_tv);
        assertTrue(doubt.isFinishing());
        JsonObject sent = finance.billDoubts().get(0).getAsJsonObject();
        // The doubt carries the line's bill and detail ids from its extras, along with the typed
        // text.
        assertEquals(List.of("2", "2_1", "11月26日的订单收入少算了"), List.of(sent.get("bill_id").getAsString(),
                sent.get("detail_id").getAsString(), sent.get("content").getAsString()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** The user pulls a ListView's refresh layout on a short screen: down at the top (1) or up at the end (-1). */
    private static void pull(View refresh, ListView list, int direction) {
        // Scrolls the list to the edge the gesture needs: the top for a pull down, the bottom for
        // a pull up.
        list.setSelection(direction > 0 ? 0 : list.getCount() - 1);
        // A 1080 × 300 px layout makes the list shorter than its rows, so the refresh layout sees
        // it sitting at an edge.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 300);
        long t = SystemClock.uptimeMillis();
        // Starts near the top (20) for a pull down or near the bottom (280) for a pull up.
        int y = direction > 0 ? 20 : 280;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 26 px, 10 ms apart, 260 px in all; a pull down goes from 20 to 280 and
            // a pull up from 280 to 20.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + direction * 26 * i, 0));
        }
        // Lifts at the end point, 200 ms after the down.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + direction * 260, 0));
        awaitNetwork();
    }

    /** The user pulls up for the next page, which fails as a server error does, and pulls up again. */
    private static void pullUpAfterAFailure(String route, View refresh, View list) {
        // Only the next call to route fails, so the first pull gets the error and the second gets
        // the page.
        server.failNext(route, "服务器繁忙");
        for (int i = 0; i < 2; i++) {
            // some screens hold their indicator for 1.5 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // ListViews use the gesture above; RecyclerViews go through pullUp.
            if (list instanceof ListView) {
                pull(refresh, (ListView) list, -1);
            } else {
                pullUp(refresh, (RecyclerView) list);
            }
        }
    }

    /** Ten more platform orders of bill 2 on 2026-11-28 beside the one seeded: a page of ten and one more. */
    private void tenMoreOrdersOnADay() {
        for (int i = 0; i < 10; i++) {
            // Copies order 8 of the seeded list, the one on that day, with ids 8206 to 8215 and
            // order numbers ending in 12 to 21.
            JsonObject order = finance.billOrders().get(8).getAsJsonObject().deepCopy();
            order.addProperty("order_id", String.valueOf(8206 + i));
            order.addProperty("order_no", "20261128200500" + (12 + i));
            finance.billOrders().add(order);
        }
    }

    private HistoryDailyBillDetailActivity openHistoryDay() {
        // The same line as openBillLine, bill 2's platform orders, with the day passed as digits
        // without hyphens.
        HistoryDailyBillDetailActivity day = open(HistoryDailyBillDetailActivity.class, new Intent().putExtra("date", "20261128")
                .putExtra("bill_type", "1").putExtra("bill_id", "2").putExtra("detail_id", "2_1"));
        awaitNetwork();
        return day;
    }

    // an unsettled day's orders, a day's bill, a history day's orders, the bill messages and the past bills:
    // the page that failed is the next pull's, added once
    @Test
    public void aLaterPageThatFailedIsLoadedByTheNextPull() {
        tenMoreOrdersOnADay();
        // Ten more messages for bill 2 beside the two seeded, twelve in all.
        for (int i = 0; i < 10; i++) {
            JsonObject message = finance.billMessages().get(0).getAsJsonObject().deepCopy();
            message.addProperty("id", String.valueOf(20 + i));
            message.addProperty("bill_id", "2");
            finance.billMessages().add(message);
        }
        // Eight copies of bill 1 become bills 4 to 11, making eleven bills; index 3 + i is the
        // copy just added.
        for (int i = 0; i < 8; i++) {
            finance.bills().add(finance.bill("1").deepCopy());
            finance.bills().get(3 + i).getAsJsonObject().addProperty("bill_id", String.valueOf(4 + i));
        }

        OrderSettlementDetailActivity settled = open(OrderSettlementDetailActivity.class,
                OrderSettlementDetailActivity.actionToActivity(RuntimeEnvironment.getApplication(), "2026-11-28", false));
        awaitNetwork();
        pullUpAfterAFailure("Merchant/unsettleBillOrdersList", settled.findViewById(R.id.refreshLayout), list(settled, R.id.recycler));
        // Eleven orders, the seeded one and the ten copies, each shown once even though one pull
        // failed.
        assertEquals(11, list(settled, R.id.recycler).getAdapter().getItemCount());

        DailyIncomeDetailActivity dayBill = open(DailyIncomeDetailActivity.class, new Intent().putExtra("date", "2026-11-28"));
        awaitNetwork();
        pullUpAfterAFailure("merchant/billDetails", dayBill.findViewById(R.id.refreshLayout), list(dayBill, R.id.recyclerview));
        // The day's bill shows the same eleven orders through its own route.
        assertEquals(11, list(dayBill, R.id.recyclerview).getAdapter().getItemCount());

        HistoryDailyBillDetailActivity historyDay = openHistoryDay();
        ListView orders = historyDay.findViewById(R.id.listView);
        pullUpAfterAFailure("Merchant/unsettleBillOrders", historyDay.findViewById(R.id.smartRefreshLayout), orders);
        // The history day pages through the same eleven orders.
        assertEquals(11, orders.getAdapter().getCount());

        BillInformationActivity messages = open(BillInformationActivity.class, new Intent().putExtra("bill_id", "2"));
        awaitNetwork();
        ListView messageList = messages.findViewById(R.id.listView);
        pullUpAfterAFailure("Merchant/billMessages", messages.findViewById(R.id.smartRefreshLayout), messageList);
        // Twelve messages: the failed page neither lost nor repeated rows.
        assertEquals(12, messageList.getAdapter().getCount());

        HistoryBillListActivity bills = open(HistoryBillListActivity.class);
        awaitNetwork();
        pullUpAfterAFailure("merchant/billList", bills.findViewById(R.id.refreshLayout), list(bills, R.id.rv));
        // Eleven bills, the three seeded and the eight copies.
        assertEquals(11, list(bills, R.id.rv).getAdapter().getItemCount());
    }

    // a pull down loads a bill line whose first load failed, and lets a history day's orders load their
    // last page again
    @Test
    public void aPullDownLoadsAgain() {
        // The line's first load fails, so its list starts empty.
        server.failNext("Merchant/unsettleBillOrders", "服务器繁忙");
        BillActivity line = openBillLine();
        ListView lineOrders = line.findViewById(R.id.listView);
        assertEquals(0, lineOrders.getAdapter().getCount());
        // A pull down loads again and shows the three orders.
        pull(line.findViewById(R.id.smartRefreshLayout), lineOrders, 1);
        assertEquals(3, lineOrders.getAdapter().getCount());

        tenMoreOrdersOnADay();
        HistoryDailyBillDetailActivity historyDay = openHistoryDay();
        ListView orders = historyDay.findViewById(R.id.listView);
        View refresh = historyDay.findViewById(R.id.smartRefreshLayout);
        // A pull up loads the last page, then a pull down goes back to the first page.
        pull(refresh, orders, -1);
        pull(refresh, orders, 1);
        // After the pull down only the first ten orders remain.
        assertEquals(10, orders.getAdapter().getCount());
        pull(refresh, orders, -1);
        // Pulling up again brings back the eleventh order, so the reset let the last page load
        // once more.
        assertEquals(11, orders.getAdapter().getCount());
    }
}
