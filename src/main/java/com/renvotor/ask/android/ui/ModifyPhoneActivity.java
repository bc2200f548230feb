/*
 * Changes the bound phone number. The current number, read from AppSession's "mobile" value, is
 * shown on the screen. checkBtn sends a codeType 4 verification code for the number typed in, and
 * sendBtn posts that number with the code to modifyMobile. Each request is an HttpRequest with a
 * URL from HttpUrlStore and its own callback class that receives this activity. The
 * CountdownHelper on checkBtn is stopped in onDestroy.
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
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.widget.CountdownHelper;

/**
 * <p>Title: 修改手机号(绑定)</p>
 */
public class ModifyPhoneActivity extends TopBackActivity implements OnClickListener {
    /**
     * 手机号码输入框
     */
    EditText mobileEdit;
    /**
     * 验证码输入框
     */
    EditText codeEdit;
    /**
     * 已绑定手机号显示
     */
    TextView boundPhoneText;

    CountdownHelper codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modify_phone);
        setTitleText("修改绑定手机");
        findViewById(R.id.sendBtn).setOnClickListener(this);
        findViewById(R.id.checkBtn).setOnClickListener(this);
        mobileEdit = (EditText) findViewById(R.id.mobileTxt);
        codeEdit = (EditText) findViewById(R.id.checkWord);
        // The bound number is shown, after a label, in the view whose id is newPwdTxt; the text is
        // set only here in onCreate.
        boundPhoneText = (TextView) findViewById(R.id.newPwdTxt);
        boundPhoneText.setText("已绑定手机:" + AppSession.getInstance().getString("mobile"));
        codeButton=new CountdownHelper(this,(TextView)findViewById(R.id.checkBtn),"获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeButton is assigned in onCreate, so it is non-null here; super.onDestroy runs before
        // the countdown is stopped.
        codeButton.stopCountdown();
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String mobile=mobileEdit.getText().toString();
        // Only emptiness is checked, and the code request carries whatever number is typed, which
        // may differ from the bound one.
        if(StringUtils.isEmpty(mobile)){
            ToastUtils.show(ModifyPhoneActivity.this, "请输入手机号");
            return;
        }
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("sendCode"));
        request.getParams().put("mobile", mobile);
        request.getParams().put("codeType", "4");//更换绑定手机的验证码类型
        new HttpTask(request, new ModifyPhoneSendCodeCallback(this), this, true);
    }

    /**
     * 提交新手机号和验证码到服务器
     */
    private void submitPhoneChange() {
        // The mobile is checked first, then the code. The first empty field shows a toast with a
        // warning icon and nothing is sent.
        String mobile=mobileEdit.getText().toString();
        if(StringUtils.isEmpty(mobile)){
            ToastUtils.showWithIcon(ModifyPhoneActivity.this, "请输入手机号！",R.drawable.waring);
            return;
        }
        String code = codeEdit.getText().toString();

        if (StringUtils.isEmpty(code)) {
            ToastUtils.showWithIcon(ModifyPhoneActivity.this, "验证码不能为空！", R.drawable.waring);
            return;
        }

        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("modifyMobile"));

        request.getParams().put("mobile", mobile);
        request.getParams().put("veriCode", code);

        new HttpTask(request, new ModifyPhoneFinishCallback(this), this, true);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // sendBtn submits the change, and checkBtn, the view wrapped by CountdownHelper, requests
        // the code.
        if (R.id.sendBtn == v.getId()) {//修改提交
            submitPhoneChange();
        } else if (R.id.checkBtn == v.getId()) {
            sendVerifyCode();
        }
    }


}
