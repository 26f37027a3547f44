/*
 * Drives the store's marketing screens under Robolectric against the server the base class
 * provides: the events screen's two tabs, one form per activity type, the goods picker, and
 * JianPeiActivity's form. Helpers open the events screen and wait on the network, find a tab's
 * list by its fragment class, tap a type row to reach its form, and set dates through the picker
 * dialog's year wheel. Each form test first saves with one thing missing and expects a toast with
 * no new activity on the server. It then completes the form and checks both what the server stored
 * and what the created tab lists. TODAY and NEXT_YEAR are computed once, when the class loads, and
 * the dates picked in the forms must equal them.
 */
package com.bs.fdwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.fdwm.activity.CommodityActivitySelector;
import com.bs.fdwm.activity.StoreEventsActivity;
import com.bs.fdwm.activity.shop.JianPeiActivity;
import com.bs.fdwm.activity.shop.ManJianActivity;
import com.bs.fdwm.activity.shop.ManZengActivity;
import com.bs.fdwm.activity.shop.TianJiaYhqActivity;
import com.bs.fdwm.activity.shop.XiaDanFanJuanActivity;
import com.bs.fdwm.activity.shop.XinKeLiJianActivity;
import com.bs.fdwm.activity.shop.ZhiKouActivity;
import com.bs.fdwm.fragment.CreatedEventsFragment;
import com.bs.fdwm.fragment.EventsTypeFragment;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing activities kept on the replacement server, and JianPeiActivity's form. */
public class MarketingJobsTest extends ServerTestBase {

    /**
     * LocalDate.toString gives the ISO year-month-day form; the start date a form shows by
     * default, and what pickDate with 0 years ahead confirms, must equal it.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * pickDate with 1 year ahead steps the year wheel once from today's year, so this is the end
     * date every saved activity is expected to carry.
     */
    private static final String NEXT_YEAR = LocalDate.now().plusYears(1).toString();

    /**
     * The tabs fill from network replies, so the wait comes before any test reads a list; read
     * earlier, the adapters would still be empty.
     */
    private StoreEventsActivity openEvents() {
        StoreEventsActivity screen = open(StoreEventsActivity.class);
        awaitNetwork();
        return screen;
    }

    /** The list of one tab (a fragment in the ViewPager). */
    private static RecyclerView tab(StoreEventsActivity screen, Class<? extends Fragment> tab) {
        // The id rv is looked up inside the fragment's own view, so the two tabs, which both use
        // that id, are kept apart.
        return page(screen, tab).findViewById(R.id.rv);
    }

