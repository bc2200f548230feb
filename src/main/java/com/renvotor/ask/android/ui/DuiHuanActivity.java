/*
 * Collects a name, phone number and address for an exchange and submits them to entityExchange,
 * together with the id passed in as the "data" extra. The button listener calls submitExchange,
 * which checks the three fields in order and stops with a toast at the first empty one.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

public class DuiHuanActivity extends TopBackActivity {
	
	EditText nameInput,mobileInput,addressInput;
	String contId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_duihuan);
		setTitleText("填写信息");
		
		contId = this.getIntent().getStringExtra("data");
		
		// The view ids do not follow the field names: priceNo2 holds the name, accountExt the
		// mobile number and accountNameExt the address.
		nameInput = (EditText) this.findViewById(R.id.priceNo2);
		mobileInput = (EditText) this.findViewById(R.id.accountExt);
		addressInput = (EditText) this.findViewById(R.id.accountNameExt);
		
		this.findViewById(R.id.actionBtn).setOnClickListener(new DuiHuanButtonListener(this));
	}
	
	/**
	 * The contId parameter hides the field of the same name, so the request uses whatever id the
	 * listener passes.
	 */
	final void submitExchange(String contId)
	{
		String address = this.addressInput.getText().toString();
		String mobile = this.mobileInput.getText().toString();
		String name = this.nameInput.getText().toString();
		if(StringUtils.isEmpty(name))
		{
			ToastUtils.show(this, "请输入姓名！");
			return;
		}
		
		if(StringUtils.isEmpty(mobile))
		{
			ToastUtils.show(this, "请输入手机号！");
			return;
		}
		
		if(StringUtils.isEmpty(address))
		{
			ToastUtils.show(this, "请输入地址！");
			return;
		}
		
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("entityExchange"));
		request.getParams().put("contId",contId);
		request.getParams().put("address",address);
		request.getParams().put("mobile",mobile);
		request.getParams().put("name",name);
		new HttpTask(request,new DuiHuanCallback(this),this,true);
		
	}
}
