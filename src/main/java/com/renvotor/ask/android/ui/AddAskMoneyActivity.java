/*
 * Lets the user choose a larger reward. The amount starts from the "addMoney" extra and is capped
 * by the balance read from the session key surplusCount. A valid amount is returned as the "money"
 * extra with RESULT_OK. The back button or the back key returns RESULT_CANCELED.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.Navigator;

public class AddAskMoneyActivity extends TopBackActivity implements View.OnClickListener {
	
	TextView lastMoneyTxt;
	EditText priceInput;
	int surplusCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_add_money);
		setTitleText("提高悬赏");
		
		this.findViewById(R.id.sendBtn).setOnClickListener(this);
		
		lastMoneyTxt = (TextView) this.findViewById(R.id.lastMoney);
		
		priceInput = (EditText) this.findViewById(R.id.priceNo2);
		// The default of 0 shows "0" when the caller passes no amount.
		priceInput.setText(""+this.getIntent().getIntExtra("addMoney", 0));
		
		surplusCount = AppExitUtils.parseInt(AppSession.getInstance().getInt("surplusCount"));
		lastMoneyTxt.setText(new StringBuilder().append(surplusCount).toString());
		
		//刷新账号信息
		Navigator.loadMyCount(this, new AddAskMoneyRefreshListener(this), false);
	}
	
	

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}
	
	@Override
	public void doBack(View v) {
		setResult(RESULT_CANCELED);
		this.finish();
	}
	
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			  // doBack sets RESULT_CANCELED and finishes before super handles the key, so closing
			  // by back always reports a cancel.
			  if(keyCode == KeyEvent.KEYCODE_BACK)//监控Back键.  
		        {
		        	this.doBack(null);
		        }
			return super.onKeyDown(keyCode, event);
		}
	
	@Override
	public void onClick(View v) {
		if(R.id.sendBtn == v.getId())
		{
			int price = AppExitUtils.parseInt(priceInput.getText().toString());
			// Accepts 1 to surplusCount inclusive. With a balance of 50, an input of 50 passes,
			// while 0 or 51 shows the toast and keeps the screen open.
			if(price<=0 || price > surplusCount)
			{
				ToastUtils.show(this, "请输入悬赏数！");
				return;
			}
			Intent result = new Intent();
			result.putExtra("money",price );
			setResult(RESULT_OK,result);
			this.finish();
		}
	}

}
