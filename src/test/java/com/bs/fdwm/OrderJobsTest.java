/*
 * Runs the merchant app's order flows end to end under Robolectric against a local replacement
 * server. Each test logs in over HTTP, starts the app from the splash screen, then taps through
 * the home status tabs, the orders tab pages, the order detail and the screens these open. It
 * checks both what the app shows and the order record the server now holds. The base class
 * supplies the helpers for clicks, dialogs and network waits, and OrderRoutes reads and changes
 * the server's orders directly. After every tap, awaitNetwork must drain the requests it fired
 * before any list or server field is read.
 */
package com.bs.fdwm;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bs.fdwm.activity.CancleDdYuanYinListActivity;
import com.bs.fdwm.activity.GroupChatActivity;
import com.bs.fdwm.activity.ImagePreviewActivity;
import com.bs.fdwm.activity.LocationActivity;
import com.bs.fdwm.activity.OrderDetailActivity;
import com.bs.fdwm.activity.OrderGzActivity;
import com.bs.fdwm.activity.OrderGzHuaweiActivity;
import com.bs.fdwm.activity.PhotoBrowseActivity;
import com.bs.fdwm.activity.ReportExceptionActivity;
import com.bs.fdwm.activity.SplashActivity;
import com.bs.fdwm.activity.news.PhotoPageActivity;
import com.bs.fdwm.adapter.OrderAdapter;
import com.bs.fdwm.bean.OrderListVO;
import com.bs.fdwm.fragment.CancelOrderFragment;
import com.bs.fdwm.fragment.CompletedOrderFragment;
import com.bs.fdwm.fragment.TabHomeFragment;
import com.bs.fdwm.fragment.TabOrderFragment;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.bean.UserBean;
import com.contrarywind.view.WheelView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import replacement.ImRoutes;
import replacement.MainRoutes;
import replacement.OrderRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The orders, from the home and orders tabs of MainActivity (opened as the app opens it:
 * Splash, with the user a real log-in saved), through the order screens, against the replacement
 * server.
 */
public class OrderJobsTest extends ServerTestBase {
    /**
     * Maps a home status-tab number to its view id. Index 0 holds 0 so that tab numbers 1 to 9
     * index directly: homeTab(main, 6) clicks ll_order_status_6. Tab 0 would look up id 0 and find
     * no view.
     */
    private static final int[] HOME_TABS = {0, R.id.ll_order_status_1, R.id.ll_order_status_2, R.id.ll_order_status_3,
            R.id.ll_order_status_4, R.id.ll_order_status_5, R.id.ll_order_status_6, R.id.ll_order_status_7,
            R.id.ll_order_status_8, R.id.ll_order_status_9};

    /** Starts with the IM logged out. */
    @Before
    public void imLoggedOut() {
        // Resets the shared IM singleton so that a login left by an earlier test cannot carry into
        // this one.
        V2TIMManager.getInstance().reset();
    }

    // ---- the app as it starts, and its order lists ----

    /** Logs in as LoginActivity does (the user saved), then starts the app: Splash opens Main. */
    private MainActivity openApp() throws Exception {
        // Posts the form fields a login sends through OkGo's own client, so the request goes to
        // the replacement server at baseUrl.
        Request login = new Request.Builder().url(server.baseUrl() + "/index.php/api/Mlogin/index")
                .post(new FormBody.Builder().add("username", "merchant01").add("password", "Open123456").build()).build();
        // The try-with-resources block closes the response after its body has been read once as a
        // string.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(login).execute()) {
            // The parsed login answer is saved on the app before Splash starts, so the app starts
            // as a logged-in merchant.
            BaseApp.getInstance().setUserBean(new Gson().fromJson(response.body().string(), UserBean.class));
        }
        // Splash is opened with the launcher intent, the intent the system uses to start the app.
        SplashActivity splash = open(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Lets Splash's start-up requests finish before its timers are run.
        awaitNetwork();
        // Advances the main looper by 1.5 s so that any step Splash has delayed by up to that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // follow takes the activity Splash started and returns it created, failing the test if
        // Splash started none.
        return follow(splash, MainActivity.class);
    }

    private static OrderRoutes orders() {
        // Built anew on each call over the shared server, so every read sees the server's current
        // record.
        return new OrderRoutes(server);
    }

    private static String field(String orderId, String field) {
        // Gson's get returns null for an absent field, so asking for a field the record lacks ends
        // in a NullPointerException rather than an empty string.
        return orders().order(orderId).get(field).getAsString();
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first fragment of the type among those the manager holds now.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A fragment that has not been added fails the test here instead of handing null to the
        // caller.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static View home(MainActivity main) {
        // Returns the root view of the home tab fragment; it fails if that fragment is not added.
        return fragment(main.getSupportFragmentManager(), TabHomeFragment.class).getView();
    }

