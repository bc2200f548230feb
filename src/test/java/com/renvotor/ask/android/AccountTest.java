package com.renvotor.ask.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renvotor.ask.android.activity.WebViewActivity;
import com.renvotor.ask.android.ui.AccountSetActivity;
import com.renvotor.ask.android.ui.FoundPwdActivity;
import com.renvotor.ask.android.ui.LevelActivity;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.ManagerAlipayActivity;
import com.renvotor.ask.android.ui.ModifyPhoneActivity;
import com.renvotor.ask.android.ui.ModifyPwdActivity;
import com.renvotor.ask.android.ui.RegisterActivity;
import com.renvotor.ask.android.ui.ZiZhiActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;
import com.sollatro.lib.utils.AppSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The account: login, logout, register, forgotten password, profile, password and phone, level. */
public class AccountTest extends AppTest {

    /** Taps the view and opens the screen that the tap starts. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return launch(nextStarted(from));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks for an SMS code with the screen's code button and returns the code that the server made. */
    String sendCode(Activity activity, String key) throws Exception {
        activity.findViewById(R.id.checkBtn).performClick();
        waitFor("the code's toast", () -> "验证码已发送".equals(lastToast()));
        assertTrue(text(activity, R.id.checkBtn).startsWith("再次获取"));
        assertFalse(activity.findViewById(R.id.checkBtn).isEnabled());
        synchronized (server.state) {
            return server.state.smsCodes.get(key);
        }
    }

    String menuText(MainActivity main) {
        return shownText(main.findViewById(R.id.left_frame));
    }

    AccountSetActivity accountSet() throws Exception {
        AccountSetActivity account = open(open(loginToMain().get(), R.id.l_menu_layout7), R.id.avatarLayout);
        waitFor("the profile", () -> "学童".equals(text(account, R.id.levelTxt)));
        return account;
    }

