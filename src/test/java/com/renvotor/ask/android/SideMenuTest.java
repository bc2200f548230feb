/*
 * Tests the main screen's side menu, which slides center_frame aside to reveal left_frame.
 * slideMenu opens or closes it, menuText reads it, and login signs in through its prompt. login
 * depends on the main field that openMain sets. The tests cover the logged-out prompt, the counts
 * and level bar after login, and the daily sign-in with its refusal on a second try. They also
 * cover where each entry leads with and without a login, and the message badge after a push.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.renvotor.ask.android.ui.DoTaskActivity;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.MallActivity;
import com.renvotor.ask.android.ui.MessageListActivity;
import com.renvotor.ask.android.ui.MyAnswerListActivity;
import com.renvotor.ask.android.ui.MyAskListActivity;
import com.renvotor.ask.android.ui.SettingsActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.android.ui.money.MyMoneyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The side menu: opened from the title's left button, the user's counts, the daily sign-in and the entries. */
public class SideMenuTest extends AppTest {

    /**
     * ENTRIES and SCREENS pair by index. The last pair, l_menu_layout7 to SettingsActivity, is the
     * one entry that opens without a login.
     */
    private static final int[] ENTRIES = {R.id.l_menu_layout1, R.id.l_menu_layout2, R.id.l_menu_layout3,
            R.id.l_menu_layout4, R.id.l_menu_layout8, R.id.l_menu_layout9, R.id.l_menu_layout7};
    private static final Class<?>[] SCREENS = {MyAskListActivity.class, MyAnswerListActivity.class,
            MyMoneyActivity.class, MessageListActivity.class, MallActivity.class, DoTaskActivity.class,
            SettingsActivity.class};

    /**
     * Set by openMain and used by login to pause and resume the main screen, so login must only
     * run after openMain.
     */
    private ActivityController<MainActivity> main;

    /** First start: through the welcome pages to the main screen. */
    private MainActivity openMain() throws Exception {
        main = firstStartToMain();
        return main.get();
    }

    /** Taps the title's menu button (or back) and draws frames, which Robolectric does not, until the slide ends. */
    private static void slideMenu(MainActivity activity, boolean open, boolean byBack) throws Exception {
        if (byBack) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            activity.findViewById(R.id.left_btn).performClick();
        }
        View decor = activity.getWindow().getDecorView();
        // An offscreen bitmap the size of the window gives each draw somewhere to render.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Open means the centre frame is scrolled left by the full width of the menu, so a 300 px
        // wide menu gives -300; closed means a scroll of 0.
        int scrollX = open ? -activity.findViewById(R.id.left_frame).getWidth() : 0;
        waitFor("the menu to slide " + (open ? "open" : "closed"), () -> {
            // Each check draws one more frame, so the wait keeps the slide moving until the centre
            // frame reaches its target scroll.
            decor.draw(canvas);
            return activity.findViewById(R.id.center_frame).getScrollX() == scrollX;
        });
    }

    /** Logs in with the seeded user from the menu's login prompt, then returns to the main screen. */
    private void login(MainActivity activity) throws Exception {
        activity.findViewById(R.id.loginStatusLayout02).performClick();
        LoginActivity login = launch(nextStarted(activity));
        ((EditText) login.findViewById(R.id.email)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login screen to close", login::isFinishing);
        // Resuming the main screen after the login is what brings fresh counts; the wait ends once
        // 100 shows in the menu.
        main.pause().resume();
        waitFor("the counts from getMyCount", () -> menuText(activity).contains("100"));
    }

    private static String menuText(Activity activity) {
        return shownText(activity.findViewById(R.id.left_frame));
    }

    @Test
    public void menuShowsUserCountsSignsInOpensEntriesAndClosesWithBack() throws Exception {
        MainActivity activity = openMain();
        slideMenu(activity, true, false);
        assertTrue(menuText(activity).startsWith("点击登录"));
        login(activity);
        // The menu reads in view order: nickname, level, experience over the level's maximum, the
        // sign-in button, then each entry with its count.
        assertTrue(menuText(activity), menuText(activity).startsWith("小明 学童 30/100 签到 我的提问 我的回答 我的财富值 100 消息 1 "));
        ProgressBar level = (ProgressBar) activity.findViewById(R.id.left_progress);
        assertEquals(100, level.getMax());
        assertEquals(30, level.getProgress());

        activity.findViewById(R.id.left_sign).performClick();
        // The toast reports +5 coins and +10 experience, so the refreshed menu must move from
        // 30/100 and 100 to 40/100 and 105.
        waitFor("the sign-in toast", () -> "签到成功，金币+5，经验+10".equals(lastToast()));
        waitFor("the refreshed counts", () -> menuText(activity).contains("40/100") && menuText(activity).contains("105"));
        assertEquals(40, level.getProgress());
        // A second sign-in on the same day is refused by the server.
        activity.findViewById(R.id.left_sign).performClick();
        waitFor("the refusal toast", () -> "今天已经签到过了，明天再来吧".equals(lastToast()));

        for (int i = 0; i < ENTRIES.length; i++) {
            activity.findViewById(ENTRIES[i]).performClick();
            assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // With the menu open, back closes the menu rather than the screen, so the main screen is
        // not finishing afterwards.
        slideMenu(activity, false, true);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loggedOutEntriesAndSignInGoToLoginButSettingsOpens() throws Exception {
        MainActivity activity = openMain();
        slideMenu(activity, true, false);
        // Logged out, the sign-in button starts the login screen instead of signing in.
        activity.findViewById(R.id.left_sign).performClick();
        assertScreen(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
        for (int i = 0; i < ENTRIES.length; i++) {
            activity.findViewById(ENTRIES[i]).performClick();
            assertScreen(i == ENTRIES.length - 1 ? SettingsActivity.class : LoginActivity.class,
                    shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void messageBadgeCountsPushesAtOnceAndShows99PlusAboveNinetyNine() throws Exception {
        MainActivity activity = openMain();
        slideMenu(activity, true, false);
        login(activity);
        assertTrue(menuText(activity).contains("消息 1 "));
        synchronized (server.state) {
            // 119 more messages on top of the 1 seen after login make the server's count 120,
            // which is past what the badge shows as a number.
            for (int i = 0; i < 119; i++) {
                server.state.message(1, 1, "新消息", "内容", "");
            }
        }
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":1,\"alert\":\"新消息\"}");
        // The push is delivered as a broadcast, and the main looper is idled so that the app's
        // receiver runs before the menu is opened.
        activity.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored count (one more after the push) shows at once; getMyCount's reply replaces it.
        activity.findViewById(R.id.left_btn).performClick();
        // 2 is the stored count of 1 plus the push; once getMyCount answers with 120, the badge
        // reads 99+.
        assertTrue(menuText(activity), menuText(activity).contains("消息 2 "));
        waitFor("the server's count", () -> menuText(activity).contains("消息 99+ "));
    }
}
