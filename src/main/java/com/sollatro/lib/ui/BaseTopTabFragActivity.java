/*
 * Top-tab screen built from a ViewPager and a TabPageIndicator. After the subclass layout is set,
 * initTabs fills tabItems, which ActivityPagerAdapter turns into fragment pages. The indicator
 * takes the pager's page events and passes them to ActivityPageListener, which calls onTabChanged
 * with the selected TabItem and its fragment.
 */
package com.sollatro.lib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sollatro.lib.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTopTabFragActivity extends BaseFragmentActivity {

	//标签页
	List tabItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain views with ids pager and indicator, which are found below.
		setContentView(getLayoutId());
		
		// Filled before the adapter is set, since the pager asks getCount for the list size.
		initTabs(tabItems);

		FragmentPagerAdapter adapter = new ActivityPagerAdapter(this, getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Set on the indicator, not the pager, because setViewPager makes the indicator the
		// pager's listener and it forwards the events here.
		indicator.setOnPageChangeListener(new ActivityPageListener(this, adapter));
		indicator.setOnTabReselectedListener(new ActivityTabReselectListener(this));
	}

	
	/**
	 *  获取主界面布局文件的ID
	 * @return
	 */
	public abstract int getLayoutId();
	
	/**
	 * 填充标签页
	 * @param tabItems
	 */
	public abstract void initTabs(List tabItems);
	
	/**
	 * 页签切换的回调函数如需，重写此方法
	 * @see com.sollatro.lib.ui.ActivityPageListener
	 * @param currentTab
	 * @param fragment
	 * @param position
	 */
	public void onTabChanged(TabItem currentTab,BaseFragment fragment,int position){
		
	}
}
