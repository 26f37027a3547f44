/*
 * Drives the merchant screens for reviews, yesterday's operating figures, the in-app web page,
 * feedback, customer service and chat reporting the way a user would, against the local server
 * that ServerTestBase resets before each test. Each test opens a screen through open or logIn,
 * taps views, waits for requests with awaitNetwork, and then checks both what the screen shows and
 * what the server recorded, read back through ReviewRoutes over that same server. The private
 * helpers here only find views: page picks a fragment's view by class, tab and mainTab select a
 * tab first, and sendReply fills and submits the reply sheet.
 */
package com.bs.fdwm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.activity.EvaluationActivity;
import com.bs.fdwm.activity.FeedbackActivity;
import com.bs.fdwm.activity.LoginActivity;
import com.bs.fdwm.activity.OperatingDataActivity;
import com.bs.fdwm.activity.ReportActivity;
import com.bs.fdwm.activity.WebViewActivity;
import com.bs.fdwm.activity.shop.ManJianActivity;
import com.bs.fdwm.activity.shop.ManZengActivity;
import com.bs.fdwm.activity.shop.XiaDanFanJuanActivity;
import com.bs.fdwm.activity.shop.XinKeLiJianActivity;
import com.bs.fdwm.activity.shop.ZhiKouActivity;
import com.bs.fdwm.fragment.EvaluationRepliedListFragment;
import com.bs.fdwm.fragment.EvaluationUnAnswerListFragment;
import com.bs.fdwm.fragment.TabMineFragment;
import com.bs.fdwm.fragment.TabOperationFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import replacement.ReviewRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews, operating data, the H5 page, feedback, customer service and reporting a chat. */
public class ReviewsAndOtherJobsTest extends ServerTestBase {

    /**
     * Wraps the shared static server, which resetServer starts once and resets before every test,
     * so reads through it see only the current test's data.
     */
    private static ReviewRoutes reviews() {
        return new ReviewRoutes(server);
    }

    /**
     * The latest toast of the run, so a step that shows no toast leaves an earlier toast's text
     * here.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the
     * screen has no view with that id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The reviews screen, opened as the Operation tab's menu opens it (no extras). */
    private EvaluationActivity openReviews() {
        EvaluationActivity screen = open(EvaluationActivity.class);
        // Waits for the screen's first requests so callers see loaded lists and scores.
        awaitNetwork();
        return screen;
    }

