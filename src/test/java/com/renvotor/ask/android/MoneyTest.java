/*
 * Tests the money and mall screens by driving them against the in-process test server and reading
 * both the UI and server.state. The helpers log in, open a screen from the side menu or a button,
 * and poll until text appears, because server replies arrive asynchronously. The Alipay and WeChat
 * payment results come from static fields on the PayTask and WXAPIFactory classes the tests use.
 * unpay resets those fields after every test so that no test inherits another's payment outcome.
 * Balances follow one seeded user who starts with 100 coins, and the exchange rate is 10 coins to
 * 1 yuan.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.ui.DuiHuanActivity;
import com.renvotor.ask.android.ui.ManagerAlipayActivity;
import com.renvotor.ask.android.ui.MallActivity;
import com.renvotor.ask.android.ui.ModifyAliPayActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.android.ui.money.MoneyDetailListActivity;
import com.renvotor.ask.android.ui.money.MoneyInActivity;
import com.renvotor.ask.android.ui.money.MoneyOutActivity;
import com.renvotor.ask.android.ui.money.MyMoneyActivity;
import com.renvotor.ask.android.widget.OutMoneyDialog;
import com.renvotor.ask.server.AskState;
import com.sollatro.lib.utils.weixin.WxPayHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Money and the mall: the balance, records, recharge, withdrawal, the withdrawal account and exchanges. */
public class MoneyTest extends AppTest {

    /**
     * Kept as fields so tests can pause and resume the screens and read them again after the
     * helper returns.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<MyMoneyActivity> money;

    /**
     * The payment settings are static, so they are reset after every test, including failed ones.
     */
    @After
    public void unpay() throws Exception {
        // Restores the payment result the tests treat as unpaid.
        PayTask.nextResult = "resultStatus={6001};memo={};result={}";
        WXAPIFactory.payErrCode = -2;
        // WxPayHelper keeps its api in a static field; clearing it means the next test builds it
        // again with the reset error code.
        Field api = WxPayHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view with the given id, then launches whichever activity that click started.
     */
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return launch(nextStarted(from));
    }

    /**
     * Reads the seeded user's balance straight from the server, independent of what the screen
     * shows.
     */
    private int coins() {
        synchronized (server.state) {
            return server.state.userById(1).coins;
        }
    }

    /** Logs in, opens my money from the side menu and waits for its balance. */
    private MyMoneyActivity myMoney(String balance) throws Exception {
        main = loginToMain();
        main.get().findViewById(R.id.l_menu_layout3).performClick();
        // Built from its own controller and stored in money, so tests can later pause and resume
        // it to trigger a reload.
        money = Robolectric.buildActivity(MyMoneyActivity.class, nextStarted(main.get())).setup();
        waitFor("the balance", () -> text(money.get(), R.id.moneyTxt).equals(balance));
        return money.get();
    }

