/*
 * Drives the merchant's message features under Robolectric: a log-in through LoginActivity leads
 * to MainActivity, whose fourth tab lists conversations from the server, and chats open from its
 * rows. Incoming messages are pushed through V2TIMManager's deliver calls and then shown after the
 * network wait. Before each test the IM manager is reset and a fresh ImRoutes is built over the
 * same server, and fields set through im, such as unread_num or is_need_pop, shape what the
 * screens load next. Chats are read back as "me: text" or "name: text" lines, which the tests
 * compare in order. Quick-reply taps wait out a one-second double-tap guard.
 */
package com.bs.fdwm;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.activity.GroupChatActivity;
import com.bs.fdwm.activity.LoginActivity;
import com.bs.fdwm.activity.SingleChatActivity;
import com.bs.fdwm.adapter.ChatAdapter;
import com.bs.fdwm.fragment.TabMessageFragment;
import com.bs.fdwm.utils.QuickMessageUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.ImRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab and the chats, against the replacement server and the IM stand-in. */
public class MessageJobsTest extends ServerTestBase {
    /**
     * Index of the Messages tab among tabLayout's children, used both to tap it and to read its
     * title and badge.
     */
    private static final int MESSAGES_TAB = 3;

    private ImRoutes im;

    @Before
    public void resetIm() {
        // The IM manager is a process-wide singleton, so the log-in and messages of the previous
        // test are cleared here.
        V2TIMManager.getInstance().reset();
        // Built anew for each test, so its routes act on this test's server.
        im = new ImRoutes(server);
    }

    /** Logs in on the log-in screen, as the user does, and returns the main screen it opens. */
    private MainActivity logIn() {
        LoginActivity login = open(LoginActivity.class);
        // The log-in screen's first requests finish before the fields are typed.
        awaitNetwork();
        type(login, R.id.username, "merchant01");
        type(login, R.id.password, "Open123456");
        login.findViewById(R.id.iv_check).performClick();
        click(login, R.id.btn_login);
        return follow(login, MainActivity.class);
    }

    /** The Messages tab's page, the tab selected as the user selects it. */
    private static View messagesTab(MainActivity main) {
        // The page loads its conversations and online time by request, so the wait comes before
        // the fragment's view is read.
        tabs(main).getChildAt(MESSAGES_TAB).performClick();
        awaitNetwork();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMessageFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("the Messages tab is not shown");
    }

    private static ViewGroup tabs(MainActivity main) {
        return main.findViewById(R.id.tabLayout);
    }

    /** The Messages tab's title, and its badge while one shows. */
    private static List<String> tabTexts(MainActivity main) {
        // The tab view's texts come in order, so a badge follows the title: [title, "6"] with six
        // unread messages, [title] with none.
        return texts(tabs(main).getChildAt(MESSAGES_TAB));
    }

