/*
 * Runs the forgotten-password flow in two server steps. One click posts the typed phone number to
 * the sendCode endpoint with codeType 2. The other click posts the phone number, the code and the
 * new password to forgetPasswd. Both requests are built the same way: an HttpRequest whose URL
 * comes from HttpUrlStore and whose params are filled in, handed to an HttpTask along with a
 * callback that receives this activity. A CountdownHelper wraps the view that triggers the code
 * request, and onDestroy stops it.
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
 * <p>Title:更改密码界面 </p>
 */ 
public class FoundPwdActivity extends TopBackActivity
	implements OnClickListener{
	
	EditText mobileEdit;
	EditText codeEdit;
	EditText newPwdEdit;
	
	/**
	 * Built in onCreate around the checkBtn view with its default label, so it is non-null by the
	 * time onDestroy calls stopCountdown on it.
	 */
	CountdownHelper codeButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_found_pwd);
		setTitleText("忘记密码");
		
		findViewById(R.id.sendBtn).setOnClickListener(this);
		findViewById(R.id.checkBtn).setOnClickListener(this);
		
		mobileEdit=(EditText)findViewById(R.id.mobileTxt);
		codeEdit=(EditText)findViewById(R.id.checkWord);
		newPwdEdit=(EditText)findViewById(R.id.newPwdTxt);
		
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
	private void sendVerifyCode(){
		String mobile=mobileEdit.getText().toString();
		// Only emptiness is checked here, and the number goes to the server exactly as typed.
		if(StringUtils.isEmpty(mobile)){
			ToastUtils.show(FoundPwdActivity.this, "请输入手机号");
			return;
		}
		HttpRequest request=new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("sendCode"));
		request.getParams().put("mobile", mobile);
		request.getParams().put("codeType", "2");
		
		new HttpTask(request,new FoundPwdSendCodeCallback(this),this,true);
	}
	
	
	/**
	 * Fields are checked in screen order: mobile, then code, then password. The first empty one
	 * shows a toast with a warning icon and returns without sending anything.
	 */
	private void submitPasswordReset(){
		String mobile=mobileEdit.getText().toString();
		if(StringUtils.isEmpty(mobile)){
			ToastUtils.showWithIcon(FoundPwdActivity.this, "请输入手机号！",R.drawable.waring);
			return;
		}
		String code=codeEdit.getText().toString();
		
		if(StringUtils.isEmpty(code)){
			ToastUtils.showWithIcon(FoundPwdActivity.this, "验证码不能为空！",R.drawable.waring);
			return;
		}
		String password=newPwdEdit.getText().toString();
		if(StringUtils.isEmpty(password)){
			ToastUtils.showWithIcon(FoundPwdActivity.this, "请输入新密码！",R.drawable.waring);
			return;
		}

		
		HttpRequest request=new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("forgetPasswd"));
		request.getParams().put("mobile", mobile);
		request.getParams().put("veriCode", code);
		request.getParams().put("password", password);
		new HttpTask(request,new FoundPwdFinishCallback(this),this,true);
	}
	
	

	@Override
	public void onClick(View v) {
		// sendBtn submits the reset and checkBtn requests the code; checkBtn is also the view that
		// CountdownHelper wraps.
		if(R.id.sendBtn==v.getId()){//修改提交
			submitPasswordReset();
		}else if(R.id.checkBtn==v.getId()){
			sendVerifyCode();
		}

	}
	@Override
	protected boolean isFinishOnResume() {			
		return false;
	}
}