    /**
     * Waits until every given string appears somewhere in the text of the activity's view tree.
     */
    private static void shows(Activity a, String... texts) throws Exception {
        waitFor("the screen to show " + String.join(", ", texts), () -> {
            String shown = shownText(a.getWindow().getDecorView());
            for (String t : texts) {
                if (!shown.contains(t)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void myMoneyRefreshesTheBalanceOnResume() throws Exception {
        myMoney("100");
        synchronized (server.state) {
            // The server balance changes behind the screen's back, from 100 to 130.
            server.state.addCoins(server.state.userById(1), 30, "每日签到");
        }
        // Pausing and resuming makes the screen fetch the balance again.
        money.pause().resume();
        waitFor("the new balance", () -> text(money.get(), R.id.moneyTxt).equals("130"));
    }

    @Test
    public void recordsShowRowsPageOnPullUpAndFilterByTheTitlePanel() throws Exception {
        synchronized (server.state) {
            // Eleven incomes of 5 and one expense of 20 give twelve records: 100 + 55 = 155, then
            // 155 - 20 = 135.
            for (int i = 0; i < 11; i++) {
                server.state.addCoins(server.state.userById(1), 5, "每日签到");
            }
            server.state.addCoins(server.state.userById(1), -20, "提问悬赏");
        }
        MoneyDetailListActivity list = open(myMoney("135"), R.id.myMoney);
        // Each row shows the change and the balance after it, and the newest record, the expense,
        // comes first.
        shows(list, "提问悬赏", "-20 余额  135", "每日签到", "+5 余额  155");
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
        ListView rows = pull.getRefreshableView();
        // Counts only data rows, leaving out the header and footer views the pull-to-refresh list
        // adds.
        Callable<Integer> count = () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
        // The first page holds ten of the twelve records.
        assertEquals(10, (int) count.call());
        // Scrolls to the tenth row, so the list sits at its end before the pull-up gesture.
        rows.setSelection(9);
        waitFor("the last row", () -> rows.getLastVisiblePosition() >= rows.getCount() - 2);
        // Pairs of action and y coordinate: the finger goes down at y 400 and moves up to 100, so
        // dragging the list up by 300 px at its end asks for the next page.
        int[] pullUp = {MotionEvent.ACTION_DOWN, 400, MotionEvent.ACTION_MOVE, 350,
                MotionEvent.ACTION_MOVE, 300, MotionEvent.ACTION_MOVE, 100, MotionEvent.ACTION_UP, 100};
        // Each pair becomes one MotionEvent at x 100, with the loop index used as its event time.
        for (int i = 0; i < pullUp.length; i += 2) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i, pullUp[i], 100, pullUp[i + 1], 0));
        }
        // The second page adds the remaining two records, giving 12 rows.
        waitFor("the next page", () -> count.call() == 12);
        View panel = list.findViewById(R.id.sortLayout);
        // Tapping the title shows the filter panel, and choosing a filter hides it again.
        list.findViewById(R.id.rl_title).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The outSort filter keeps only expenses, so one row is left.
        list.findViewById(R.id.outSort).performClick();
        waitFor("only the expense", () -> count.call() == 1);
        assertEquals(View.GONE, panel.getVisibility());
        shows(list, "提问悬赏", "-20 余额  135");
    }

    @Test
    public void alipayRechargeAddsTheCoinsOnceAlipayHasPaid() throws Exception {
        MoneyInActivity in = open(myMoney("100"), R.id.inMoney);
        // The rate text appears once the server's exchange rate has loaded.
        waitFor("the rate", () -> text(in, R.id.coinTitle).equals("10财富值=1人民币"));
        shows(in, "充值后财富值即时到账");
        type(in, R.id.priceNo2, "50");
        // 50 coins at 10 coins per yuan cost 5.00 yuan, and the title updates as the amount is
        // typed.
        assertEquals("50财富值=5.00人民币", text(in, R.id.coinTitle));
        // Makes the next Alipay payment report success.
        PayTask.nextResult = "resultStatus={9000};memo={};result={}";
        in.findViewById(R.id.aliPayBtn).performClick();
        waitFor("the recharge screen to close", in::isFinishing);
        // The server credits the coins: 100 + 50 = 150.
        assertEquals(150, coins());
        money.pause().resume();
        waitFor("the new balance", () -> text(money.get(), R.id.moneyTxt).equals("150"));
    }

    @Test
    public void wechatRechargeStaysUnpaidUntilWechatPays() throws Exception {
        myMoney("100").findViewById(R.id.inMoney).performClick();
        // Built through its own controller so the test can pause and resume the recharge screen
        // itself.
        ActivityController<MoneyInActivity> in = Robolectric.buildActivity(MoneyInActivity.class, nextStarted(money.get())).setup();
        waitFor("the rate", () -> text(in.get(), R.id.coinTitle).equals("10财富值=1人民币"));
        type(in.get(), R.id.priceNo2, "30");
        in.get().findViewById(R.id.weixinPayBtn).performClick();
        // The WeChat click starts a further activity, and launching it delivers the payment
        // result.
        launch(nextStarted(in.get()));
        // The error code still holds its reset value here, and the screen reports the payment as
        // failed.
        assertEquals("微信支付失败！", lastToast());
        // A failed payment leaves the screen open after a resume and credits no coins.
        in.pause().resume();
        assertFalse(in.get().isFinishing());
        assertEquals(100, coins());

        // With error code 0 the next WeChat payment succeeds, so the screen closes after resuming
        // and the balance becomes 100 + 30 = 130.
        WXAPIFactory.payErrCode = 0;
        in.get().findViewById(R.id.weixinPayBtn).performClick();
        launch(nextStarted(in.get()));
        assertEquals("微信支付成功!", lastToast());
        in.pause().resume();
        assertTrue(in.get().isFinishing());
        assertEquals(130, coins());
    }

    @Test
    public void withdrawalShowsItsPriceAndTakesTheCoins() throws Exception {
        synchronized (server.state) {
            // Seeds a bound withdrawal account for user 1, so the screen shows it already filled
            // in.
            server.state.payAccounts.put(1, new String[] {"alice@example.com", "小明"});
        }
        MoneyOutActivity out = open(myMoney("100"), R.id.outMoney);
        // The screen shows the rate, the 5% fee, the balance of 100 and the bound account.
        shows(out, "10财富值=1人民币", "提现收取5%手续费", "100", "alice@example.com", "小明");
        type(out, R.id.priceNo2, "40");
        out.findViewById(R.id.outMoneyBtn).performClick();
        // The withdrawal dialog is shown asynchronously, so the test waits for it before reading
        // it.
        waitFor("the withdrawal dialog", () -> ShadowDialog.getLatestDialog() instanceof OutMoneyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = shownText(dialog.getWindow().getDecorView());
        // 40 coins at 10 per yuan are 4.00 yuan; a 5% fee of 0.20 leaves 3.80 paid out.
        assertTrue(shown, shown.contains("4.00元") && shown.contains("3.80元") && shown.contains("手续费0.20元"));
        dialog.findViewById(R.id.dOk).performClick();
        waitFor("the withdrawal screen to close", out::isFinishing);
        assertEquals("提现申请已提交，1-3个工作日内到账", lastToast());
        synchronized (server.state) {
            AskState.CoinRecord r = server.state.coinRecords.get(server.state.coinRecords.size() - 1);
            // The newest coin record holds the balance left after the withdrawal, 100 - 40 = 60,
            // and status 1.
            assertEquals(60, r.surplusCount);
            assertEquals(1, r.status);
        }
        assertEquals(60, coins());
    }

    @Test
    public void withdrawalOfNothingIsRefusedOnTheScreen() throws Exception {
        MoneyOutActivity out = open(myMoney("100"), R.id.outMoney);
        shows(out, "10财富值=1人民币");
        type(out, R.id.accountExt, "alice@example.com");
        // A zero amount is refused on the screen with a toast, so no confirmation dialog opens and
        // no request is sent.
        type(out, R.id.priceNo2, "0");
        out.findViewById(R.id.outMoneyBtn).performClick();
        assertEquals("财富值数超出单次提取范围!", lastToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OutMoneyDialog);
    }

    @Test
    public void withdrawalAccountIsBoundWithTheSmsCode() throws Exception {
        main = loginToMain();
        main.get().findViewById(R.id.iv_avatar).performClick();
        Intent accountSet = nextStarted(main.get());
        // The avatar starts a settings screen that is only created, not resumed; its class is read
        // from the started intent.
        Activity settings = Robolectric.buildActivity(Class.forName(accountSet.getComponent().getClassName()).asSubclass(Activity.class), accountSet).create().get();
        settings.findViewById(R.id.manageAlipayLayout).performClick();
        ActivityController<ManagerAlipayActivity> manager = Robolectric.buildActivity(ManagerAlipayActivity.class, nextStarted(settings)).setup();
        // On the manager screen, sendBtn opens the screen that binds the account.
        ModifyAliPayActivity modify = open(manager.get(), R.id.sendBtn);
        type(modify, R.id.mobileTxt, "alice@example.com");
        type(modify, R.id.accountTxt, "小明");
        modify.findViewById(R.id.checkBtn).performClick();
        waitFor("the code", () -> "验证码已发送".equals(lastToast()));
        synchronized (server.state) {
            // The code the server issued is read from its SMS store, using the key for this code
            // kind and the seeded mobile number.
            type(modify, R.id.checkWord, server.state.smsCodes.get("5:" + AskState.SEED_MOBILE));
        }
        modify.findViewById(R.id.sendBtn).performClick();
        waitFor("the binding screen to close", modify::isFinishing);
        synchronized (server.state) {
            assertArrayEquals(new String[] {"alice@example.com", "小明"}, server.state.payAccounts.get(1));
        }
        // Resuming makes the manager screen load the newly bound account from the server.
        manager.pause().resume();
        waitFor("the bound account", () -> text(manager.get(), R.id.accountTxt).equals("alice@example.com"));
        // The parent rows show their label and value joined into one line by shownText.
        assertEquals("真实姓名 小明 ", shownText((View) manager.get().findViewById(R.id.newPwdTxt).getParent()));
        assertEquals("支付宝账号 alice@example.com ", shownText((View) manager.get().findViewById(R.id.accountTxt).getParent()));
    }

    /** Taps a goods cell of the mall and returns the text of the exchange dialog's button. */
    private static TextView tapGoods(GridView grid, int position) {
        // A tapped goods cell opens a dialog, and its button text reflects the balance and the
        // stock.
        grid.getChildAt(position).performClick();
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.actionBtn);
    }

    @Test
    public void mallExchangesGoodsForCoins() throws Exception {
        main = loginToMain();
        main.get().findViewById(R.id.l_menu_layout8).performClick();
        ActivityController<MallActivity> mall = Robolectric.buildActivity(MallActivity.class, nextStarted(main.get())).setup();
        // The seeded balance is 100: the first item costs 50, the second costs 500 and the third
        // is out of stock.
        shows(mall.get(), "100", "笔记本 50", "蓝牙耳机 500", "中性笔 20");
        GridView grid = (GridView) mall.get().findViewById(R.id.gridView);
        // Only the sold-out cell shows its sold-out image.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.noMallImg).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.noMallImg).getVisibility());
        // At 500 the second item costs more than the balance of 100.
        assertEquals("财富不足", tapGoods(grid, 1).getText().toString());
        assertEquals("已兑完", tapGoods(grid, 2).getText().toString());
        TextView go = tapGoods(grid, 0);
        assertEquals("前往兑换", go.getText().toString());
        go.performClick();
        // The exchange form takes a name, a phone number and an address for delivery.
        DuiHuanActivity form = launch(nextStarted(mall.get()));
        type(form, R.id.priceNo2, "小明");
        type(form, R.id.accountExt, "13800000000");
        type(form, R.id.accountNameExt, "北京市海淀区1号");
        form.findViewById(R.id.actionBtn).performClick();
        waitFor("the exchange screen to close", form::isFinishing);
        assertEquals("兑换成功，我们会尽快为你寄出", lastToast());
        synchronized (server.state) {
            // The exchange takes one unit from the first item's stock, leaving 4, and stores the
            // address as field 4 of the exchange record.
            assertEquals(4, server.state.goods.get(0).stock);
            assertEquals("北京市海淀区1号", server.state.exchanges.get(0)[4]);
        }
        mall.pause().resume();
        // After resuming, the mall shows the new balance: 100 - 50 = 50.
        waitFor("the new balance", () -> text(mall.get(), R.id.valueTxt).equals("50"));
    }
}
