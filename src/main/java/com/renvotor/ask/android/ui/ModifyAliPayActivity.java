/*
 * Binds or changes the Alipay withdrawal account in two steps. checkBtn requests a verification
 * code with codeType 5, and sendBtn posts the account, the holder name and the code to
 * bindPayAccount. Each step checks its fields before sending and stops with a toast at the first
 * empty one. Each step has its own callback class that receives this activity. The CountdownHelper
 * wraps checkBtn and is stopped in onDestroy.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.widget.CountdownHelper;

/**
 * <p>Title: 管理提现账户</p>
 * <p>Description:
 * 1、检查支付宝账户和姓名是否为空
 * 2、发送验证码
 * 3、提交检查信息,提交至服务器.
 * </p>
 */
public class ModifyAliPayActivity extends TopBackActivity implements OnClickListener {
    /**
     * 支付宝账户输入框
     */
    EditText accountEdit;
    /**
     * 支付宝账户姓名输入框
     */
    EditText nameEdit;
    /**
     * 验证码输入框
     */
    EditText codeEdit;

    /**
     * Built in onCreate, so it is non-null when onDestroy calls stopCountdown on it.
     */
    CountdownHelper codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modify_alipay);
        setTitleText("修改支付宝提现账户");
        findViewById(R.id.sendBtn).setOnClickListener(this);
        findViewById(R.id.checkBtn).setOnClickListener(this);
        // The account is typed into the view whose id is mobileTxt, and the holder name into the
        // view whose id is accountTxt.
        accountEdit = (EditText) findViewById(R.id.mobileTxt);
        codeEdit = (EditText) findViewById(R.id.checkWord);
        nameEdit = (EditText) findViewById(R.id.accountTxt);
        codeButton=new CountdownHelper(this,(TextView)findViewById(R.id.checkBtn),"获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeButton.stopCountdown();
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Both the account and the name must be filled before a code is requested, but neither
        // goes into the request, which carries only codeType.
        if(StringUtils.isEmpty(accountEdit.getText().toString())){
            ToastUtils.show(ModifyAliPayActivity.this, "请输入支付宝账户");
            return;
        }
        if(StringUtils.isEmpty(nameEdit.getText().toString())){
            ToastUtils.show(ModifyAliPayActivity.this, "请输入支付宝账户姓名");
            return;
        }
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("sendCode"));
        request.getParams().put("codeType", "5");//绑定支付宝
        new HttpTask(request, new ModifyAliPaySendCodeCallback(this), this, true);
    }

    /**
     * 提交支付宝账户绑定信息到服务器
     */
    private void submitBinding() {

        // The Alipay account is posted as payAccount.
        String account = accountEdit.getText().toString();
        // Checks run as account, then name, then code. A missing code gets a toast with a warning
        // icon, while the other two get plain toasts.
        if (StringUtils.isEmpty(account)) {
            ToastUtils.show(ModifyAliPayActivity.this, "请输入支付宝账户");
            return;
        }
        String accountName = nameEdit.getText().toString();

        if (StringUtils.isEmpty(accountName)) {
            ToastUtils.show(ModifyAliPayActivity.this, "请输入支付宝账户姓名");
            return;
        }

        String code = codeEdit.getText().toString();

        if (StringUtils.isEmpty(code)) {
            ToastUtils.showWithIcon(ModifyAliPayActivity.this, "验证码不能为空！", R.drawable.waring);
            return;
        }

        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("bindPayAccount"));

        request.getParams().put("payAccount", account);
        request.getParams().put("payAccountName", accountName);
        // The three values are posted under the server's parameter names payAccount,
        // payAccountName and veriCode.
        request.getParams().put("veriCode", code);

        new HttpTask(request, new ModifyAliPayFinishCallback(this), this, true);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // sendBtn submits the binding, and checkBtn, the view wrapped by CountdownHelper, requests
        // the code.
        if (R.id.sendBtn == v.getId()) {//修改提交
            submitBinding();
        } else if (R.id.checkBtn == v.getId()) {
            sendVerifyCode();
        }

    }
}
