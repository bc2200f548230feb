/*
 * Runs a password change that needs a verification code. One button asks the "sendCode" endpoint
 * for a code with codeType "3" and no mobile parameter. The other button posts the typed code and
 * the new password to "modifyPassWord". Replies go to ModifyPwdSendCodeCallback and
 * ModifyPwdFinishCallback, each handed this activity. A CountdownHelper wraps the code button and
 * is stopped when the activity is destroyed.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.View;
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

public class ModifyPwdActivity extends TopBackActivity implements
		View.OnClickListener {
	TextView mobileLabel;
	EditText newPwdEdit;
	EditText checkCodeEdit;

	CountdownHelper countDownButton;

	private void sendCode() {
		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("sendCode"));
		req.getParams().put("codeType", "3");
		new HttpTask(req, new ModifyPwdSendCodeCallback(this), this, true);
	}

	private void modifyPassword() {
		String veriCode = checkCodeEdit.getText().toString();
		// The code is checked before the password, so an empty code shows its own toast even when
		// the password is also empty. The new password gets no length check here.
		if (StringUtils.isEmpty(veriCode)) {
			ToastUtils.show(this, "验证码不能为空！", R.drawable.waring);
			return;
		}
		String pwd = newPwdEdit.getText().toString();
		if (StringUtils.isEmpty(pwd)) {
			ToastUtils.show(this, "请输入新密码！", R.drawable.waring);
			return;
		}

		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("modifyPassWord"));
		req.getParams().put("veriCode", veriCode);
		req.getParams().put("password", pwd);
		new HttpTask(req, new ModifyPwdFinishCallback(this), this, true);
	}

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Note the mapping: sendBtn submits the password change, while checkBtn requests a code.
		if (R.id.sendBtn == v.getId()) {
			modifyPassword();
		} else if (R.id.checkBtn == v.getId()) {
			sendCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_modify_pwd);
		setTitleText("修改密码");
		findViewById(R.id.sendBtn).setOnClickListener(this);
		findViewById(R.id.checkBtn).setOnClickListener(this);
		// Views are bound by these ids: the new-password field uses R.id.mobileTxt and the mobile
		// label uses R.id.newPwdTxt, so the layout must keep those ids on those widgets.
		newPwdEdit = (EditText) findViewById(R.id.mobileTxt);
		checkCodeEdit = (EditText) findViewById(R.id.checkWord);
		mobileLabel = (TextView) findViewById(R.id.newPwdTxt);
		// The label shows the mobile number stored in AppSession under "mobile".
		mobileLabel.setText("已绑定手机:"
				+ AppSession.getInstance().getString("mobile"));

		// The helper gets checkBtn, the same view whose click calls sendCode, along with that
		// button's default label text.
		countDownButton = new CountdownHelper(this,
				(TextView) findViewById(R.id.checkBtn), "获取验证码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		countDownButton.stopCountdown();
	}
}
