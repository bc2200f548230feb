/*
 * Drives the message features of the app end to end under Robolectric against the in-process test
 * server from AppTest. Each test seeds server.state while holding its lock, logs in through
 * loginToMain, and opens the message list from the side menu. It then checks the same result in
 * three places: the rows the list adapter shows, the local MessageDao copy, and the unread count
 * kept in AppSession under "messageCount". The helpers turn a message index into an adapter
 * position by adding the list's header count, so index 0 is the first message row. The last test
 * checks analytics instead, by filling an envelope object from a paused start screen.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.model.MessageItem;
import com.renvotor.ask.android.resolver.MessageDao;
import com.renvotor.ask.android.ui.MessageDetailActivity;
import com.renvotor.ask.android.ui.MessageListActivity;
import com.renvotor.ask.android.ui.detail.AskNoAnswerDetailActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.android.ui.StartActivity;
import com.renvotor.ask.android.ui.money.MoneyDetailListActivity;
import com.sollatro.lib.utils.AppSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import u.aly.bn;
import u.aly.s;

/** Messages: the list from the side menu, reading one, clearing them, push notifications, and analytics. */
public class MessagesTest extends AppTest {

    /**
     * Set by openMessages, so the logged-in main screen controller outlives the helper call.
     */
    private ActivityController<MainActivity> main;

    /** Logs in, opens the message list from the side menu and waits for its first load. */
    private MessageListActivity openMessages(int count) throws Exception {
        // The row at l_menu_layout4 in the side menu opens the message list.
        main = loginToMain();
        main.get().findViewById(R.id.l_menu_layout4).performClick();
        MessageListActivity list = launch(nextStarted(main.get()));
        // The count includes the welcome message the seeded user already has. For example,
        // openMessages(2) after seeding one extra message for user 1 waits for those two rows.
        waitFor(count + " messages", () -> rows(list).size() == count);
        return list;
    }

    /**
     * The pull-to-refresh wrapper hosts the real ListView, whose adapter also holds the header
     * views.
     */
    private static ListView listView(MessageListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
    }

