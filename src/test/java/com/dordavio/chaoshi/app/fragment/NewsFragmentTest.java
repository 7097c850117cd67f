/*
 * Covers the messages tab of MainActivity (tab 3). Notices open either the web view or wanted-car
 * details, and the chat list is fed by Tencent IM messages pushed through
 * MessageEvent.onNewMessages. Chat tests start the app, sign in with a password, open tab 3, then
 * deliver messages and settle the main looper before reading views. The helpers turn the screen
 * into comparable values: chatRows keeps the chat list's labelled lines, chatRow finds a row by
 * name, chatMessages lists a ChatActivity's messages marking the user's own, and openChat switches
 * to the chats page and taps a row. Each test gets a fresh AppRunner server and stops it
 * afterwards.
 */
package com.dordavio.chaoshi.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.ChatActivity;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.application.AppContext;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The messages tab: industry notices and the chats. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    @Test
    public void aTappedNoticeOpensInTheWebView() {
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.openTab(main, 3);
        // A finger's tap through the window: nothing lies over the list.
        AppRunner.touch(main.findViewById(R.id.item_layout));
        // The notice's title and url from the server's data are passed as extras to the started
        // web view.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("本周车市行情", web.getStringExtra("title"));
        assertEquals("https://site.example/news/2", web.getStringExtra("url"));
    }

    @Test
    public void signedInWantedCarNoticesOpenTheirDetails() {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = app.startApp(MainActivity.class);
        // The second seeded account is signed in, and its notices include a wanted-car one.
        AppRunner.signIn(main, "13800000002", "abc123");
        AppRunner.openTab(main, 3);
        assertTrue(AppRunner.visibleViews(main).toString().contains("求购 宝马X5 xDrive35i"));

        View pages = main.findViewById(R.id.pager);
        // The pager's child at index 1 holds the notices list here. Its first item opens
        // SearchCarDetailsActivity with buy_id 2.
        View notices = ((android.view.ViewGroup) pages).getChildAt(1);
        notices.findViewById(R.id.item_layout).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("buy_id", 0));
    }

    /** The chat rows shown: each one's name, last message, time and unread count. */
    private static java.util.List<String> chatRows(MainActivity main) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (String line : AppRunner.visibleViews(main)) {
            // Each visibleViews line starts with the view's id name, so this keeps only the four
            // labelled fields of the chat rows and drops everything else on screen.
            if (line.matches("(name|last_message|message_time|unread_num) .*")) {
                rows.add(line);
            }
        }
        return rows;
    }

    @Test
    public void leavingTheTabAndComingBackShowsTheSameChatsOnce() {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000002", "abc123");
        AppRunner.openTab(main, 3);
        // IM times are in seconds, hence the division by 1000. The user3 message is 60 seconds
        // newer than the user1 one.
        long now = System.currentTimeMillis() / 1000;
        MessageEvent.getInstance().onNewMessages(java.util.Arrays.asList(
                new TIMMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "user1"), "这台车还在吗", now - 60),
                new TIMMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "user3"), "价格能谈吗", now)));
        AppRunner.settle();
        java.util.List<String> before = chatRows(main);
        int newer = before.indexOf("last_message AppCompatTextView \"价格能谈吗\"");
        // The newer chat must be listed above the older one.
        assertTrue(before.toString(), newer >= 0 && newer < before.indexOf("last_message AppCompatTextView \"这台车还在吗\""));

        // Leaving and returning must not add duplicate rows or pages: the rows match exactly and
        // the pager still has three children.
        AppRunner.openTab(main, 0);
        AppRunner.openTab(main, 3);
        assertEquals(before, chatRows(main));
        assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.pager)).getChildCount());
    }

    @Test
    public void afterSignInTheImLoginRunsAMessageShowsWithItsBadgesAndALongPressDeletesIt() throws Exception {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000001", "abc123");
        // Signing in also logs into IM as user1, after a signature request to the server.
        assertEquals("user1", TIMManager.getInstance().getLoginUser());
        assertTrue(app.server.requests.toString().contains("GET api/tencentyun/sign"));

        AppRunner.openTab(main, 3);
        TIMMessage message = new TIMMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "user2"),
                "这台车还在吗", System.currentTimeMillis() / 1000);
        MessageEvent.getInstance().onNewMessages(Collections.singletonList(message));
        AppRunner.settle();
        String shown = AppRunner.visibleViews(main).toString();
        assertTrue(shown, shown.contains("last_message AppCompatTextView \"这台车还在吗\""));
        // One new message shows an unread count of 1 both in the row and in the red circle, and
        // the messages tab's badge becomes visible.
        assertTrue(shown, shown.contains("unread_num AppCompatTextView \"1\""));
        assertTrue(shown, shown.contains("red_circle AppCompatTextView \"1\""));
        View messagesTab = ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3);
        assertEquals(View.VISIBLE, messagesTab.findViewById(R.id.unread_red_circle).getVisibility());

        ListView chats = (ListView) main.findViewById(R.id.list);
        // A long press on the first row opens a context menu whose first item deletes the chat.
        // Afterwards both the IM conversation list and the adapter are empty.
        chats.showContextMenuForChild(chats.getChildAt(0));
        AppRunner.settle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(main.getString(R.string.conversation_del), menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        AppRunner.settle();
        assertEquals(0, TIMManager.getInstance().getConversationList().size());
        assertEquals(0, chats.getAdapter().getCount());
    }

    /** Started, signed in as the dealer (IM user1), on the messages tab. */
    private MainActivity dealerOnTheMessagesTab() {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000001", "abc123");
        AppRunner.openTab(main, 3);
        return main;
    }

    /** Delivers a message from peer (a user, or a group for Group) to the signed-in user, sent at seconds. */
    private static void deliver(TIMConversationType type, String peer, String text, long seconds) {
        // onNewMessages takes a list, so the single message is wrapped. Settling after delivery
        // lets the views update before the caller reads them.
        MessageEvent.getInstance().onNewMessages(Collections.singletonList(
                new TIMMessage(TIMManager.getInstance().getConversation(type, peer), text, seconds)));
        AppRunner.settle();
    }

    /** The chat row on the messages tab whose name shows name. */
    private static View chatRow(MainActivity main, String name) {
        ListView chats = (ListView) main.findViewById(R.id.list);
        for (int i = 0; i < chats.getChildCount(); i++) {
            // Names are matched exactly, and only rows currently laid out as children are
            // searched, so a row scrolled out of view is not found.
            if (((TextView) chats.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                return chats.getChildAt(i);
            }
        }
        // Failing here names the missing row rather than leaving a null to break a later step.
        throw new AssertionError("no chat row shows " + name);
    }

    /** The chat screen's messages, top to bottom, each with "me: " before the signed-in user's own. */
    private static java.util.List<String> chatMessages(ChatActivity chat) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        ListView list = (ListView) chat.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) list.getChildAt(i);
            // A row whose horizontal gravity is right counts as the user's own message. The mask
            // drops vertical gravity bits before the comparison.
            boolean mine = (row.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.RIGHT;
            shown.add((mine ? "me: " : "") + ((TextView) row.findViewById(R.id.chat_content_tv)).getText());
        }
        return shown;
    }

    /** On the messages tab: the chats' page, then a finger's tap on the chat row that shows name. */
    private static ChatActivity openChat(MainActivity main, String name) {
        // The chats page is reached by a touch on its title in the tab strip.
        AppRunner.touch(AppRunner.shown(main.findViewById(R.id.pager_tabstrip), "聊天"));
        // The pager slides to the page as the screen draws its frames.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View window = main.getWindow().getDecorView();
        // The row tap below goes through the window, so the row must be in its final place after
        // these frames.
        for (int frame = 0; frame < 2; frame++) {
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        AppRunner.touch(chatRow(main, name));
        return AppRunner.follow(main, ChatActivity.class);
    }

    @Test
    public void aTappedChatOpensWithItsMessagesAndWhatIsSentShowsThereAndInTheRow() {
        MainActivity main = dealerOnTheMessagesTab();
        long now = System.currentTimeMillis() / 1000;
        // Two user2 messages arrive 60 seconds apart, then a newer group message. Only user2's two
        // messages, oldest first, must appear in its chat.
        deliver(TIMConversationType.C2C, "user2", "这台车还在吗", now - 120);
        deliver(TIMConversationType.C2C, "user2", "价格能谈吗", now - 60);
        deliver(TIMConversationType.Group, "group1", "今天有新车到店", now);

        ChatActivity chat = openChat(main, "user2");
        assertEquals("user2", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(java.util.Arrays.asList("这台车还在吗", "价格能谈吗"), chatMessages(chat));
        ((android.widget.EditText) chat.findViewById(R.id.input_edit)).setText("周六上午可以看车");
        // Sending appends the text as the user's own message and clears the input.
        AppRunner.touch(chat.findViewById(R.id.send_btn_tv));
        assertEquals(java.util.Arrays.asList("这台车还在吗", "价格能谈吗", "me: 周六上午可以看车"), chatMessages(chat));
        assertEquals("", ((TextView) chat.findViewById(R.id.input_edit)).getText().toString());

        // iv_menu finishes the chat. Back on the list, the user2 row shows the sent text, and its
        // unread count is hidden because the chat was read, while group1 still shows an unread
        // count.
        AppRunner.touch(chat.findViewById(R.id.iv_menu));
        assertTrue(chat.isFinishing());
        AppRunner.returnTo(main);
        View row = chatRow(main, "user2");
        assertEquals("周六上午可以看车", ((TextView) row.findViewById(R.id.last_message)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.unread_num).getVisibility());
        assertEquals(View.VISIBLE, chatRow(main, "group1").findViewById(R.id.unread_num).getVisibility());
    }

    @Test
    public void aGroupChatShowsOnlyItsOwnNewMessagesKeepsThemReadAndSendsNothingEmpty() {
        MainActivity main = dealerOnTheMessagesTab();
        long now = System.currentTimeMillis() / 1000;
        deliver(TIMConversationType.Group, "group1", "今天有新车到店", now - 60);
        deliver(TIMConversationType.C2C, "user2", "这台车还在吗", now - 30);

        ChatActivity chat = openChat(main, "group1");
        assertEquals("group1", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // While the group chat is open, a new group message appears in it but a user2 message does
        // not. The open chat's unread count stays 0 while user2's rises to 2.
        deliver(TIMConversationType.Group, "group1", "欢迎来看车", now);
        deliver(TIMConversationType.C2C, "user2", "价格能谈吗", now);
        assertEquals(java.util.Arrays.asList("今天有新车到店", "欢迎来看车"), chatMessages(chat));
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.Group, "group1").getUnreadMessageNum());
        assertEquals(2, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "user2").getUnreadMessageNum());

        ((android.widget.EditText) chat.findViewById(R.id.input_edit)).setText("  ");
        // Input made only of spaces is not sent, so the chat keeps its two messages.
        AppRunner.touch(chat.findViewById(R.id.send_btn_tv));
        assertEquals(2, chatMessages(chat).size());
    }
}