    /**
     * Searches the fragments attached to the activity rather than going by ViewPager position, so
     * the result doesn't depend on page order; a tab never created fails with its class name.
     */
    private static View page(StoreEventsActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    /** The second tab, selected as the user selects it. */
    private static RecyclerView createdTab(StoreEventsActivity screen) {
        ((TabLayout) screen.findViewById(R.id.tab_title)).getTabAt(1).select();
        // The created list comes from a request, so it is read only after the wait.
        awaitNetwork();
        return tab(screen, CreatedEventsFragment.class);
    }

    /**
     * Opens a fresh events screen each time, so after a save it shows what the server now holds
     * rather than the list loaded before the form opened.
     */
    private List<String> createdRows() {
        return rowTexts(createdTab(openEvents()));
    }

    /** The form of an activity type, opened by a tap on its row in the first tab. */
    private <T extends Activity> T form(Class<T> form, String typeid) {
        StoreEventsActivity screen = openEvents();
        // Rows in the first tab follow this order of typeids, so typeid "5" taps row 3 and "6"
        // taps row 4; a typeid not in the list gives index -1.
        row(tab(screen, EventsTypeFragment.class), List.of("1", "2", "3", "5", "6").indexOf(typeid)).performClick();
        return follow(screen, form);
    }

    /** Picks today, some years ahead, in the form's date picker (no own layout: the OK text, then six wheels). */
    private static void pickDate(Activity form, int field, int yearsAhead) {
        form.findViewById(field).performClick();
        // The dialog's content frame holds the picker as its only child; the picker's first child
        // is the OK text and its second the row of wheels, with the year wheel first.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        WheelView year = (WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // Moves from the preselected item, today's year, so with 1 year ahead the year Y becomes
        // Y+1; the month and day wheels are left as they are.
        year.setCurrentItem(year.getCurrentItem() + yearsAhead);
        // The OK text confirms the wheels' choice into the form's date field.
        picker.getChildAt(0).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The contents of the activity a form added (the seed holds dataid 1 and 2). */
    private static JsonObject created() {
        // With two seeded records, the first activity a test adds gets dataid 3, so this only
        // reads the right record when a test creates exactly one.
        return server.activity("3").getAsJsonObject("contents");
    }

    /**
     * Checks the whole outcome of a good save: the form closes, the success toast shows, and the
     * dates and rules are stored. rules is compared as serialized JSON text, so key order and
     * numbers quoted as strings must match exactly.
     */
    private static void assertSaved(Activity form, String rules) {
        assertTrue(form.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TODAY, created().get("start_time").getAsString());
        assertEquals(NEXT_YEAR, created().get("end_time").getAsString());
        assertEquals(rules, created().get("rules").toString());
    }

    /**
     * The refused case: the form stays open, the given toast shows, and the server still holds
     * only its two seeded activities.
     */
    private static void assertRefused(Activity form, String toast) {
        assertFalse(form.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.activities().size());
    }

    @Test
    public void activityTypesAreListedAndEachOpensItsForm() {
        StoreEventsActivity screen = openEvents();
        RecyclerView types = tab(screen, EventsTypeFragment.class);
        // containsAll ignores order and extra texts, so each row may carry more labels than its
        // title.
        assertTrue(rowTexts(types).containsAll(List.of("满减活动", "满赠活动", "新客立减", "折扣商品", "下单返券", "满额立减，提升客单价")));

        // The forms in row order: the i-th row must start the i-th form, with the i-th entry of
        // the server's type list as extras.
        List<Class<?>> forms = List.of(ManJianActivity.class, ManZengActivity.class, XinKeLiJianActivity.class,
                ZhiKouActivity.class, XiaDanFanJuanActivity.class);
        for (int i = 0; i < forms.size(); i++) {
            row(types, i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads only the
            // one its own tap started.
            Intent opened = shadowOf(screen).getNextStartedActivity();
            JsonObject type = server.activityTypes().get(i).getAsJsonObject();
            assertEquals(forms.get(i).getName(), opened.getComponent().getClassName());
            assertEquals(type.get("typeid").getAsString(), opened.getStringExtra("typeid"));
            assertEquals(type.get("title").getAsString(), opened.getStringExtra("title"));
            assertEquals(type.get("activity_des").getAsString(), opened.getStringExtra("activity_des"));
        }
    }

    @Test
    public void createdActivitiesAreListed() {
        StoreEventsActivity screen = openEvents();
        RecyclerView created = createdTab(screen);
        assertEquals(2, created.getAdapter().getItemCount());
        // subList(0, 3) checks only the row's first three texts, in order: title, date range and
        // rules summary.
        assertEquals(List.of("满减活动", "2026-01-01 至 2030-12-31", "满30减5，满50减10"), texts(row(created, 0)).subList(0, 3));
        assertTrue(texts(row(created, 1)).contains("回头客返券：下单满40元返5元券，满30元可用，7天有效，共100张"));
        // The empty hint stays hidden while the list has rows.
        assertEquals(View.GONE, page(screen, CreatedEventsFragment.class).findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void activityIsCancelledAndTheListReloads() {
        RecyclerView created = createdTab(openEvents());
        // Tapping bt_back in the first row removes dataid 1 on the server and the list reloads
        // itself; until waits for the count to drop instead of a fixed time.
        clickIn(row(created, 0), R.id.bt_back);
        until(() -> created.getAdapter().getItemCount() == 1);

        assertNull(server.activity("1"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The former second row has moved up to position 0.
        assertTrue(texts(row(created, 0)).contains("下单返券"));
    }

    @Test
    public void fullReductionIsCreatedWithItsRulesOnlyWhenEnabled() {
        ManJianActivity form = form(ManJianActivity.class, "1");
        assertEquals("满减活动", text(form, R.id.base_title_tv));
        assertEquals(form.getString(R.string.shop_activity_des, "创建本活动的优惠费用由商家自行承担"), text(form, R.id.tv_activity_des));
        assertEquals(TODAY, text(form, R.id.tv_start_time));

        ViewGroup rules = form.findViewById(R.id.ll_container);
        // The only rule row can't be deleted: its delete icon is hidden but keeps its space.
        assertEquals(View.INVISIBLE, rules.getChildAt(0).findViewById(R.id.iv_del_item).getVisibility());
        click(form, R.id.tv_add);
        click(form, R.id.tv_add);
        // Two adds give three rows; deleting the middle one leaves two, which are filled below.
        rules.getChildAt(1).findViewById(R.id.iv_del_item).performClick();
        assertEquals(2, rules.getChildCount());
        rule(rules.getChildAt(0), "20", "3");
        rule(rules.getChildAt(1), "40", "8");
        pickDate(form, R.id.ll_end_time, 1);

        // The switch svb is still off, so this save is refused with the add_coupon10 text.
        click(form, R.id.bt_save);
        assertRefused(form, form.getString(R.string.add_coupon10));

        form.findViewById(R.id.svb).performClick();
        click(form, R.id.bt_save);
        // Rules are stored in row order as strings, the price from ed_high and the discount from
        // ed_low.
        assertSaved(form, "[{\"price\":\"20\",\"discount\":\"3\"},{\"price\":\"40\",\"discount\":\"8\"}]");
        assertTrue(createdRows().containsAll(List.of(TODAY + " 至 " + NEXT_YEAR, "满20减3，满40减8")));
    }

    /**
     * Fills one rule row: ed_high takes the order threshold and ed_low the amount taken off.
     */
    private static void rule(View rule, String price, String discount) {
        ((TextView) rule.findViewById(R.id.ed_high)).setText(price);
        ((TextView) rule.findViewById(R.id.ed_low)).setText(discount);
    }

    @Test
    public void fullGiftIsCreatedOnceAnEndDateIsPicked() {
        ManZengActivity form = form(ManZengActivity.class, "2");
        type(form, R.id.et_jpje, "30");
        type(form, R.id.et_zpmc, "可乐");
        form.findViewById(R.id.svb).performClick();

        // Everything but the end date is set, so the refusal names the missing end date.
        click(form, R.id.bt_save);
        assertRefused(form, "请选择结束时间");

        pickDate(form, R.id.ll_end_time, 1);
        click(form, R.id.bt_save);
        assertSaved(form, "[{\"price\":\"30\",\"gift_name\":\"可乐\"}]");
        assertTrue(createdRows().contains("满30元赠可乐"));
    }

    @Test
    public void newCustomerDiscountIsCreatedOnceTheAmountIsTyped() {
        XinKeLiJianActivity form = form(XinKeLiJianActivity.class, "3");
        form.findViewById(R.id.svb).performClick();
        pickDate(form, R.id.ll_end_time, 1);

        // Switch and end date are set; only the amount is missing.
        click(form, R.id.bt_save);
        assertRefused(form, "请输入立减金额");

        type(form, R.id.et_jpje, "4");
        click(form, R.id.bt_save);
        assertSaved(form, "[{\"discount\":\"4\"}]");
        assertTrue(createdRows().contains("新客下单立减4元"));
    }

    @Test
    public void discountedGoodsItemIsCreatedOnceTheGoodsArePicked() {
        ZhiKouActivity form = form(ZhiKouActivity.class, "5");
        form.findViewById(R.id.svb).performClick();
        pickDate(form, R.id.ll_end_time, 1);
        type(form, R.id.tv_hdld, "8.5");
        type(form, R.id.tv_mdxgfs, "2");

        // Refused because no goods are picked yet, though every other field is filled.
        click(form, R.id.bt_save);
        assertRefused(form, "请选择活动商品");

        click(form, R.id.ll_shangpin);
        CommodityActivitySelector picker = follow(form, CommodityActivitySelector.class);
        // Tapping the second goods row hands that item back to the form and closes the picker.
        row(list(picker, R.id.rv_right), 1).performClick();
        awaitNetwork();
        assertTrue(picker.isFinishing());
        assertEquals("宫保鸡丁饭", text(form, R.id.tv_shangpin));
        // The original price comes with the pick, shown with a currency sign.
        assertEquals("¥22", text(form, R.id.et_spyj));

        // The price-setting dialog is opened twice: the choices made the first time are replaced
        // by ll_bottom on reopening, and the form keeps only the last one.
        click(form, R.id.ll_jiage_szfs);
        dialog().findViewById(R.id.ll_top).performClick();
        dialog().findViewById(R.id.rl_dh).performClick();
        click(form, R.id.ll_jiage_szfs);
        dialog().findViewById(R.id.ll_bottom).performClick();
        dialog().cancel();
        assertEquals(form.getString(R.string.shangpin_192), text(form, R.id.tv_jgszfs));
        assertEquals(form.getString(R.string.shangpin_194), text(form, R.id.tv_dw));

        click(form, R.id.bt_save);
        // goods_id is the picked item's id and discount and max_buy are the typed values, all
        // stored as strings.
        assertSaved(form, "[{\"goods_id\":\"102\",\"type\":\"1\",\"discount\":\"8.5\",\"max_buy\":\"2\"}]");
        assertTrue(createdRows().contains("宫保鸡丁饭 8.5折，每单限购2份"));
    }

    /** The goods picker, opened as the discount form opens it. */
    private ActivityController<CommodityActivitySelector> goodsPicker() {
        // Returns the controller rather than the activity, so a test can drive the picker's
        // lifecycle.
        ActivityController<CommodityActivitySelector> picker = openController(CommodityActivitySelector.class, new Intent());
        awaitNetwork();
        return picker;
    }

    @Test
    public void goodsPickerShowsTheFirstCategoryAgainOnReturn() {
        ActivityController<CommodityActivitySelector> controller = goodsPicker();
        CommodityActivitySelector picker = controller.get();
        // Switches to the second category and loads a further page before the stop and restart, so
        // the check below shows the restart reloads the first category's goods rather than keeping
        // what was shown.
        row(list(picker, R.id.rv_left), 1).performClick();
        awaitNetwork();
        pullUp(picker.findViewById(R.id.refreshLayout), list(picker, R.id.rv_right));
        controller.pause().stop().restart().resume();
        awaitNetwork();
        List<String> goods = rowTexts(list(picker, R.id.rv_right));
        assertTrue(goods.contains("招牌红烧肉饭"));
        assertFalse(goods.contains("扬州炒饭"));
    }

    @Test
    public void goodsPickerWithoutCategoriesIsPulledUpAndDown() {
        // Removes from the start until the list is empty, so the picker opens with no categories.
        while (server.categories().size() > 0) {
            server.categories().remove(0);
        }
        CommodityActivitySelector picker = goodsPicker().get();
        SmartRefreshLayout refresh = picker.findViewById(R.id.refreshLayout);
        pullUp(refresh, list(picker, R.id.rv_right));
        // Advances the main looper's clock by 1.5 seconds, so delayed work posted by the pull-up
        // runs before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        refresh.autoRefresh();
        awaitNetwork();
        // With nothing to list after both pulls, the empty hint shows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void orderReturnCouponIsCreatedWithTheCouponAdded() {
        XiaDanFanJuanActivity form = form(XiaDanFanJuanActivity.class, "6");
        assertEquals("建议门槛：30元（接近本店客单价）", text(form, R.id.tv_hint));
        type(form, R.id.tv_hdmc, "新客返券");
        type(form, R.id.et_ddm_money, "35");
        type(form, R.id.et_kcsl, "50");
        form.findViewById(R.id.svb).performClick();
        pickDate(form, R.id.ll_end_time, 1);

        click(form, R.id.bt_save);
        // Every field but the coupon is set, so the refusal uses add_coupon9.
        assertRefused(form, form.getString(R.string.add_coupon9));

        click(form, R.id.tv_add);
        // The coupon form is a separate activity started from tv_add; when it saves, its values
        // fill the order form's coupon block.
        TianJiaYhqActivity coupon = follow(form, TianJiaYhqActivity.class);
        assertEquals("建议优惠金额：3-5元", text(coupon, R.id.tv_hint_one));
        type(coupon, R.id.et_sytj_money, "30");
        type(coupon, R.id.et_yxq, "7");
        click(coupon, R.id.bt_save);
        // Refused with add_coupon4 while the coupon amount et_yhme is empty.
        assertRefused(coupon, coupon.getString(R.string.add_coupon4));

        type(coupon, R.id.et_yhme, "5");
        click(coupon, R.id.bt_save);
        assertTrue(coupon.isFinishing());
        // The coupon block shows once a coupon comes back, its threshold and validity days
        // formatted through add_coupon7 and add_coupon8.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_container).getVisibility());
        assertEquals(List.of("5", form.getString(R.string.add_coupon7, "30"), form.getString(R.string.add_coupon8, "7")),
                List.of(text(form, R.id.tv_yhy_money), text(form, R.id.tv_yhy_title1), text(form, R.id.tv_yhy_title2)));

        click(form, R.id.bt_save);
        // price and title come from the order form, coupon_money, coupon_price and coupon_days
        // from the coupon form, and coupon_count from et_kcsl.
        assertSaved(form, "[{\"price\":\"35\",\"title\":\"新客返券\",\"coupon_money\":\"5\",\"coupon_price\":\"30\",\"coupon_days\":\"7\",\"coupon_count\":\"50\"}]");
        assertTrue(createdRows().contains("新客返券：下单满35元返5元券，满30元可用，7天有效，共50张"));
    }

    @Test
    public void deliveryDiscountFormWorksAndSendsNothing() {
        JianPeiActivity form = open(JianPeiActivity.class);
        assertEquals("减配送费", text(form, R.id.base_title_tv));
        ViewGroup rules = form.findViewById(R.id.ll_container);
        click(form, R.id.tv_add);
        assertEquals(2, rules.getChildCount());
        rules.getChildAt(1).findViewById(R.id.iv_del_item).performClick();
        assertEquals(1, rules.getChildCount());

        // Confirming the year wheel unmoved keeps today, so the start field still shows TODAY.
        pickDate(form, R.id.ll_start_time, 0);
        pickDate(form, R.id.ll_end_time, 1);
        assertEquals(TODAY, text(form, R.id.tv_start_time));
        assertEquals(NEXT_YEAR, text(form, R.id.tv_end_time));

        form.findViewById(R.id.svb).performClick();
        // Even with the switch on and both dates set, the save leaves the form open and the
        // server's count at its two seeded activities.
        click(form, R.id.bt_save);
        assertFalse(form.isFinishing());
        assertEquals(2, server.activities().size());
    }
}
