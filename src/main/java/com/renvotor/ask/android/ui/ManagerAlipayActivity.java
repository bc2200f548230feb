/*
 * Shows the bound withdrawal account. Each onResume posts to getPayAccount with a
 * ManagerAlipayCallback that holds this activity. sendBtn opens ModifyAliPayActivity, and because
 * loading runs on resume, the account is fetched again after returning from that editor.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

/** 
 * <p>Title: 提现账户</p>
 */ 
public class ManagerAlipayActivity extends TopBackActivity implements OnClickListener{

	TextView nameText;
	TextView accountText;
	/**
	 * 缓存绑定的支付信息
	 * */
	String payAccountName;//姓名
	String payAccount;//账户
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_manager_alipay);

		setTitleText("管理提现账户");
		findViewById(R.id.sendBtn).setOnClickListener(this);
		
		// The account holder's name is shown in the view whose id is newPwdTxt.
		nameText = (TextView) findViewById(R.id.newPwdTxt);
		accountText = (TextView) findViewById(R.id.accountTxt);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadPayAccount();
	}

	private void loadPayAccount(){
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("getPayAccount"));
		
		new HttpTask(request,new ManagerAlipayCallback(this),this,false);
	}


	@Override
	public void onClick(View v) {
		if(R.id.sendBtn == v.getId()){
			Intent i = new Intent(ManagerAlipayActivity.this, ModifyAliPayActivity.class);
			startActivity(i);
		}
	}
	@Override
	protected boolean isFinishOnResume() {			
		return false;
	}

}
