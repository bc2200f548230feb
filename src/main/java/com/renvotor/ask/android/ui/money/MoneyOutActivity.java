/*
 * Lets the user withdraw coins to a payment account. onCreate loads the pay account and the
 * discount strategy. Tapping the withdraw button runs validateWithdraw, which checks the typed
 * amount and account. If they pass, it asks the server for the discount on that amount through
 * checkDiscount. submitDiscount posts the final withdrawal with amount and account. onCreateDialog
 * builds a ConfirmDialog for id 230 and an OutMoneyDialog for id 231.
 */
package com.renvotor.ask.android.ui.money;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.widget.OutMoneyDialog;

public class MoneyOutActivity extends TopBackActivity implements View.OnClickListener {

    TextView coinTitleView = null;
    TextView coinDescView = null;
    TextView coinLastView = null;
    TextView accountView = null;
    TextView accountNameView = null;
    EditText amountInput = null;

    float coinRate = 0;
    /**
     * Upper bound used by validateWithdraw; while it is 0, every positive amount is rejected.
     */
    int maxAmount = 0;
    /**
     * Last amount read by validateWithdraw, also shown in the id 230 dialog.
     */
    int amount = 0;

    String account = null;
    String payAccountName = null;
    String desc = null;

    String payAccount = null;
    int endPrice = 0;
    int startPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_money_out);
        this.setTitleText("提取财富值");

        coinTitleView = (TextView) findViewById(R.id.coinTitle);
        coinDescView = (TextView) findViewById(R.id.coinDesc);
        coinLastView = (TextView) findViewById(R.id.coinLast);
        accountView = (TextView) findViewById(R.id.accountExt);
        accountNameView = (TextView) findViewById(R.id.accountNameExt);

        amountInput = (EditText) findViewById(R.id.priceNo2);
        amountInput.addTextChangedListener(new PriceWatcher(this));

        loadPayAccount();
        loadDiscountStrategy();
    }

    public void onClick(View v) {
        if (R.id.outMoneyBtn == v.getId()) {
            validateWithdraw();
        }
    }

    final void checkDiscount(int coinNumber) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("checkDiscount"));
        // The amount is put as an int, not as text; submitDiscount does the same.
        request.getParams().put("coinNumber", coinNumber);

        new HttpTask(request, new MoneyInfoCallback(this),
                this, true);
    }

    private void validateWithdraw() {
        // Stores the amount and account in fields even when the checks below fail.
        amount = AppExitUtils.toInt(amountInput.getText().toString());
        account = accountView.getText().toString();
        // Checks run in order and only the first failure is reported. With maxAmount 500, an input
        // of 600 shows the balance message and 0 shows the range message. An input of 300 with an
        // account goes on to checkDiscount.
        if (StringUtils.isEmpty(account)) {
            ToastUtils.show(MoneyOutActivity.this, "请输入支付宝账户或手机号!");
        }  else if (amount > maxAmount) {
            ToastUtils.show(MoneyOutActivity.this, "财富值数超出可用余额!");
        }  else if (amount <= 0) {
            ToastUtils.show(MoneyOutActivity.this, "财富值数超出单次提取范围!");
        }  else {
            checkDiscount(amount);
        }

    }

    void submitDiscount(int coinNumber, String txAccount) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("discountPayment"));
        request.getParams().put("coinNumber", coinNumber);
        request.getParams().put("txAccount", txAccount);

        new HttpTask(request, new OutMoneyCallback(
                MoneyOutActivity.this), MoneyOutActivity.this, true);
    }

    private void loadDiscountStrategy() {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("discountStrategy"));
        new HttpTask(request, new PriceInfoCallback(MoneyOutActivity.this), MoneyOutActivity.this, true);
    }

    private void loadPayAccount() {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("getPayAccount"));
        new HttpTask(request, new PayAccountCallback(this), this, false);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        if (id == 230) {
            // The message uses amount and account as they are when this dialog is created.
            ConfirmDialog dialog = new ConfirmDialog(MoneyOutActivity.this, ("确认提现财富值数:" + amount + ",提现帐号:" + account));
            dialog.setListener(new OutMoneyConfirmListener(this));
            return dialog;
        }
        if (id == 231) {
            // For id 231 the bundle must be non-null and carry the money1, money2 and moneyinfo
            // strings.
            OutMoneyDialog dialog = new OutMoneyDialog(MoneyOutActivity.this, bundle.getString("money1"), bundle.getString("money2"), bundle.getString("moneyinfo"));
            dialog.setListener(new PayConfirmListener(this));
            return dialog;
        }
        // Any other id falls through to the base class.
        return super.onCreateDialog(id, bundle);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }
}
