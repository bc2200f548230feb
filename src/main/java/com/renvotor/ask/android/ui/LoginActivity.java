/*
 * Handles sign-in. The phone field is prefilled from AppPrefs, and attemptLogin checks the inputs,
 * then posts mobile and password to the login endpoint with a LoginCallback. The other two buttons
 * start FoundPwdActivity or RegisterActivity on top of this screen. Back, whether from the top bar
 * or the hardware key, only finishes this activity.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.AppPrefs;

/** 
 * <p>Title: 登录Activity</p>
 */ 
public class LoginActivity extends  TopBackActivity 
	implements OnClickListener{
	
	EditText passwordEdit;
	
	EditText mobileEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.a_login);
		
		setTitleText("登录");
		
		findViewById(R.id.loginBtn).setOnClickListener(this);
		findViewById(R.id.forgot).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		
		passwordEdit = (EditText) findViewById(R.id.password);
		// The phone number is read from the view whose id is email.
		mobileEdit = (EditText) findViewById(R.id.email);
		
		AppPrefs prefs=AppPrefs.getInstance(this);
		// Prefills the number returned by AppPrefs; the password field always starts empty.
		mobileEdit.setText(prefs.getUserMobile());	
		
	}
	/**
	 * 提交登录到服务器，进行身份的验证
	 */
	private void attemptLogin(){
		String password = passwordEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();
		
		// Checks run in order: empty mobile, then empty password, then length. A password for
		// which isLengthInRange(password, 6, 16) is false gets the invalid-password toast, and no
		// request is sent.
		if(StringUtils.isEmpty(mobile)){
			ToastUtils.show(LoginActivity.this, "请输入手机号");
			return;
		}
		if(StringUtils.isEmpty(password)){
			ToastUtils.show(LoginActivity.this, "请输入6-16位密码");
			return;
		}
		if(!StringUtils.isLengthInRange(password, 6, 16)){
			ToastUtils.show(LoginActivity.this, "无效的密码");
			return;
		}
		
		
		HttpRequest request=new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("login"));
		request.getParams().put("mobile", mobile);
		request.getParams().put("password", password);
		
		new HttpTask(request,new LoginCallback(this),this,true);
		
		
	}
	
	@Override
	protected boolean isFinishOnResume() {			
		return false;
	}
	
	public void openRegister(){
		Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(it);
	}
	
	/**
	 * Only finishes the activity and ignores the view argument, which is why onKeyUp can pass
	 * null.
	 */
	@Override
	public void doBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if(R.id.loginBtn == v.getId()){//登录
			attemptLogin();
		}
		else if(R.id.forgot == v.getId()){//忘记密码
			Intent intent = new Intent(LoginActivity.this, FoundPwdActivity.class);
			startActivity(intent);
		}
		else if(R.id.register == v.getId()){
			openRegister();
		}
	}
	
	@Override  
    public boolean onKeyUp(int keyCode, KeyEvent event) {  
        boolean handled = true;  
        // Acts only on a back key that was tracked since its press and not cancelled, and returns
        // true so the event goes no further. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {  
                doBack(null);  
        }  
        else handled = super.onKeyUp(keyCode, event);  
        return handled;  
    }

}
