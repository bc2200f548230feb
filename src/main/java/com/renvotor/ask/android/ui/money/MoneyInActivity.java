/*
 * Lets the user buy coins with Alipay or WeChat Pay. onCreate loads the recharge strategy first.
 * Its callback sets coinRate and desc, and only then attaches the two pay buttons. A tap reads the
 * coin count from priceInput and posts an order, whose callback starts the chosen payment.
 * PriceTextWatcher shows the price as the user types.
 */
package com.renvotor.ask.android.ui.money;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.utils.weixin.WxPayHelper;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

/**
 * 获得财富值
 */
public class MoneyInActivity extends TopBackActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onResume finishes the screen once it holds 1.
     */
    public static int payDone = 0;

    TextView coinTitleView = null;
    TextView coinDescView = null;
    EditText priceInput = null;
    String desc = null;
    /**
     * Set by RechargeInfoCallback; stays 0 until the strategy has loaded.
     */
    float coinRate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_money_in);
        this.setTitleText("获得财富值");

        // Cleared here so that a 1 left by an earlier screen does not close this new one on its
        // first onResume.
        payDone = 0;
        coinTitleView = (TextView) findViewById(R.id.coinTitle);
        coinDescView = (TextView) findViewById(R.id.coinDesc);
        priceInput = (EditText) findViewById(R.id.priceNo2);
        priceInput.addTextChangedListener(new PriceTextWatcher(MoneyInActivity.this));
        // Registered before any order, so WxPayHelper can send the request made in
        // WeixinOrderCallback.
        WxPayHelper.register();
        loadRechargeStrategy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again when the user comes back from another app or screen, so the screen
        // closes as soon as payDone reads 1.
        if (payDone == 1) {
            finish();
        }
    }

    public void onClick(View v) {
        if (R.id.aliPayBtn == v.getId()) {
            payAli();
        } else if (R.id.weixinPayBtn == v.getId()) {
            payWeixin();
        }
    }

    private void loadRechargeStrategy() {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("chongzhiStrategy"));
        new HttpTask(request, new RechargeInfoCallback(MoneyInActivity.this), MoneyInActivity.this, true);
    }

    private void payWeixin() {
        String priceStr = priceInput.getText().toString().trim();
        // Blank input shows a toast and sends no order; otherwise the trimmed text is sent as
        // typed, with no numeric check.
        if (!StringUtils.isEmpty(priceStr)) {
            HttpRequest request = new HttpRequest();
            request.setUrl(HttpUrlStore.getUrl("weChatPayOrder"));
            request.getParams().put("coinNumber", priceStr);
            new HttpTask(request, new WeixinOrderCallback(MoneyInActivity.this), MoneyInActivity.this, true);
        } else {
            ToastUtils.show(MoneyInActivity.this, "请输入获得金币数！");
        }
    }

    private void payAli() {
        String priceStr = priceInput.getText().toString().trim();
        if (!StringUtils.isEmpty(priceStr)) {
            HttpRequest request = new HttpRequest();
            request.setUrl(HttpUrlStore.getUrl("quickOrder"));
            request.getParams().put("coinNumber", priceStr);
            new HttpTask(request, new AliOrderCallback(MoneyInActivity.this), MoneyInActivity.this, true);
        } else {
            ToastUtils.show(MoneyInActivity.this, "请输入获得财富值数！");
        }
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }
}