    /** The conversation row with the title. */
    private static View conversation(View page, String title) {
        RecyclerView list = page.findViewById(R.id.rv);
        // Scans positions in order and returns the first row whose tv_name equals the title
        // exactly.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(text(row, R.id.tv_name))) {
                return row;
            }
        }
        throw new AssertionError("no conversation " + title);
    }

    /** The one-to-one chat, opened by a tap on its conversation row. */
    private SingleChatActivity chat(MainActivity main, String title) {
        conversation(messagesTab(main), title).performClick();
        return follow(main, SingleChatActivity.class);
    }

    /** The messages a chat shows: "me: text" for the user's own, "name: text" for the others'. */
    private static List<String> messages(RecyclerView chat) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter().getItemCount(); i++) {
            View row = row(chat, i);
            // A visible send layout marks a row as the user's own; every other row is read from
            // the receive views.
            messages.add(row.findViewById(R.id.layout_send).getVisibility() == View.VISIBLE
                    ? "me: " + text(row, R.id.tv_send_msg)
                    : text(row, R.id.tv_receive_name) + ": " + text(row, R.id.tv_receive_msg));
        }
        return messages;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void imSignsInAndTheTabCountsTheUnreadMessages() {
        MainActivity main = logIn();
        // The log-in result carries the IM user and its signature, which the app hands to the IM
        // manager.
        assertEquals("merchant_10001", V2TIMManager.getInstance().getLoginUser());
        assertEquals("sig-merchant_10001", V2TIMManager.getInstance().getLoginUserSig());
        String title = main.getString(R.string.tab_message_text);
        assertEquals(List.of(title, "6"), tabTexts(main));

        // A customer writes: the IM host counts it, and the tab asks again.
        im.conversation("buyer_5001").addProperty("unread_num", "1");
        V2TIMManager.getInstance().deliverC2CTextMessage("buyer_5001", "还能加单吗？");
        awaitNetwork();
        // The server's unread count rose by one to 7, and the tab asked again once the message
        // came in.
        assertEquals(List.of(title, "7"), tabTexts(main));
    }

    @Test
    public void conversationsAreListedNewestFirstAPageAtATimeAndOpenTheirChats() {
        MainActivity main = logIn();
        View page = messagesTab(main);
        RecyclerView list = page.findViewById(R.id.rv);
        // The first page holds ten conversations; pulling up loads the remaining two.
        assertEquals(10, list.getAdapter().getItemCount());
        pullUp(page.findViewById(R.id.refreshLayout), list);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tv_name));
        }
        // Newest first across both pages, the second page appended after the first.
        assertEquals(List.of("平台客服", "订单#8 顾客沟通", "王女士", "张先生", "李女士", "骑手李师傅", "赵先生",
                "陈同学", "骑手王师傅", "刘先生", "孙女士", "平台运营"), titles);
        View group = conversation(page, "订单#8 顾客沟通");
        // A group row shows its unread count, the mention line and the last message.
        assertTrue(texts(group).containsAll(List.of("3", main.getString(R.string.at_you, "周先生"), "@好味小厨 麻烦放门口就行")));
        View read = conversation(page, "张先生");
        // A read conversation has no badge, so its title is its first text.
        assertEquals("张先生", texts(read).get(0));
        assertEquals("好的，谢谢", text(read, R.id.tv_new_msg));

        group.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Group conversations open GroupChatActivity and one-to-one ones SingleChatActivity, each
        // with chatId set to the conversation's id.
        assertEquals(GroupChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("order_1008_client", opened.getStringExtra("chatId"));
        conversation(page, "王女士").performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("buyer_5003", opened.getStringExtra("chatId"));
    }

    @Test
    public void everythingIsMarkedRead() {
        MainActivity main = logIn();
        View page = messagesTab(main);
        page.findViewById(R.id.tv_onekey_read).performClick();
        // One tap marks everything read on the server; the wait covers that request and the
        // reloads after it.
        awaitNetwork();

        assertEquals(0, im.unreadCount());
        assertEquals(List.of(main.getString(R.string.tab_message_text)), tabTexts(main));
        // No row shows a badge (the first text while one shows) or the mention any more.
        for (String title : List.of("平台客服", "订单#8 顾客沟通", "王女士")) {
            assertEquals(title, texts(conversation(page, title)).get(0));
        }
        assertFalse(texts(conversation(page, "订单#8 顾客沟通")).contains(main.getString(R.string.at_you, "周先生")));
    }

    @Test
    public void onlineTimeIsShownAndChanged() {
        MainActivity main = logIn();
        View page = messagesTab(main);
        // The online time is loaded from the server with the page.
        assertEquals("09:00-22:00", text(page, R.id.tv_online_time));

        page.findViewById(R.id.tv_edit).performClick();
        EditText field = dialog().findViewById(R.id.et);
        assertEquals("09:00-22:00", field.getText().toString());
        // Whitespace alone counts as empty: the submit shows the empty-time toast and keeps the
        // dialog open for another try.
        field.setText("  ");
        dialog().findViewById(R.id.tv_submit).performClick();
        awaitNetwork();
        assertEquals(main.getString(R.string.tip_customer_service_online_time_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());

        // A valid value is sent to the server, closes the dialog and updates the page.
        field.setText("10:00-21:30");
        dialog().findViewById(R.id.tv_submit).performClick();
        awaitNetwork();
        assertFalse(dialog().isShowing());
        assertEquals("10:00-21:30", im.im().get("online_time").getAsString());
        assertEquals("10:00-21:30", text(page, R.id.tv_online_time));
        // A freshly opened main screen reads the same value back, so it was stored on the server,
        // not only drawn on the page.
        assertEquals("10:00-21:30", text(messagesTab(open(MainActivity.class)), R.id.tv_online_time));
    }

    @Test
    public void oneToOneChatSendsAndKeepsItsMessages() throws Exception {
        // The chat puts its quick replies first; the keyboard button shows the input.
        im.conversation("buyer_5003").addProperty("is_need_pop", true);
        SingleChatActivity chat = chat(logIn(), "王女士");
        assertEquals("王女士", text(chat.getWindow().getDecorView(), R.id.base_title_tv));
        RecyclerView list = chat.findViewById(R.id.recycler);
        // The keyboard button replaces the quick replies with the text input.
        click(chat, R.id.iv_keyboard);

        // Blank text: no send button to tap, only the picture button.
        type(chat, R.id.et_content, "   ");
        assertEquals(View.GONE, chat.findViewById(R.id.tv_send).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_pic).getVisibility());
        // Nothing has been sent yet and the chat has no history.
        assertEquals(0, list.getAdapter().getItemCount());

        type(chat, R.id.et_content, "好的，马上给您加一双");
        click(chat, R.id.tv_send);
        // A send clears the input and appends the message at once, with no network wait.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
        assertEquals(List.of("me: 好的，马上给您加一双"), messages(list));

        // A quick reply sent from the menu leaves the draft in the input.
        type(chat, R.id.et_content, "还需要");
        click(chat, R.id.iv_menu);
        // ButtonUtils counts real time for all its buttons and the messages heard alike: a tap
        // within a second of another (here, of the test before) is dropped as a double tap
        Thread.sleep(1100);
        click(chat, R.id.tv_message);
        // The first quick reply is sent as a message of its own, after the one typed before.
        row(dialog().findViewById(R.id.rv_quick_message), 0).performClick();
        awaitNetwork();
        assertEquals(List.of("me: 好的，马上给您加一双", "me: 您好，请问有什么可以帮您？"), messages(list));
        assertEquals("还需要", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());

        // The customer answers while the chat is open: it shows, and the chat is read on the server.
        assertEquals("1", im.conversation("buyer_5003").get("unread_num").getAsString());
        V2TIMManager.getInstance().deliverC2CTextMessage("buyer_5003", "谢谢");
        awaitNetwork();
        assertEquals(List.of("me: 好的，马上给您加一双", "me: 您好，请问有什么可以帮您？", "王女士: 谢谢"), messages(list));
        assertEquals("0", im.conversation("buyer_5003").get("unread_num").getAsString());

        // A second chat screen for the same id loads the history from the server, so all three
        // messages must have been kept there.
        SingleChatActivity again = open(SingleChatActivity.class, new Intent().putExtra("chatId", "buyer_5003"));
        awaitNetwork();
        assertEquals(List.of("me: 好的，马上给您加一双", "me: 您好，请问有什么可以帮您？", "王女士: 谢谢"),
                messages(again.findViewById(R.id.recycler)));
    }

    @Test
    public void orderChatSendsTheOrderAndMentionsTheCustomer() throws Exception {
        MainActivity main = logIn();
        // The chat button of order 1001 (operation 17), as the order lists call it.
        QuickMessageUtil.getIMContact(main, "0", "client", "1", "1001", "");
        awaitNetwork();
        GroupChatActivity chat = follow(main, GroupChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler);
        assertEquals("订单#15 顾客沟通", text(chat.getWindow().getDecorView(), R.id.base_title_tv));
        // Opening the order chat sends the order's message, which the server marks with
        // order_msg_sent; it is the chat's only message.
        assertTrue(im.group("order_1001_client").get("order_msg_sent").getAsBoolean());
        assertEquals(1, messages(list).size());
        // The actual line is passed as the failure message, so a wrong prefix shows what arrived.
        assertTrue(messages(list).get(0), messages(list).get(0).startsWith("me: 订单#15（88020010016305）"));

        // Typing "@" offers the chat's other members; picking one writes the mention. The chat now
        // puts its quick replies first: one sent meanwhile leaves the draft and its mention.
        im.group("order_1001_client").addProperty("is_need_pop", true);
        EditText input = chat.findViewById(R.id.et_content);
        // Typing "@" starts a lookup of the chat's members, hence the wait.
        input.getText().append("@");
        awaitNetwork();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.select_at_user_layout).getVisibility());
        RecyclerView members = chat.findViewById(R.id.rv_at_user);
        // Only the other member is offered, not the user.
        assertEquals(List.of("张先生"), rowTexts(members));
        row(members, 0).performClick();
        // The pick writes the name after the "@" with a trailing space, ready for the text.
        assertEquals("@张先生 ", input.getText().toString());
        Thread.sleep(1100); // see oneToOneChatSendsAndKeepsItsMessages
        click(chat, R.id.tv_message);
        // The third quick reply becomes the second message.
        row(dialog().findViewById(R.id.rv_quick_message), 2).performClick();
        awaitNetwork();
        assertEquals("me: 您的餐品已出餐，骑手正在配送中。", messages(list).get(1));
        assertEquals("@张先生 ", input.getText().toString());
        click(chat, R.id.iv_keyboard);
        input.getText().append("麻烦留意电话");
        click(chat, R.id.tv_send);
        assertEquals(3, messages(list).size());
        assertEquals("me: @张先生 麻烦留意电话", messages(list).get(2));
        // The sent message keeps its mention as the member's user id, read from the adapter's
        // item.
        assertEquals(List.of("buyer_5001"), ((ChatAdapter) list.getAdapter()).getItem(2).getGroupAtUserList());

        V2TIMManager.getInstance().deliverGroupTextMessage("order_1001_client", "buyer_5001", "好的");
        awaitNetwork();
        // A member's group message shows under the member's name.
        assertEquals("张先生: 好的", messages(list).get(3));
    }

    @Test
    public void receivedMessageIsTranslated() {
        SingleChatActivity chat = chat(logIn(), "王女士");
        V2TIMManager.getInstance().deliverC2CTextMessage("buyer_5003", "Two more pairs of chopsticks, please");
        awaitNetwork();
        View message = row(chat.findViewById(R.id.recycler), 0);
        TextView button = message.findViewById(R.id.tv_receive_translate);
        // A received message offers its translate button.
        assertEquals(chat.getString(R.string.translate), button.getText().toString());

        button.performClick();
        // Runs the translation reply posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
        // The stand-in of the translation service gives the text back as its translation.
        assertEquals(View.VISIBLE, message.findViewById(R.id.tv_receive_translate_msg).getVisibility());
        assertEquals("Two more pairs of chopsticks, please", text(message, R.id.tv_receive_translate_msg));

        // On a short screen the newest message is translated while the list scrolls back: the
        // answer goes to that message, not to the one its row shows by then.
        for (int i = 1; i <= 12; i++) {
            V2TIMManager.getInstance().deliverC2CTextMessage("buyer_5003", "Message " + i);
        }
        awaitNetwork();
        RecyclerView list = chat.findViewById(R.id.recycler);
        // Laid out 300 pixels high, so only a few rows are bound and scrolling recycles their
        // views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        View newest = list.findViewHolderForAdapterPosition(12).itemView;
        newest.findViewById(R.id.tv_receive_translate).performClick();
        // Scrolling back 3000 pixels before the reply is handled rebinds newest's view to an older
        // message.
        list.scrollBy(0, -3000);
        shadowOf(Looper.getMainLooper()).idle();
        // The recycled view shows another message; the translation didn't land on it, so its
        // button stays and its translation view stays hidden.
        assertFalse(text(newest, R.id.tv_receive_msg).equals("Message 12"));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_receive_translate).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.tv_receive_translate_msg).getVisibility());
        // Position 12, bound again, shows the translation it asked for.
        assertEquals("Message 12", text(row(list, 12), R.id.tv_receive_translate_msg));
    }
}