    /** The view of the screen's fragment of the given class. */
    private static View page(FragmentActivity screen, Class<? extends Fragment> page) {
        // Returns the first match in the manager's list, and subclasses match too since isInstance
        // is used.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // A missing fragment fails here with its simple name rather than as a later
        // NullPointerException.
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /** The list of one of the two tabs, selected as the user selects it. */
    private static RecyclerView tab(EvaluationActivity screen, int position, Class<? extends Fragment> tab) {
        ((TabLayout) screen.findViewById(R.id.tab_title)).getTabAt(position).select();
        // Selecting a tab can start that fragment's first load, so the wait comes before its list
        // is read.
        awaitNetwork();
        // The id is looked up only inside that fragment's view, since both tabs may hold a list
        // with the same id.
        return page(screen, tab).findViewById(R.id.rv);
    }

    /** Types a reply into the reply sheet and sends it. */
    private static void sendReply(Dialog sheet, String reply) {
        ((EditText) sheet.findViewById(R.id.et_content)).setText(reply);
        // The wait lets the posted reply and any list reload come back before callers check the
        // sheet or the rows.
        sheet.findViewById(R.id.iv_go).performClick();
        awaitNetwork();
    }

    /** Logs in through the login screen, which saves the user, and opens the main screen it starts. */
    private MainActivity logIn() {
        LoginActivity login = open(LoginActivity.class);
        // The credentials come from the server's own account record, so they always match the
        // seeded user.
        type(login, R.id.username, server.account().get("username").getAsString());
        type(login, R.id.password, server.account().get("password").getAsString());
        // iv_check is tapped before login, in the order of a user's steps; click then waits for
        // the login request so that follow finds the screen it started.
        login.findViewById(R.id.iv_check).performClick();
        click(login, R.id.btn_login);
        return follow(login, MainActivity.class);
    }

    /** A bottom tab of the main screen, tapped as the user taps it: the view of its fragment. */
    private static View mainTab(MainActivity main, int position, Class<? extends Fragment> tab) {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(position).performClick();
        // Waits after the tap because a tab's fragment may load data when it is shown.
        awaitNetwork();
        return page(main, tab);
    }

    @Test
    public void unansweredReviewsAndTheStoreScoresAreShown() {
        EvaluationActivity screen = openReviews();
        RecyclerView unanswered = tab(screen, 0, EvaluationUnAnswerListFragment.class);

        // Only four reviews are unanswered; a row's first four texts are name, time, review and
        // the order_no string followed by the order number.
        assertEquals(4, unanswered.getAdapter().getItemCount());
        assertEquals(List.of("王**", "2026-12-14 13:02", "红烧肉很入味，米饭分量足", screen.getString(R.string.order_no) + "2026121412101002"),
                texts(row(unanswered, 0)).subList(0, 4));
        List<String> shown = rowTexts(unanswered);
        assertTrue(shown.containsAll(List.of("李**", "赵**", "孙**")));
        // Other rows are matched anywhere in the list; the one review that already has a reply
        // must not appear in this tab.
        assertFalse(shown.contains("陈**"));

        // scores over all six reviews: 24/6, 25/6 and 24/6
        assertEquals("4.0", text(screen, R.id.tv_left_num));
        // 25/6 is 4.1667, shown with one decimal as 4.2 and followed by score_suffix, while the
        // overall 24/6 shows no suffix.
        assertEquals("4.2" + screen.getString(R.string.score_suffix), text(screen, R.id.tv_rating_foods));
        assertEquals("4.0" + screen.getString(R.string.score_suffix), text(screen, R.id.tv_rating_dispatch));
    }

    @Test
    public void reviewIsRepliedToAndMovesToTheRepliedTabButAnEmptyReplyIsRefused() {
        EvaluationActivity screen = openReviews();
        RecyclerView unanswered = tab(screen, 0, EvaluationUnAnswerListFragment.class);
        clickIn(row(unanswered, 0), R.id.bt_huifu);
        Dialog sheet = dialog();

        // A reply of only spaces counts as blank, so the sheet stays open and nothing reaches the
        // server.
        sendReply(sheet, "  ");
        assertEquals("请输入回复内容", toast());
        assertTrue(sheet.isShowing());
        assertEquals("", reviews().review("1").get("reply_content").getAsString());

        // A real reply closes the sheet, is stored on review 1 and drops that review from the
        // unanswered list, so 4 rows become 3.
        sendReply(sheet, "谢谢您的好评，欢迎常来！");
        assertFalse(sheet.isShowing());
        assertEquals("谢谢您的好评，欢迎常来！", reviews().review("1").get("reply_content").getAsString());
        assertEquals(3, unanswered.getAdapter().getItemCount());
        assertFalse(rowTexts(unanswered).contains("王**"));

        // The replied row shows the shangpin_6 string, the reply, three spaces and the
        // shangpin_112 string in one TextView.
        RecyclerView replied = tab(screen, 1, EvaluationRepliedListFragment.class);
        assertTrue(texts(row(replied, 0)).containsAll(List.of("王**",
                screen.getString(R.string.shangpin_6) + "谢谢您的好评，欢迎常来！   " + screen.getString(R.string.shangpin_112))));
    }

    @Test
    public void repliedReviewsShowTheirRepliesAndCanBeRepliedToAgain() {
        EvaluationActivity screen = openReviews();
        RecyclerView replied = tab(screen, 1, EvaluationRepliedListFragment.class);
        String label = screen.getString(R.string.shangpin_6);
        String again = screen.getString(R.string.shangpin_112);

        assertEquals(2, replied.getAdapter().getItemCount());
        assertTrue(texts(row(replied, 0)).containsAll(List.of("陈**", "包装很用心，下次还点", label + "感谢您的支持，欢迎再次光临！   " + again)));
        assertTrue(texts(row(replied, 1)).containsAll(List.of("刘**", label + "抱歉没能让您满意，下单时可备注辣度哦   " + again)));

        // The reply-again action is a ClickableSpan inside tv_sjhf, not a view of its own, so the
        // test fires the span's onClick directly as a tap on it would.
        TextView reply = row(replied, 1).findViewById(R.id.tv_sjhf);
        Spanned spanned = (Spanned) reply.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(reply);
        Dialog sheet = dialog();
        sendReply(sheet, "已按您的口味调整辣度");
        assertFalse(sheet.isShowing());
        assertEquals("已按您的口味调整辣度", reviews().review("5").get("reply_content").getAsString());
        // The same row is redrawn with the new reply, so the list updates without leaving the tab.
        assertTrue(texts(row(replied, 1)).contains(label + "已按您的口味调整辣度   " + again));
    }

    @Test
    public void repliedReviewsLoadTheNextPageAgainAfterALoadFailed() {
        // Twenty copies of review 5 with new ids and distinct dates make 22 replied reviews, so
        // the first page shows 10 and the next page brings 20.
        for (int i = 0; i < 20; i++) {
            JsonObject review = reviews().review("5").deepCopy();
            review.addProperty("id", "r" + i);
            review.addProperty("date", "2026-11-" + (10 + i) + " 12:00");
            reviews().reviews().add(review);
        }
        EvaluationActivity screen = openReviews();
        RecyclerView replied = tab(screen, 1, EvaluationRepliedListFragment.class);
        View refresh = page(screen, EvaluationRepliedListFragment.class).findViewById(R.id.refreshLayout);
        assertEquals(10, replied.getAdapter().getItemCount());

        // With the host cut off the load-more request fails and the list keeps its 10 rows.
        offline();
        pullUp(refresh, replied);
        assertEquals(10, replied.getAdapter().getItemCount());
        // Points the app back at the server, the same property that resetServer sets.
        System.setProperty("api.host", server.baseUrl());
        pullUp(refresh, replied);
        // Twenty rather than 12 shows the failed page was not counted as loaded: the retry asked
        // for page two again, not page three.
        assertEquals(20, replied.getAdapter().getItemCount());
    }

    @Test
    public void operatingDataShowsYesterdaysFiguresAndOpensTheReports() {
        OperatingDataActivity screen = open(OperatingDataActivity.class);
        awaitNetwork();
        JsonObject data = reviews().operateData();
        // Figures are checked as the formatted strings the screen shows, and the click count is
        // compared with the server's own value.
        assertEquals(data.get("click").getAsString(), text(screen, R.id.tv_bgrs));
        assertEquals("8.6%", text(screen, R.id.tv_rdzhl));
        assertEquals("92.3%", text(screen, R.id.tv_xdzhl));
        assertEquals("18", text(screen, R.id.tv_xyh));
        assertEquals("2365.80", text(screen, R.id.tv_zryye));
        assertEquals("6.8%", text(screen, R.id.tv_zryye_jqr));
        assertEquals("58.00", text(screen, R.id.tv_zryjss));

        // The three arrays are parallel: each entry opens WebViewActivity with its title string
        // and the matching URL field of the operate data.
        int[] links = {R.id.ll_yytj, R.id.ll_gkfx, R.id.ll_spfx};
        int[] names = {R.string.operate_data1, R.string.operate_data2, R.string.operate_data3};
        String[] urls = {"sale_url", "customer_url", "goods_url"};
        for (int i = 0; i < links.length; i++) {
            click(screen, links[i]);
            Intent report = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(screen.getString(names[i]), report.getStringExtra("name"));
            assertEquals(data.get(urls[i]).getAsString(), report.getStringExtra("url"));
        }
    }

    @Test
    public void h5PageBridgeOpensTheMarketingFormsAndLogsThePageIn() throws Exception {
        MainActivity main = logIn();
        // Tab position 2 holds the operation fragment, and its sixth menu entry is the web page
        // checked below.
        RecyclerView menu = mainTab(main, 2, TabOperationFragment.class).findViewById(R.id.rv_top_menu);
        assertEquals("商家学院", texts(row(menu, 5)).get(0));
        row(menu, 5).performClick();
        WebViewActivity page = follow(main, WebViewActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://h5.takeout.example/merchant/school.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("商家学院", text(page, R.id.base_title_tv));

        // The bridge the page registers as jsCallbackObject is called through reflection, the way
        // the page's script calls sendMessage with a JSON string.
        Object bridge = shadowOf(web).getJavascriptInterface("jsCallbackObject");
        Method sendMessage = bridge.getClass().getMethod("sendMessage", String.class);
        List<Class<?>> forms = List.of(XinKeLiJianActivity.class, ManJianActivity.class, ManZengActivity.class,
                ZhiKouActivity.class, XiaDanFanJuanActivity.class);
        List<String> typeids = List.of("3", "1", "2", "5", "6");
        // Each cmd from 1 to 5 starts one marketing form, and typeid does not follow cmd: cmd 1
        // gives typeid 3, cmd 2 gives 1 and cmd 4 gives 5.
        for (int cmd = 1; cmd <= 5; cmd++) {
            sendMessage.invoke(bridge, "{\"cmd\":" + cmd + "}");
            Intent form = shadowOf(page).getNextStartedActivity();
            assertEquals(forms.get(cmd - 1).getName(), form.getComponent().getClassName());
            assertEquals(typeids.get(cmd - 1), form.getStringExtra("typeid"));
        }

        // the page's script calls the bridge on the WebView's bridge thread, not the UI thread
        Thread bridgeThread = new Thread(() -> {
            try {
                sendMessage.invoke(bridge, "{\"cmd\":\"6\"}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // Right after the bridge thread ends nothing new has loaded, because the call only queued
        // its work on the main looper.
        assertEquals("https://h5.takeout.example/merchant/school.html", shadowOf(web).getLastLoadedUrl());
        // Idling runs the queued work, which loads initLogin with the uid of the logged-in
        // account.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:initLogin('" + server.account().get("uid").getAsString() + "')", shadowOf(web).getLastLoadedUrl());

        // a payment link on a phone without the payment app leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that nothing handles throws; the client
        // still claims the URL, so the WebView does not load it and the page stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void feedbackIsSentWithItsPhotosButEmptyFeedbackIsRefused() throws IOException {
        FeedbackActivity screen = open(FeedbackActivity.class);
        // Submitting with no text and no photos is refused before any request is sent.
        click(screen, R.id.bt_submit);
        assertEquals("请填写反馈和建议", toast());
        assertFalse(screen.isFinishing());
        assertEquals(0, reviews().feedback().size());

        // two photos picked at once in the picker that the grid's "+" cell opens
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists, and the result is ignored.
        pictures.mkdirs();
        List<String> photos = List.of("PNG-shop-front", "PNG-receipt");
        // Each file holds its own name as bytes, so uploads can be matched back to photos by
        // content.
        for (String photo : photos) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, photo + ".png"))) {
                out.write(photo.getBytes(StandardCharsets.UTF_8));
            }
        }
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BGASortableNinePhotoLayout grid = screen.findViewById(R.id.iv_cp_pic);
        pickInAlbum(screen, grid, new File(pictures, photos.get(0) + ".png"), new File(pictures, photos.get(1) + ".png"));
        assertEquals(2, grid.getData().size());

        type(screen, R.id.et_content, "希望能加上按时段统计的报表");
        click(screen, R.id.bt_submit);
        assertTrue(screen.isFinishing());
        // The server holds exactly one feedback entry after the single accepted submit.
        JsonObject sent = reviews().feedback().get(0).getAsJsonObject();
        assertEquals("希望能加上按时段统计的报表", sent.get("content").getAsString());
        Set<String> kept = new HashSet<>();
        // Each image is an absolute URL on the server, and cutting off baseUrl leaves the path
        // that server.upload reads back; comparing sets ignores upload order.
        for (JsonElement image : sent.getAsJsonArray("images")) {
            kept.add(new String(server.upload(image.getAsString().substring(server.baseUrl().length())), StandardCharsets.UTF_8));
        }
        assertEquals(new HashSet<>(photos), kept);
    }

    @Test
    public void customerServiceAccountIsCopiedOrItsNumberDialled() {
        MainActivity main = logIn();
        View mine = mainTab(main, 4, TabMineFragment.class);
        // Each tap on ll_lxkf opens a new dialog, so the second choice is made in a fresh one.
        mine.findViewById(R.id.ll_lxkf).performClick();
        // The mx_18 choice copies the account name to the clipboard and shows the mx_62 toast.
        clickButton(main.getString(R.string.mx_18));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_service", clipboard.getText().toString());
        assertEquals(main.getString(R.string.mx_62), toast());

        mine.findViewById(R.id.ll_lxkf).performClick();
        clickButton(main.getString(R.string.mx_20));
        // ACTION_DIAL only fills in the dialer, so no call is placed.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
    }

    @Test
    public void chatReportNeedsATypeAndAReason() {
        ReportActivity screen = open(ReportActivity.class);
        // The type is checked first, so with no type chosen the missing reason is not reported.
        click(screen, R.id.tv_submit);
        assertEquals("请选择举报类型", toast());

        screen.findViewById(R.id.spinner_type).performClick();
        // spinner_type is read as a TextView, and picking item 2 in its popup sets the text it
        // shows.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        assertEquals("存在欺诈骗钱行为", text(screen, R.id.spinner_type));
        click(screen, R.id.tv_submit);
        assertEquals("请描述一下举报原因", toast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_content, "对方冒充平台客服索要验证码");
        click(screen, R.id.tv_submit);
        assertEquals("已收到您的举报,我们会在第一时间进行处理", toast());
        assertTrue(screen.isFinishing());
    }
}