    /** The home tab's list, after a tap on one of its nine status tabs. */
    private static RecyclerView homeTab(MainActivity main, int tab) {
        // The wait after the click lets the list request it fires complete, so the returned list
        // holds that tab's orders.
        home(main).findViewById(HOME_TABS[tab]).performClick();
        awaitNetwork();
        // All nine tabs share this one recycler. A list fetched earlier therefore shows whichever
        // tab was tapped last.
        return home(main).findViewById(R.id.recycler);
    }

    /** The orders tab (bottom tab 1), shown as a tap shows it. */
    private static View ordersTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // Clicks child 1 of the bottom tab layout, then waits for the page's first load before the
        // fragment is looked up.
        awaitNetwork();
        return fragment(main.getSupportFragmentManager(), TabOrderFragment.class).getView();
    }

    /** A page of the orders tab (completed, cancelled, refunded). */
    private static View ordersPage(MainActivity main, Class<? extends Fragment> page) {
        TabOrderFragment tab = fragment(main.getSupportFragmentManager(), TabOrderFragment.class);
        // The orders tab's pages are children of TabOrderFragment, so they are found in its child
        // manager and not the activity's.
        return fragment(tab.getChildFragmentManager(), page).getView();
    }

    private static List<OrderListVO.OrderList.Order> shown(RecyclerView list) {
        // Reads the adapter's data rather than its views, so rows that are not laid out are
        // included. The cast fails if the list uses another adapter.
        return ((OrderAdapter) list.getAdapter()).getData();
    }

    private static List<String> orderIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (OrderListVO.OrderList.Order order : shown(list)) {
            // Keeps the adapter's order, which is the order the rows are shown in.
            ids.add(order.order_id);
        }
        return ids;
    }

    private static View rowOf(RecyclerView list, String orderId) {
        // indexOf gives -1 for an order that is not listed. The assertion turns that into a
        // failure naming the order before row is asked for a position.
        int position = orderIds(list).indexOf(orderId);
        assertTrue("order " + orderId + " is not listed", position >= 0);
        return row(list, position);
    }

    /** Taps the operation button with this name in an order's row. */
    private static void tap(View row, String operation) {
        // clickText looks for the label in the row's button list rv_bt and reports whether it
        // clicked. The wait then lets the request the button fires complete.
        assertTrue(operation + " is not offered", clickText(row.findViewById(R.id.rv_bt), operation));
        awaitNetwork();
    }

    private static List<String> operations(View row) {
        // Lists the labels of the row's operation buttons, in the order they are shown.
        return texts(row.findViewById(R.id.rv_bt));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window through the decor view, so any id on the screen can be found.
        return text(screen.getWindow().getDecorView(), id);
    }

    // ---- the lists and the detail ----

    @Test
    public void currentOrdersAreWatchedByStatus() throws Exception {
        MainActivity main = openApp();
        View home = home(main);
        RecyclerView list = home.findViewById(R.id.recycler);
        // With no tab tapped, the home list shows tab 1, which holds orders 1001 and 1002.
        assertEquals(List.of("1001", "1002"), orderIds(list));
        assertTrue(texts(rowOf(list, "1001")).containsAll(List.of("15", "张先生", "示例路 120 号 3 栋 502 室", "待接单")));
        // The status counters come with the list load: tabs 1 and 6 count 2 each, and tab 7 counts
        // 1.
        assertEquals("2", text(home, R.id.tv_order_status_1));
        assertEquals("2", text(home, R.id.tv_order_status_6));
        assertEquals("1", text(home, R.id.tv_order_status_7));

        // Each homeTab call reloads the same recycler with that status's orders.
        assertEquals(List.of("1002", "1004"), orderIds(homeTab(main, 6)));
        assertEquals(List.of("1011"), orderIds(homeTab(main, 7)));
        assertEquals(List.of("1006"), orderIds(homeTab(main, 8)));

        // Tab 1 is tapped again so that the refresh below reloads the new-order list.
        homeTab(main, 1);
        // placeOrder adds the order on the server only. The app sees it only after it asks again.
        String placed = orders().placeOrder();
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        awaitNetwork();
        // The placed order comes first, ahead of 1001 and 1002, and the tab 1 counter goes from 2
        // to 3.
        assertEquals(List.of(placed, "1001", "1002"), orderIds(list));
        assertEquals("3", text(home, R.id.tv_order_status_1));
        assertEquals("new", field(placed, "state"));
    }

    @Test
    public void finishedAndCancelledOrdersAreFilteredByKeywordAndDate() throws Exception {
        MainActivity main = openApp();
        View tab = ordersTab(main);
        RecyclerView completed = ordersPage(main, CompletedOrderFragment.class).findViewById(R.id.rv);
        // The first load brings ten rows. The search below finds ids beyond these, so ten is one
        // batch and not the whole list.
        assertEquals(10, completed.getAdapter().getItemCount());
        assertEquals(List.of("1011", "1012"), orderIds(completed).subList(0, 2));

        ((EditText) tab.findViewById(R.id.cet_serch)).setText("周先生");
        // Typing alone does nothing; the search runs when the icon is clicked.
        tab.findViewById(R.id.iv_serch).performClick();
        awaitNetwork();
        // The keyword matches the receiver's name, leaving three completed orders.
        assertEquals(List.of("1025", "1033", "1041"), orderIds(completed));

        ((TabLayout) tab.findViewById(R.id.tab_title)).getTabAt(1).select();
        awaitNetwork();
        View cancelledPage = ordersPage(main, CancelOrderFragment.class);
        RecyclerView cancelled = cancelledPage.findViewById(R.id.rv);
        assertEquals(0, cancelled.getAdapter().getItemCount());
        // An empty page shows tv_empty instead of rows.
        assertEquals(View.VISIBLE, cancelledPage.findViewById(R.id.tv_empty).getVisibility());

        // the day order 1014 was placed, picked on the date wheels, with the keyword cleared
        LocalDate day = LocalDate.parse(field("1014", "placed").substring(0, 10));
        ((EditText) tab.findViewById(R.id.cet_serch)).setText("");
        // The date label opens the picker dialog, which dialog() returns while it is showing.
        tab.findViewById(R.id.tv_date).performClick();
        // The wheel indexes count from zero. The year item is the year minus 2014, so 2024 gives
        // item 10; January gives month item 0 and day 1 gives day item 0.
        Dialog picker = dialog();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(day.getYear() - 2014);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        // tv_finish confirms the date, and the cancelled page reloads filtered to that day.
        picker.findViewById(R.id.tv_finish).performClick();
        awaitNetwork();
        assertEquals(List.of("1014"), orderIds(cancelled));
        // A cancelled row shows its reason after the label 取消原因：.
        assertTrue(texts(row(cancelled, 0)).containsAll(List.of("刘先生", "取消原因：顾客要求取消")));
        // The label shows the year with a zero-padded month and day, such as 2024年03月05日.
        assertEquals(String.format("%d年%02d月%02d日", day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
                text(tab, R.id.tv_date));
    }

    @Test
    public void orderDetailShowsTheOrder() throws Exception {
        MainActivity main = openApp();
        // Tapping the row itself, not a button, opens the detail.
        rowOf(home(main).findViewById(R.id.recycler), "1001").performClick();
        OrderDetailActivity detail = follow(main, OrderDetailActivity.class);

        // The expected values are read from the server's record, so the checks follow the
        // fixtures.
        JsonObject order = orders().order("1001");
        assertEquals(order.get("order_day_no").getAsString(), text(detail, R.id.tv_top_left_num));
        assertEquals(order.get("receiver_name").getAsString(), text(detail, R.id.tv_person));
        assertEquals(order.get("receiver_address").getAsString(), text(detail, R.id.tv_address));
        assertEquals("待接单", text(detail, R.id.tv_status));
        assertTrue(text(detail, R.id.tv_bz).contains("少放辣，谢谢"));
        assertTrue(rowTexts(list(detail, R.id.rv_info)).containsAll(List.of("招牌红烧肉饭(标准份)", "x1", "¥28.00", "柠檬红茶(中杯)")));
        // The income shown is the store's amount, not the sum of the item prices.
        assertEquals("¥32.20", text(detail, R.id.tv_income_value));
        // A new order offers reject and accept, in that order.
        assertEquals(List.of("拒单", "接单"), rowTexts(list(detail, R.id.rv_bt)));
    }

    // ---- the steps of an order ----

    @Test
    public void newOrderIsAcceptedAndOffersItsNextSteps() throws Exception {
        MainActivity main = openApp();
        RecyclerView list = home(main).findViewById(R.id.recycler);
        // Accepting asks for confirmation; clickButton presses the dialog button whose text is
        // mx_2.
        tap(rowOf(list, "1001"), "接单");
        clickButton(main.getString(R.string.mx_2));

        // The server moves the order to preparing.
        assertEquals("preparing", field("1001", "state"));
        // The list, still on tab 1, reloads without 1001, and the counter drops from 2 to 1.
        assertEquals(List.of("1002"), orderIds(list));
        assertEquals("1", text(home(main), R.id.tv_order_status_1));
        // A preparing order offers these five steps in this order.
        assertEquals(List.of("取消订单", "修改出餐时间", "派单", "打印小票", "出餐完成"),
                operations(rowOf(homeTab(main, 2), "1001")));
    }

    @Test
    public void orderIsCancelledWithTheReasonPickedAndListedWithIt() throws Exception {
        // Splash does not wait for the start-up parameters: before they come no reason is offered
        CancleDdYuanYinListActivity early = open(CancleDdYuanYinListActivity.class, new Intent().putExtra("order_id", "1001"));
        // This screen is opened before openApp, so the start-up parameters are not loaded yet and
        // no reason is listed.
        assertEquals(0, list(early, R.id.rv).getAdapter().getItemCount());
        // Submitting with no reason picked shows a toast, leaves the screen open and leaves the
        // server's order unchanged.
        click(early, R.id.bt_submit);
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        assertFalse(early.isFinishing());
        assertEquals("new", field("1001", "state"));

        // openApp loads the parameters, so the screen opened below lists the reasons.
        MainActivity main = openApp();
        tap(rowOf(home(main).findViewById(R.id.recycler), "1001"), "拒单");
        CancleDdYuanYinListActivity screen = follow(main, CancleDdYuanYinListActivity.class);
        assertEquals("请选择取消订单的原因，顾客将收到通知", text(screen, R.id.tv_subtitle));
        // Row 1 is the second reason, whose text the server stores as cancel_reason.
        row(list(screen, R.id.rv), 1).performClick();
        click(screen, R.id.bt_submit);

        // A successful submit closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("cancelled", field("1001", "state"));
        assertEquals("店铺太忙，无法接单", field("1001", "cancel_reason"));
        ((TabLayout) ordersTab(main).findViewById(R.id.tab_title)).getTabAt(1).select();
        // Waits for the cancelled page to load, where the newest cancellation is the first row.
        awaitNetwork();
        RecyclerView cancelled = ordersPage(main, CancelOrderFragment.class).findViewById(R.id.rv);
        assertEquals("1001", orderIds(cancelled).get(0));
        assertTrue(texts(row(cancelled, 0)).containsAll(List.of("已取消", "取消原因：店铺太忙，无法接单")));
    }

    @Test
    public void cancelScreenOpensWhenTheServerOffersNoReason() throws Exception {
        // publicParams is the server's start-up parameter object. JsonObject.add replaces any
        // earlier reasons with an empty array, and this is done before openApp so Splash fetches
        // it.
        new MainRoutes(server).publicParams().add("merchant_refuse_reasons", new JsonArray());
        MainActivity main = openApp();
        tap(rowOf(home(main).findViewById(R.id.recycler), "1001"), "拒单");
        CancleDdYuanYinListActivity screen = follow(main, CancleDdYuanYinListActivity.class);
        assertEquals("请选择取消订单的原因，顾客将收到通知", text(screen, R.id.tv_subtitle));
        // The screen still opens with its subtitle, with an empty list.
        assertEquals(0, list(screen, R.id.rv).getAdapter().getItemCount());
    }

    @Test
    public void serverDefinedStepsMoveTheOrderOn() throws Exception {
        MainActivity main = openApp();
        // Tab 4 holds orders waiting for pickup, here 1006 and 1007.
        RecyclerView list = homeTab(main, 4);
        tap(rowOf(list, "1007"), "开始配送");
        // Starting delivery needs the sure button of a confirmation dialog.
        clickButton(main.getString(R.string.sure));
        assertEquals("delivering", field("1007", "state"));
        // The list reloads with only 1006 left on tab 4.
        assertEquals(List.of("1006"), orderIds(list));
        // The delivering order moves to tab 5 and offers only confirm delivered.
        assertEquals(List.of("确认送达"), operations(rowOf(homeTab(main, 5), "1007")));

        // a step with an id of its own runs the api_method it carries
        list = homeTab(main, 9);
        // This step carries its own id, and the server runs the api_method named in it.
        tap(rowOf(list, "1010"), "顾客已取餐");
        clickButton(main.getString(R.string.sure));
        assertEquals("completed", field("1010", "state"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // With the only order on tab 9 completed, the list is empty and tv_empty shows.
        assertEquals(View.VISIBLE, home(main).findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void foodReadyIsReportedWithItsPhoto() throws Exception {
        MainActivity main = openApp();
        // Tab 2 holds preparing orders, including 1003.
        RecyclerView list = homeTab(main, 2);
        // the detail has no photo step: only the list offers it
        rowOf(list, "1003").performClick();
        OrderDetailActivity detail = follow(main, OrderDetailActivity.class);
        // The detail lists the same steps as the row, minus food ready.
        assertEquals(List.of("取消订单", "修改出餐时间", "派单", "打印小票"), rowTexts(list(detail, R.id.rv_bt)));
        tap(rowOf(list, "1003"), "出餐完成");
        // Food ready opens a dialog that asks for a photo.
        Dialog tips = dialog();
        assertEquals("请拍摄出餐照片，确认餐品已备好", text(tips.getWindow().getDecorView(), R.id.tv_content));
        // Confirming with no photo shows tabfour_215, and the dialog stays open.
        tips.findViewById(R.id.tv_confirm).performClick();
        assertEquals(main.getString(R.string.tabfour_215), ShadowToast.getTextOfLatestToast());
        assertTrue(tips.isShowing());

        // A small file is written to the public pictures folder. Its exact bytes are compared
        // later with what the server received.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ready.png");
        photo.getParentFile().mkdirs();
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        BGASortableNinePhotoLayout photos = tips.findViewById(R.id.snpl_add_photos);
        // pickInAlbum hands the file to the photo layout as an album pick would.
        pickInAlbum(main, photos, photo);
        assertEquals(1, photos.getItemCount());

        // ButtonUtils counts real time: a confirm within a second of the tap that opened the
        // dialog is dropped as a double tap, as a person picking a photo never is
        Thread.sleep(1100);
        // With the photo added, confirming uploads it and reports the order ready.
        tips.findViewById(R.id.tv_confirm).performClick();
        // Polls the server until the order reaches wait_dispatch. awaitNetwork then drains the
        // requests still left, such as the list reload.
        until(() -> "wait_dispatch".equals(field("1003", "state")));
        awaitNetwork();
        String url = field("1003", "food_photo");
        // The stored photo URL starts with baseUrl. Dropping that prefix leaves the upload path,
        // whose bytes must match the file.
        assertArrayEquals(bytes, server.upload(url.substring(server.baseUrl().length())));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The ready order leaves the preparing list.
        assertFalse(orderIds(list).contains("1003"));
    }

    @Test
    public void dispatchIsChosenThroughTheMainScreen() throws Exception {
        MainActivity main = openApp();
        // Tab 3 holds 1005 waiting for dispatch. The dispatch dialog offers the two ways to
        // deliver.
        tap(rowOf(homeTab(main, 3), "1005"), "派单");
        // shangpin_24 picks platform delivery. The server sets delivery to 1 and attaches a rider
        // object.
        clickButton(main.getString(R.string.shangpin_24));
        assertEquals("to_pickup", field("1005", "state"));
        assertEquals("1", field("1005", "delivery"));
        assertTrue(orders().order("1005").get("rider").isJsonObject());
        // Platform-delivered rows on tab 4 show the tv_is_ride mark.
        assertEquals(View.VISIBLE, rowOf(homeTab(main, 4), "1005").findViewById(R.id.tv_is_ride).getVisibility());

        // the second button is the store's own delivery, not a way out
        tap(rowOf(homeTab(main, 2), "1003"), "派单");
        // shangpin_25 picks the store's own delivery, which sets delivery to 2.
        clickButton(main.getString(R.string.shangpin_25));
        assertEquals("2", field("1003", "delivery"));
        // Once a delivery is chosen, the order no longer offers dispatch.
        assertFalse(operations(rowOf(homeTab(main, 2), "1003")).contains("派单"));
    }

    @Test
    public void preparationTimeIsChangedWithinTheAllowedMinutes() throws Exception {
        MainActivity main = openApp();
        RecyclerView list = homeTab(main, 2);
        tap(rowOf(list, "1003"), "修改出餐时间");
        Dialog minutes = dialog();
        assertEquals("修改出餐时间", text(minutes.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) minutes.findViewById(R.id.et_content)).setText("150");
        minutes.findViewById(R.id.tv_confirm).performClick();
        awaitNetwork();
        // The server rejects the value, and the app shows its message as a toast. The deadline
        // read next is still the old one.
        assertEquals("出餐时间须为1-120分钟", ShadowToast.getTextOfLatestToast());
        String before = field("1003", "prepare_until");

        tap(rowOf(list, "1003"), "修改出餐时间");
        ((EditText) dialog().findViewById(R.id.et_content)).setText("20");
        dialog().findViewById(R.id.tv_confirm).performClick();
        awaitNetwork();
        // The accepted 20 minutes gives a new prepare_until.
        String until = field("1003", "prepare_until");
        assertFalse(until.equals(before));
        // substring(11) drops the date and the space after it. With 2024-03-05 14:30:00 the row
        // must show 预计14:30:00出餐.
        assertTrue(texts(rowOf(list, "1003")).contains("预计" + until.substring(11) + "出餐"));
    }

    @Test
    public void receiptIsPrintedAfterBothConfirmations() throws Exception {
        MainActivity main = openApp();
        tap(rowOf(homeTab(main, 2), "1003"), "打印小票");
        // The first sure only opens a second confirmation, so nothing is printed yet.
        clickButton(main.getString(R.string.sure));
        assertEquals(0, orders().order("1003").get("print_times").getAsInt());
        clickButton(main.getString(R.string.sure));
        // The second sure sends the print, and print_times goes from 0 to 1.
        assertEquals(1, orders().order("1003").get("print_times").getAsInt());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // the same from the order's detail
        rowOf(homeTab(main, 2), "1003").performClick();
        OrderDetailActivity detail = follow(main, OrderDetailActivity.class);
        // The detail's print button follows the same two steps and raises the count to 2.
        assertTrue(clickText(detail.findViewById(R.id.rv_bt), "打印小票"));
        clickButton(main.getString(R.string.sure));
        assertEquals(1, orders().order("1003").get("print_times").getAsInt());
        clickButton(main.getString(R.string.sure));
        assertEquals(2, orders().order("1003").get("print_times").getAsInt());
    }

    // ---- tracking, reports, refunds and contacts ----

    private static GoogleMap map(FragmentActivity screen) {
        // Gets the map of the screen's map_fragment so that its markers and camera can be read.
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
    }

    @Test
    public void riderIsTrackedOnTheMap() throws Exception {
        MainActivity main = openApp();
        View row = rowOf(homeTab(main, 4), "1006");
        // Rows on tab 4 show the tracking link with this text.
        assertEquals("查看骑手位置>>", text(row, R.id.tv_check_rider_location));
        row.findViewById(R.id.tv_check_rider_location).performClick();
        OrderGzActivity tracking = follow(main, OrderGzActivity.class);
        // The first marker sits at the rider's position from the server, titled with the order's
        // status and the rider.
        Marker rider = map(tracking).getMarkers().get(0);
        assertEquals(31.2289, rider.getPosition().latitude, 1e-4);
        assertEquals(121.4722, rider.getPosition().longitude, 1e-4);
        assertEquals("待骑手取餐，骑手王师傅", rider.getTitle());

        // the rider moves on; the screen asks again every 10 s, also after an answer lost to the network
        offline();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitNetwork();
        // Pointing api.host back at the server lets the next poll succeed.
        System.setProperty("api.host", server.baseUrl());
        // The rider's record is changed in place on the server, so the next poll reads the new
        // latitude.
        JsonObject moved = orders().order("1006").getAsJsonObject("rider");
        moved.addProperty("lat", "31.2301");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitNetwork();
        // The camera follows the new position, and the marker is replaced, not added.
        assertEquals(31.2301, map(tracking).getCameraUpdate().getTarget().latitude, 1e-4);
        assertEquals(1, map(tracking).getMarkers().size());

        // the location screen (nothing opens it): the store's point and the rider's
        LocationActivity location = open(LocationActivity.class, new Intent().putExtra("lat", "31.2304")
                .putExtra("lng", "121.4737").putExtra("title", "王师傅").putExtra("content", "").putExtra("order_id", "1006"));
        // Waits for the request this screen makes for the order.
        awaitNetwork();
        // Marker 0 carries the title extra and the server's status as its snippet. Marker 1 sits
        // at the lat extra.
        List<Marker> markers = map(location).getMarkers();
        assertEquals(2, markers.size());
        assertEquals("王师傅", markers.get(0).getTitle());
        assertEquals("待骑手取餐，骑手王师傅", markers.get(0).getSnippet());
        assertEquals(31.2304, markers.get(1).getPosition().latitude, 1e-4);

        // an order the store delivers itself has no rider to show
        OrderGzActivity none = open(OrderGzActivity.class, new Intent().putExtra("order_id", "1007"));
        // Order 1007 has no rider, so the screen shows a toast and draws no marker.
        awaitNetwork();
        assertEquals("该订单暂无骑手位置", ShadowToast.getTextOfLatestToast());
        assertTrue(map(none).getMarkers().isEmpty());
    }

    @Test
    public void riderIsTrackedOnTheHuaweiMapOfAHuaweiPhone() throws Exception {
        // The flag and the phone brand are both set before openApp, so the row's button opens the
        // Huawei screen.
        new MainRoutes(server).publicParams().addProperty("use_huawei_map", 1);
        ShadowBuild.setBrand("HUAWEI");
        MainActivity main = openApp();
        tap(rowOf(homeTab(main, 4), "1006"), "查看骑手");
        OrderGzHuaweiActivity tracking = follow(main, OrderGzHuaweiActivity.class);
        // MapFragment is a platform fragment, so it is found through getFragmentManager and not
        // the support manager.
        HuaweiMap map = ((MapFragment) tracking.getFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        // The first query comes only after a delay, so the looper is advanced 2 s before the
        // markers are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitNetwork();
        assertEquals("待骑手取餐，骑手王师傅", map.getMarkers().get(0).getTitle());

        // an answer lost to the network, then the rider moves on: the screen asks every 30 s
        offline();
        // On this screen the polls are 30 s apart, so each idle fires one: first the failed poll,
        // then the one that reads the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitNetwork();
        System.setProperty("api.host", server.baseUrl());
        orders().order("1006").getAsJsonObject("rider").addProperty("lat", "31.2301");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitNetwork();
        assertEquals(31.2301, map.getCameraUpdate().getTarget().latitude, 1e-4);
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void riderIsReportedOnceForAnOrder() throws Exception {
        MainActivity main = openApp();
        View row = rowOf(homeTab(main, 5), "1008");
        // Tapping twice opens two report screens for the same order.
        tap(row, "异常上报");
        ReportExceptionActivity report = follow(main, ReportExceptionActivity.class);
        tap(row, "异常上报");
        ReportExceptionActivity again = follow(main, ReportExceptionActivity.class);
        assertEquals("异常上报", text(report, R.id.base_title_tv));
        assertEquals("请选择异常原因", text(report, R.id.tv_content));

        RadioGroup reasons = report.findViewById(R.id.radioGroup);
        ((RadioButton) reasons.getChildAt(1)).performClick();
        click(report, R.id.base_ok_tv);
        // A successful report closes its screen.
        assertTrue(report.isFinishing());
        assertEquals("骑手态度恶劣", orders().order("1008").getAsJsonObject("exception").get("reason").getAsString());

        // the same order reported from the second screen, still open
        click(again, R.id.base_ok_tv);
        // The server refuses a second report for the order. The app shows its message, and the
        // second screen stays open.
        assertEquals("该订单已上报异常，请等待平台处理", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The reported order joins tab 8, next to 1006.
        assertEquals(List.of("1006", "1008"), orderIds(homeTab(main, 8)));
    }

    @Test
    public void refundIsAgreedOnceTheAmountIsTyped() throws Exception {
        MainActivity main = openApp();
        rowOf(homeTab(main, 7), "1011").performClick();
        OrderDetailActivity detail = follow(main, OrderDetailActivity.class);
        // Tab 7 holds after-sale orders; the detail shows the customer's reason and the agree and
        // refuse buttons.
        assertEquals("餐品洒漏", text(detail, R.id.tv_reason));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_button).getVisibility());

        click(detail, R.id.tv_agree);
        // Agreeing with no amount typed shows after_sale_13, and the after-sale status stays 1.
        assertEquals(detail.getString(R.string.after_sale_13), ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().order("1011").getAsJsonObject("aftersale").get("status").getAsInt());

        // The typed 22 is stored as 22.00 and shown as ¥22.00.
        type(detail, R.id.et_money, "22");
        click(detail, R.id.tv_agree);
        assertEquals("refunded", field("1011", "state"));
        assertEquals("22.00", orders().order("1011").getAsJsonObject("aftersale").get("refund_amount").getAsString());
        assertEquals("已同意退款", text(detail, R.id.tv_status_name));
        assertEquals("¥22.00", text(detail, R.id.tv_refund_real_money));
        // With the refund agreed, the buttons are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_button).getVisibility());
    }

    @Test
    public void customerIsTextedAndCalledFromTheTemplates() throws Exception {
        MainActivity main = openApp();
        View row = rowOf(home(main).findViewById(R.id.recycler), "1001");
        row.findViewById(R.id.iv_tel).performClick();
        // The phone icon loads the message templates before showing them in a dialog.
        awaitNetwork();
        RecyclerView templates = dialog().findViewById(R.id.rv_quick_message);
        assertTrue(rowTexts(templates).containsAll(List.of("拨打顾客电话", "短信：餐品已出餐", "在线联系顾客")));
        // Row 1 is the text-message template. The server logs the message with the customer's
        // mobile and the template text.
        row(templates, 1).performClick();
        awaitNetwork();
        JsonObject sms = orders().order("1001").getAsJsonArray("sms").get(0).getAsJsonObject();
        assertEquals("13900005001", sms.get("mobile").getAsString());
        assertEquals("【好味小厨】您的餐品已出餐，正在为您配送，请保持电话畅通。", sms.get("content").getAsString());
        // The result is shown inside the dialog rather than as a toast.
        assertEquals("操作成功", text(dialog().getWindow().getDecorView(), R.id.tv_tip));

        row.findViewById(R.id.iv_call_guest).performClick();
        awaitNetwork();
        // Row 0 is the call template. The server logs the call, and the app starts a dial intent
        // with the customer's number.
        row(dialog().findViewById(R.id.rv_quick_message), 0).performClick();
        awaitNetwork();
        assertEquals(1, orders().order("1001").getAsJsonArray("calls").size());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900005001", dial.getDataString());
    }

    @Test
    public void riderChatIsOpenedFromTheContactButton() throws Exception {
        MainActivity main = openApp();
        tap(rowOf(homeTab(main, 4), "1006"), "联系骑手");
        GroupChatActivity chat = follow(main, GroupChatActivity.class);
        // The chat id is built from the order id; the order id is passed as its own extra.
        assertEquals("order_1006_rider", chat.getIntent().getStringExtra("chatId"));
        assertEquals("1006", chat.getIntent().getStringExtra("orderId"));
        assertEquals("订单#10 骑手沟通", text(chat, R.id.base_title_tv));
        // Opening the chat creates the conversation on the IM server.
        assertTrue(new ImRoutes(server).conversations().toString().contains("\"chat_id\":\"order_1006_rider\""));
    }

    @Test
    public void customerIsNavigatedToAndTheOrderPhotosAreShown() throws Exception {
        MainActivity main = openApp();
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // With the maps package installed, its option is offered in the navigation choice.
        shadowOf(main.getPackageManager()).installPackage(maps);
        View row = rowOf(home(main).findViewById(R.id.recycler), "1001");

        row.findViewById(R.id.iv_dw).performClick();
        clickButton("谷歌地图");
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
        // The navigation intent targets that package and starts with the customer's coordinates.
        assertTrue(navigation.getDataString().startsWith("google.navigation:q=31.2331,121.4762"));

        // Tapping the address copies it to the clipboard and shows mx_62.
        row.findViewById(R.id.tv_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(field("1001", "receiver_address"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.mx_62), ShadowToast.getTextOfLatestToast());

        // The address picture opens the browse screen, and tapping the picture closes it.
        row.findViewById(R.id.iv_address_image).performClick();
        PhotoBrowseActivity address = follow(main, PhotoBrowseActivity.class);
        assertEquals(field("1001", "address_image"), address.getIntent().getStringExtra("pic"));
        address.findViewById(R.id.iv).performClick();
        assertTrue(address.isFinishing());

        // the photos the rider took of where he is
        row = rowOf(homeTab(main, 5), "1008");
        // Rows on tab 5 show the rider photo link when the order has rider photos.
        assertEquals("骑手位置照片>>", text(row, R.id.tv_rider_position));
        row.findViewById(R.id.tv_rider_position).performClick();
        ImagePreviewActivity rider = follow(main, ImagePreviewActivity.class);
        // 1/2 means the first of the rider's two photos.
        assertEquals("1/2", text(rider, R.id.tv_pager));
        // The list passed to the screen must match the server's array, in the same order.
        assertEquals(orders().order("1008").get("rider_photos").toString(),
                new Gson().toJson(rider.getIntent().getStringArrayListExtra("images")));

        // the platform's adjustment of a finished order, with its picture
        ordersTab(main);
        // ordersTab has just shown the completed page, where 1012 carries a platform adjustment.
        rowOf(ordersPage(main, CompletedOrderFragment.class).findViewById(R.id.rv), "1012").performClick();
        OrderDetailActivity detail = follow(main, OrderDetailActivity.class);
        // The adjustment is shown as a negative amount.
        assertEquals("-¥5.00", text(detail, R.id.tv_adjustment_money));
        detail.findViewById(R.id.imageView).performClick();
        PhotoPageActivity adjustment = follow(detail, PhotoPageActivity.class);
        // The adjustment's single picture is shown as 1/1.
        assertEquals("1/1", text(adjustment, R.id.tv_title));
        assertEquals(List.of(orders().order("1012").getAsJsonObject("adjust").get("adjust_image").getAsString()),
                adjustment.getIntent().getStringArrayListExtra("LIST_PHOTO"));
    }
}