    /**
     * Keeps only adapter items that are MessageItem, so header and footer entries never count
     * towards the sizes the tests wait for.
     */
    private static List<MessageItem> rows(MessageListActivity list) {
        List<MessageItem> rows = new ArrayList<MessageItem>();
        ListView view = listView(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof MessageItem) {
                rows.add((MessageItem) view.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    /** The row view of message i, as the list draws it. */
    private static View row(MessageListActivity list, int i) {
        ListView view = listView(list);
        // Passing a null convertView makes the adapter build a fresh row, so the colour read from
        // it reflects the item's current read state.
        return view.getAdapter().getView(view.getHeaderViewsCount() + i, null, view);
    }

    private static void tap(MessageListActivity list, int i) {
        ListView view = listView(list);
        // The same position is passed as both position and id, which is how the list's item click
        // handler receives a tap on message i.
        int position = view.getHeaderViewsCount() + i;
        view.performItemClick(row(list, i), position, position);
    }

    /**
     * Unread rows use main_color and read rows use color_gray, so this colour is how the tests see
     * the read flag on screen.
     */
    private static int textColor(View row) {
        return ((TextView) row.findViewById(R.id.text)).getCurrentTextColor();
    }

    @Test
    public void listFromMenuShowsUnreadFirstInThemeColourKeepsThemAndReloadsOnPull() throws Exception {
        synchronized (server.state) {
            // The message for user 1 is marked read on the server, so it must come back grey and
            // must not count as unread.
            server.state.message(1, 1, "系统通知", "已读的通知", "").read = true;
            // This message belongs to user 2 and must never reach the logged-in user's list, which
            // is why openMessages waits for 2 rows and not 3.
            server.state.message(2, 1, "别人的消息", "不属于小明", "");
        }
        MessageListActivity list = openMessages(2);
        assertEquals("欢迎使用", rows(list).get(0).title);
        assertEquals("系统通知", rows(list).get(1).title);
        // The unread welcome message sorts first, and the read one follows it.
        assertEquals(list.getResources().getColor(R.color.main_color), textColor(row(list, 0)));
        assertEquals(list.getResources().getColor(R.color.color_gray), textColor(row(list, 1)));
        // Both listed messages are also kept in the local database.
        assertEquals(2, new MessageDao(list).loadAll().size());
        // Only the welcome message is unread, so the count is 1.
        assertEquals(1, AppSession.getInstance().getInt("messageCount"));

        synchronized (server.state) {
            server.state.message(1, 3, "答题超时", "题目已重新开放", "");
        }
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
        // The refresh listener the activity registered is read reflectively from the private
        // field, so the test can start a pull refresh without touch events.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        f.setAccessible(true);
        // The view is put into its refreshing state first, and the activity's listener is then
        // called directly.
        pull.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener) f.get(pull)).onRefresh(pull);
        // The new unread message arrives first, ahead of the two earlier ones.
        waitFor("the pulled message", () -> rows(list).size() == 3 && "答题超时".equals(rows(list).get(0).title));
        // The new message is unread too, so the count rises from 1 to 2.
        assertEquals(2, AppSession.getInstance().getInt("messageCount"));
    }

    @Test
    public void readingMarksItReadAndOpensTheScreenOfItsType() throws Exception {
        String taskId;
        synchronized (server.state) {
            taskId = String.valueOf(server.state.questions.get(0).id);
            server.state.message(1, 2, "发现新版本", "去更新", "");
            // The second argument picks the message type, and the last one carries the question id
            // that this message type links to.
            server.state.message(1, 4, "有人抢答了你的题目", "去看看", taskId);
            server.state.message(1, 5, "金币到账", "收入10金币", "");
        }
        MessageListActivity list = openMessages(4);
        assertEquals(4, AppSession.getInstance().getInt("messageCount"));

        // Index 3 is the oldest entry, the welcome message, because newer messages sort first.
        tap(list, 3);
        MessageDetailActivity detail = launch(shadowOf(list).getNextStartedActivity());
        assertTrue(shownText(detail.getWindow().getDecorView()).contains("欢迎使用 "));
        assertTrue(shownText(detail.getWindow().getDecorView()).contains("欢迎来到问答平台，提问、答题都能赚金币！"));
        // Opening a message turns its row grey at once.
        assertEquals(list.getResources().getColor(R.color.color_gray), textColor(row(list, 3)));
        // The local store and the session counter both drop from 4 unread to 3.
        assertEquals(3, new MessageDao(list).countUnread());
        assertEquals(3, AppSession.getInstance().getInt("messageCount"));
        // The read flag reaches the server asynchronously, so the test waits for it instead of
        // asserting it straight away.
        waitFor("the server's read flag", () -> {
            synchronized (server.state) {
                return server.state.messages.get(0).read;
            }
        });

        // The message of type 5 opens the coin records screen.
        tap(list, 0);
        assertScreen(MoneyDetailListActivity.class, shadowOf(list).getNextStartedActivity());
        // The message of type 4 opens the unanswered question screen, with a request URL built
        // from its taskId.
        tap(list, 1);
        Intent question = nextStarted(list);
        assertScreen(AskNoAnswerDetailActivity.class, question);
        assertEquals(server.baseUrl() + "/api/taskDetail?taskId=" + taskId,
                ((AskItem) question.getSerializableExtra("extra_first")).requestUrl);
        // The message of type 2 starts an update check rather than a new screen, and the server
        // reports that no newer version exists.
        tap(list, 2);
        waitFor("the update check's answer", () -> "当前已是最新版本".equals(lastToast()));
        // Each of the three taps marked one more message read, so the count goes 3, 2, 1 and then
        // 0.
        assertEquals(0, AppSession.getInstance().getInt("messageCount"));
    }

    @Test
    public void clearingFromTheTitleDropsTheLocalCopyAndSyncsAgain() throws Exception {
        MessageListActivity list = openMessages(1);
        synchronized (server.state) {
            // The server's list is replaced after the first load, so the later sync can only show
            // the new message.
            server.state.messages.clear();
            server.state.message(1, 1, "新公告", "同步后的消息", "");
        }
        // The right part of the title bar opens a list dialog whose first item clears the
        // messages.
        list.findViewById(R.id.rl_right_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清空消息", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        waitFor("the synced list", () -> rows(list).size() == 1 && "新公告".equals(rows(list).get(0).title));
        // Clearing drops the local rows and the sync then stores only what the server holds now.
        List<MessageItem> kept = new MessageDao(list).loadAll();
        assertEquals(1, kept.size());
        assertEquals("新公告", kept.get(0).title);
        assertEquals(1, AppSession.getInstance().getInt("messageCount"));
    }

    @Test
    public void pushRefreshesTheOpenListOpensItAndLogsOutOnType3() throws Exception {
        MessageListActivity list = openMessages(1);
        synchronized (server.state) {
            server.state.message(1, 1, "答案被采纳", "获得金币", "");
        }
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // The extra is a JSON payload; msgType 1 makes the open list reload from the server.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":1,\"alert\":\"答案被采纳\"}");
        list.sendBroadcast(push);
        waitFor("the pushed message in the list", () -> rows(list).size() == 2);
        assertEquals("答案被采纳", rows(list).get(0).title);

        // Opening a notification starts the message list from the application context, so the
        // check reads the application's started activities and not the list's.
        list.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        waitFor("the message list from the notification", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && MessageListActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // The same broadcast is reused with msgType 3, which logs the user out, finishes the open
        // list and shows a toast.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":3,\"alert\":\"账号在别处登录\"}");
        list.sendBroadcast(push);
        waitFor("the logout", () -> !AppSession.getInstance().isLoggedIn() && list.isFinishing());
        assertTrue(ShadowToast.showedToast("退出成功！"));
    }

    @Test
    public void analyticsEnvelopeCarriesTheAppsSettingsAndTheScreensSeen() throws Exception {
        // The start screen is set up and then paused, and the pages asserted below are checked
        // after that pause.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.pause();
        // The fields are checked only after the call to a has filled in the fresh envelope.
        bn envelope = new bn();
        new s(start.get()).a(envelope);
        assertEquals("YOUR_APP_KEY", envelope.app.key);
        assertEquals("askme", envelope.app.channel);
        assertEquals(start.get().getPackageName(), envelope.app.packageName);
        assertTrue(envelope.activity.pages.contains(StartActivity.class.getName()));
    }
}