    @Test
    public void loginShowsTheServersRefusalThenLogsInAndRemembersTheMobile() throws Exception {
        ActivityController<MainActivity> main = firstStartToMain();
        LoginActivity login = open(main.get(), R.id.loginStatusLayout02);
        type(login, R.id.email, AskState.SEED_MOBILE);
        type(login, R.id.password, "654321");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the refusal", () -> "手机号或密码错误".equals(lastToast()));
        type(login, R.id.password, AskState.SEED_PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login screen to close", login::isFinishing);
        main.pause().resume();
        assertTrue(menuText(main.get()).startsWith("小明 学童"));
        synchronized (server.state) {
            assertEquals(Integer.valueOf(1), server.state.tokens.get(AppSession.getInstance().getToken()));
        }
        assertEquals(AskState.SEED_MOBILE, text(open(main.get(), R.id.loginStatusLayout02), R.id.email));
    }

    @Test
    public void aPasswordShorterThanSixIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = open(firstStartToMain().get(), R.id.loginStatusLayout02);
        type(login, R.id.email, AskState.SEED_MOBILE);
        type(login, R.id.password, "12345");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("无效的密码", lastToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        synchronized (server.state) {
            assertTrue(server.state.tokens.isEmpty());
        }
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndExits() throws Exception {
        ActivityController<MainActivity> main = loginToMain();
        Activity settings = open(main.get(), R.id.l_menu_layout7);
        settings.findViewById(R.id.logoutBtn).performClick();
        assertEquals("退出成功！", lastToast());
        assertTrue(settings.isFinishing());
        assertFalse(AppSession.getInstance().isLoggedIn());
        waitFor("the server to drop the token", () -> {
            synchronized (server.state) {
                return server.state.tokens.isEmpty();
            }
        });
        main.pause().resume();
        assertTrue(menuText(main.get()).startsWith("点击登录"));
    }

    @Test
    public void aLogoutPushLogsTheMainScreenOut() throws Exception {
        ActivityController<MainActivity> main = loginToMain();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":3,\"alert\":\"账号已在其他设备登录\"}");
        main.get().sendBroadcast(push);
        waitFor("the logout toast", () -> "退出成功！".equals(lastToast()));
        assertFalse(AppSession.getInstance().isLoggedIn());
        assertTrue(menuText(main.get()).startsWith("点击登录"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesBackToLogin() throws Exception {
        ActivityController<MainActivity> main = loginToMain();
        synchronized (server.state) {
            server.state.tokens.clear();
        }
        main.get().findViewById(R.id.left_btn).performClick();
        assertScreen(LoginActivity.class, nextStarted(main.get()));
        assertEquals("登录已失效，请重新登录", lastToast());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void registerSendsTheCodeShowsTheAgreementAndLogsTheNewUserIn() throws Exception {
        RegisterActivity register = open(open(firstStartToMain().get(), R.id.loginStatusLayout02), R.id.register);
        register.findViewById(R.id.userRuleTxt).performClick();
        Intent page = nextStarted(register);
        assertScreen(WebViewActivity.class, page);
        assertEquals(server.baseUrl() + "/page/registrationInfo", page.getStringExtra("extra_second"));
        type(register, R.id.mobileTxt, "13700000000");
        String code = sendCode(register, "1:13700000000");
        type(register, R.id.password, "abc123");
        type(register, R.id.recCode, code);
        type(register, R.id.nickname, "小红");
        register.findViewById(R.id.registerBtn).performClick();
        waitFor("the register screen to close", register::isFinishing);
        assertTrue(AppSession.getInstance().isLoggedIn());
        assertEquals("小红", AppSession.getInstance().getString("name"));
        synchronized (server.state) {
            assertEquals("abc123", server.state.userByMobile("13700000000").password);
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = open(firstStartToMain().get(), R.id.loginStatusLayout02);
        FoundPwdActivity found = open(login, R.id.forgot);
        type(found, R.id.mobileTxt, AskState.SEED_MOBILE);
        type(found, R.id.checkWord, sendCode(found, "2:" + AskState.SEED_MOBILE));
        type(found, R.id.newPwdTxt, "newpass1");
        found.findViewById(R.id.sendBtn).performClick();
        waitFor("the reset screen to close", found::isFinishing);
        type(login, R.id.email, AskState.SEED_MOBILE);
        type(login, R.id.password, AskState.SEED_PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the refusal", () -> "手机号或密码错误".equals(lastToast()));
        type(login, R.id.password, "newpass1");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login screen to close", login::isFinishing);
    }

    @Test
    public void accountSettingsShowTheProfileAndChangeAvatarNicknameAndGender() throws Exception {
        AccountSetActivity account = accountSet();
        assertEquals("小明 男 未认证", text(account, R.id.nicknameTxt) + " " + text(account, R.id.xingbieTxt) + " " + text(account, R.id.zizhiTxt));
        int[] entries = {R.id.zizhiBtn, R.id.levelBtn, R.id.manageAlipayLayout, R.id.modifyPwdLayout, R.id.modifyBindPhoneLayout};
        Class<?>[] screens = {ZiZhiActivity.class, LevelActivity.class, ManagerAlipayActivity.class, ModifyPwdActivity.class, ModifyPhoneActivity.class};
        for (int i = 0; i < entries.length; i++) {
            account.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }

        account.findViewById(R.id.avatarLayout).performClick();
        File picture = pickPicture(account);
        waitFor("the new avatar", () -> AppSession.getInstance().getString("imageURL").contains("/avatar/"));
        String url = AppSession.getInstance().getString("imageURL");
        synchronized (server.state) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), server.state.avatars.get(url.substring(url.lastIndexOf('/') + 1)));
            assertEquals(url, server.baseUrl() + server.state.userById(1).imageURL);
        }

        account.findViewById(R.id.nicknameBtn).performClick();
        Intent asked = nextStarted(account);
        Activity nickname = launch(asked);
        type(nickname, R.id.nicknameTxt, "大明");
        nickname.findViewById(R.id.sendBtn).performClick();
        shadowOf(account).receiveResult(asked, Activity.RESULT_OK, shadowOf(nickname).getResultIntent());
        account.findViewById(R.id.xingbieBtn).performClick();
        asked = nextStarted(account);
        Activity sex = launch(asked);
        sex.findViewById(R.id.galleryBtn).performClick();
        shadowOf(account).receiveResult(asked, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        waitFor("both changes on the server", () -> {
            synchronized (server.state) {
                return "大明".equals(server.state.userById(1).name) && server.state.userById(1).gender == 2;
            }
        });
        waitFor("both changes shown", () -> "大明".equals(text(account, R.id.nicknameTxt)) && "女".equals(text(account, R.id.xingbieTxt)));
    }

    @Test
    public void passwordAndPhoneChangeWithTheirCodes() throws Exception {
        AccountSetActivity account = accountSet();
        ModifyPwdActivity pwd = open(account, R.id.modifyPwdLayout);
        assertEquals("已绑定手机:" + AskState.SEED_MOBILE, text(pwd, R.id.newPwdTxt));
        type(pwd, R.id.checkWord, sendCode(pwd, "3:" + AskState.SEED_MOBILE));
        type(pwd, R.id.mobileTxt, "changed1");
        pwd.findViewById(R.id.sendBtn).performClick();
        waitFor("the password screen to close", pwd::isFinishing);
        assertEquals("密码修改成功", lastToast());

        ModifyPhoneActivity phone = open(account, R.id.modifyBindPhoneLayout);
        type(phone, R.id.mobileTxt, "13600000000");
        type(phone, R.id.checkWord, sendCode(phone, "4:13600000000"));
        phone.findViewById(R.id.sendBtn).performClick();
        waitFor("the phone screen to close", phone::isFinishing);
        synchronized (server.state) {
            assertEquals("13600000000", server.state.userById(1).mobile);
            assertEquals("changed1", server.state.userById(1).password);
        }
    }

    @Test
    public void levelShowsProgressTheExperienceStillNeededAndMarksTheCurrentLevel() throws Exception {
        LevelActivity level = open(accountSet(), R.id.levelBtn);
        waitFor("the levels", () -> "30/100".equals(text(level, R.id.progressTxt)));
        assertEquals("还需要 70 经验值", text(level, R.id.lastJingyanTxt));
        assertEquals("学童 秀才 举人 进士 状元 ", shownText(level.findViewById(R.id.levelItemLayout)));
        TextView first = (TextView) level.findViewById(R.id.levelItemLayout).findViewById(R.id.nameTxt);
        assertEquals(level.getResources().getColor(R.color.color_level_s), first.getCurrentTextColor());
    }
}
