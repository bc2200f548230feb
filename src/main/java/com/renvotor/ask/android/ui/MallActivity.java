/*
 * Runs the points exchange store. onCreate binds a GridView to a MallAdapter over the shared items
 * list. Every onResume reloads the exchange list and the balance. The list request reuses the
 * single MallCallback held in responseListener. The balance is shown first from AppSession's
 * cached surplusCount and then requested again through Navigator.loadMyCount with a
 * MallBalanceListener.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/** 
 * <p>Title: 积分兑换商城</p>
 */ 
public class MallActivity extends TopBackActivity{
	/**
	 * 绑定积分的总数
	 */
	TextView valueText;
	/**
	 * 用于显示兑换商品的GridView
	 */
	GridView itemGrid;
	
	MallAdapter adapter;
	/**
	 * 数据集合
	 */
	List items = new ArrayList<>();
	/**
	 * 网络返回监听器
	 */
	private RequestCallback responseListener=new MallCallback(this);
	/**
	 * 提交进度
	 * */
	ExchangeDialog exchangeDialog;
	
	/**
	 * 默认资源表
	 */
	int[] borderDrawables=new int[]{R.drawable.biankuang_mall_yuanjiao_1,
			R.drawable.biankuang_mall_yuanjiao_2,R.drawable.biankuang_mall_yuanjiao_3,
			R.drawable.biankuang_mall_yuanjiao_4};
	
	/**
	 * 获取边框的资源
	 * */
	final int getBorder(int mod){
		// Cycles through the four border drawables. For example, mod 5 gives 5 % 4 = 1, the second
		// drawable. A negative mod gives a negative remainder and throws
		// ArrayIndexOutOfBoundsException.
		return borderDrawables[mod%borderDrawables.length];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 邦定XML布局文件
		 * */
		setContentView(R.layout.a_mall);
		setTitleText("兑换商城");
		valueText=(TextView)findViewById(R.id.valueTxt);
		itemGrid=(GridView)findViewById(R.id.gridView);
		
		itemGrid.setSelector(R.color.transparent);
		adapter=new MallAdapter(MallActivity.this,this,new MallItemClickListener(this),items);

		itemGrid.setAdapter(adapter);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//加载数据
		loadExchangeList();
		// Both loads run on every resume, not once in onCreate, so the grid and balance are
		// fetched again after returning from another screen.
		refreshBalance();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window does not outlive the
		// activity. The null check covers the case where it was never created.
		if(exchangeDialog!=null){
			exchangeDialog.dismiss();
		}
		super.onDestroy();
		
	}
	private void loadExchangeList(){
		
		HttpRequest request=new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("exchangeList"));
		
		new HttpTask(request,responseListener,this,true);
		
	}
	
	private void refreshBalance(){
		valueText.setText(AppSession.getInstance().getValue("surplusCount"));
		
		Navigator.loadMyCount(this, new MallBalanceListener(this), false);
	}
	
	

	@Override
	protected boolean isFinishOnResume() {			
		return false;
	}
}
