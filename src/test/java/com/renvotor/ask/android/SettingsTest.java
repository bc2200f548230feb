/*
 * Drives the settings screen reached from the side menu's l_menu_layout7 entry. The first test
 * checks the logged-out header and logs in through the avatar entry. It resumes the screen to see
 * the header change, walks each entry to the screen it starts, clears the image cache and asks for
 * an update. The second sends feedback and reads the about screen's version. The third checks a
 * web page's title, its loaded page and its progress bar. Screens are opened, read and filled
 * through AccountTest's open, text and type.
 */
package com.renvotor.ask.android;

import static com.renvotor.ask.android.AccountTest.open;
import static com.renvotor.ask.android.AccountTest.text;
import static com.renvotor.ask.android.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renvotor.ask.android.activity.WebViewActivity;
import com.renvotor.ask.android.ui.AboutActivity;
import com.renvotor.ask.android.ui.AccountSetActivity;
import com.renvotor.ask.android.ui.FeedbackActivity;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.SettingsActivity;
import com.renvotor.ask.server.AskState;
import com.sollatro.lib.utils.StorageUtils;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Settings, from the side menu: the header, feedback, the web pages, clearing the cache, about and the update check. */
public class SettingsTest extends AppTest {

    @Test
    public void theHeaderFollowsTheLoginAndTheEntriesOpenTheirScreens() throws Exception {
        Activity main = firstStartToMain().get();
        main.findViewById(R.id.l_menu_layout7).performClick();
        // The screen is built from the intent the menu tap started, and its controller is kept so
        // the screen can be paused and resumed after the login.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(main)).setup();
        SettingsActivity screen = settings.get();
        assertEquals("未登录", text(screen, R.id.nicknameTxt));
        assertEquals(View.GONE, screen.findViewById(R.id.levelTxt).getVisibility());
        LoginActivity login = open(screen, R.id.avatarLayout);
        type(login, R.id.email, AskState.SEED_MOBILE);
        type(login, R.id.password, AskState.SEED_PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login screen to close", login::isFinishing);
        // Pausing and resuming the settings screen after the login screen closes makes it show the
        // logged-in user in its header.
        settings.pause().resume();
        assertEquals("小明 等级：学童", text(screen, R.id.nicknameTxt) + " " + text(screen, R.id.levelTxt));

        // The two arrays pair by index. The service and introduce entries both open
        // WebViewActivity and differ only in their extras.
        int[] entries = {R.id.avatarLayout, R.id.feedbackBtn, R.id.aboutBtn, R.id.serviceBtn, R.id.introduceBtn};
        Class<?>[] screens = {AccountSetActivity.class, FeedbackActivity.class, AboutActivity.class, WebViewActivity.class, WebViewActivity.class};
        Intent next = null;
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            next = shadowOf(screen).getNextStartedActivity();
            assertScreen((Class<? extends Activity>) screens[i], next);
        }
        // next still holds the last entry's intent, the introduce page, whose extras carry the
        // title and the page's URL on the test server.
        assertEquals("平台介绍 " + server.baseUrl() + "/page/introduce", next.getStringExtra("extra_first") + " " + next.getStringExtra("extra_second"));

        // A real file is planted in the image directory so that the clean button is shown to
        // delete files, not just to show the toast.
        File cached = new File(StorageUtils.getInstance().getImageDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        screen.findViewById(R.id.cleanBtn).performClick();
        assertEquals("清除缓存成功！", lastToast());
        assertFalse(cached.exists());
        // The check goes to the server, so its answer toast arrives later and is waited for.
        screen.findViewById(R.id.checkUpadteBtn).performClick();
        waitFor("the update answer", () -> "当前已是最新版本".equals(lastToast()));
    }

    @Test
    public void feedbackIsSentAndAboutShowsTheVersion() throws Exception {
        Activity settings = open(loginToMain().get(), R.id.l_menu_layout7);
        FeedbackActivity feedback = open(settings, R.id.feedbackBtn);
        // Input of only spaces is refused with a toast and nothing is sent; the real text then
        // closes the screen.
        type(feedback, R.id.feedback, "   ");
        feedback.findViewById(R.id.okBtn).performClick();
        assertEquals("请输入内容！", lastToast());
        type(feedback, R.id.feedback, "希望增加语音提问 & 回答");
        feedback.findViewById(R.id.okBtn).performClick();
        waitFor("the feedback screen to close", feedback::isFinishing);
        assertEquals("感谢您的反馈！", lastToast());
        // The server keeps each feedback with the sender's mobile number, here the logged-in
        // user's; the ampersand checks that the text arrived unchanged.
        synchronized (server.state) {
            assertEquals("[13800000000: 希望增加语音提问 & 回答]", server.state.feedbacks.toString());
        }
        assertEquals("悬赏问答 V1.0", text(open(settings, R.id.aboutBtn), R.id.versionTxt));
    }

    @Test
    public void aWebPageShowsItsTitleLoadsItsUrlAndHidesTheProgressWhenLoaded() throws Exception {
        WebViewActivity page = open(open(firstStartToMain().get(), R.id.l_menu_layout7), R.id.serviceBtn);
        assertEquals("服务条款", text(page, R.id.tv_title));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Robolectric does not fetch pages, so the URL the WebView was told to load is opened
        // directly to check the page it serves.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("提问时选择学科"));
        View progress = page.findViewById(R.id.pb);
        // Progress is fed to the chrome client by hand: at 60 the bar stays visible, and at 100 it
        // is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
