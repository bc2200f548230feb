/*
 * Registers a new account from a mobile number, password, verification code and nickname. sendCode
 * asks the "sendCode" endpoint to text a code to the typed mobile, using codeType "1". register
 * checks the fields and posts them to "register". RegisterSendCodeCallback and
 * RegisterLoginCallback handle the replies, each given this activity. The nickname field is capped
 * by a LengthLimitWatcher, and the rules label gets a RegisterAgreementClickListener.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.LengthLimitWatcher;
import com.renvotor.ask.android.widget.CountdownHelper;

public class RegisterActivity extends TopBackActivity implements
		View.OnClickListener {
	EditText nicknameEdit;
	EditText passwordEdit;
	EditText mobileEdit;
	View rulesLabel;

	CountdownHelper countDownButton;

	private void sendCode() {
		String mobile = mobileEdit.getText().toString();
		// The mobile number is only checked for being empty, not for its format, before a code is
		// requested.
		if (StringUtils.isEmpty(mobile)) {
			ToastUtils.show(this, "请输入手机号");
			return;
		}

		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("sendCode"));
		req.getParams().put("mobile", mobile);
		req.getParams().put("codeType", "1");
		new HttpTask(req, new RegisterSendCodeCallback(this), this, true);
	}

	private void register() {
		String nickname = nicknameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();
		// The code field is looked up on every call rather than held in a field like the other
		// inputs.
		String checkCode = ((EditText) findViewById(R.id.recCode)).getText()
				.toString();

		// Checks run in a fixed order: mobile, password present, password length, code, nickname.
		// The first failure shows its toast and stops. For example, a 5-character password with an
		// empty code reports the invalid-password toast, not the missing-code one.
		if (StringUtils.isEmpty(mobile)) {
			ToastUtils.show(this, "请输入手机号");
			return;
		}
		if (StringUtils.isEmpty(password)) {
			ToastUtils.show(this, "请输入6-16位密码");
			return;
		}
		// The 6 and 16 bounds match the range named in the empty-password prompt above.
		if (!StringUtils.isLengthInRange(password, 6, 16)) {
			ToastUtils.show(this, "无效的密码");
			return;
		}
		if (StringUtils.isEmpty(checkCode)) {
			ToastUtils.show(this, "请输入验证码");
			return;
		}
		if (StringUtils.isEmpty(nickname)) {
			ToastUtils.show(this, "请输入用户昵称");
			return;
		}

		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("register"));
		req.getParams().put("mobile", mobile);
		req.getParams().put("password", password);
		// The nickname is sent under the "userName" key, not "nickname".
		req.getParams().put("userName", nickname);
		req.getParams().put("veriCode", checkCode);
		new HttpTask(req, new RegisterLoginCallback(this), this, true);
	}

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	public void doBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (R.id.registerBtn == v.getId()) {
			register();
		} else if (R.id.checkBtn == v.getId()) {
			sendCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_register);
		setTitleText("注册");

		rulesLabel = findViewById(R.id.userRuleTxt);
		rulesLabel.setOnClickListener(new RegisterAgreementClickListener(this));

		nicknameEdit = (EditText) findViewById(R.id.nickname);
		passwordEdit = (EditText) findViewById(R.id.password);
		mobileEdit = (EditText) findViewById(R.id.mobileTxt);
		// 25 is the limit passed to LengthLimitWatcher for the nickname field.
		nicknameEdit.addTextChangedListener(new LengthLimitWatcher(nicknameEdit,
				25));
		findViewById(R.id.registerBtn).setOnClickListener(this);
		findViewById(R.id.checkBtn).setOnClickListener(this);

		countDownButton = new CountdownHelper(this,
				(TextView) findViewById(R.id.checkBtn), "获取验证码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		countDownButton.stopCountdown();
	}

	/**
	 * Back is handled only on the key-up of a tracked, uncancelled press, that is, a complete
	 * press. That event is consumed by returning true. Every other key goes to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			doBack(null);

			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}

}
