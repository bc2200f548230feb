/*
 * Builds a bottom tab bar on the legacy TabHost. In onCreate a subclass fills tabItems through
 * initTabItems. Each item then becomes a tab whose indicator is inflated from tab_item and whose
 * content is an Intent for the activity class named by the item. Badge TextViews are kept in
 * tabViews, keyed by tabId, so setTabBadge can update them later; when getObservedUri returns a
 * URI, a CacheObserver with the RefreshHandler watches it. A tab-change broadcast receiver lives
 * from onCreate to onDestroy, and menu calls are forwarded to the activity of the selected tab.
 */
package com.sollatro.lib.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sollatro.lib.R;
import com.sollatro.lib.cache.CacheObserver;
import com.sollatro.lib.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tab 主界面基类
 */
public abstract class BaseTabActivity extends TabActivity {

	/**
	 * Filled by initTabItems in onCreate and read by addTabs; the list order is the tab order.
	 */
	private List tabItems = new ArrayList();
	private TabHost tabHost;
	private CacheObserver cacheObserver;
	/**
	 * Maps the tabId as a string, such as "3", to that tab's badge TextView. Items with tabId 0
	 * get no entry, so setTabBadge ignores them.
	 */
	private Map tabViews = new HashMap();
	/**
	 * Set false at the start of onCreate and true at the start of onDestroy, so other code holding
	 * this activity can check it.
	 */
	protected boolean destroyed = false;

	/**
	 * 创建Tab标签View
	 * 
	 * @param ctx
	 * @param tabItem
	 * @return
	 */
	private View createTabView(final Context ctx, final TabItem tabItem) {
		// Inflated with no parent; addTab hands it to the TabHost as the tab's indicator.
		View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item, null);
		TextView tabBadge = (TextView) v.findViewById(R.id.tab_badge);
		if (tabItem.tabId != 0){
			tabViews.put(tabItem.tabId+"", tabBadge);
		}
		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.tab_layout);
		rl.setBackgroundResource(tabItem.itemBackgroundResId);
		
		ImageView iv = (ImageView) v.findViewById(R.id.tab_icon);
		iv.setImageResource(tabItem.iconResId);
		iv.setVisibility(View.VISIBLE);
		TextView tv = (TextView) v.findViewById(R.id.tab_title);
		tv.setText(tabItem.title);
		tv.setVisibility(View.VISIBLE);
		return v;
	}

	/**
	 * 添加标签
	 * 
	 * @param tabItem
	 * @param intent
	 */
	private void addTab(final TabItem tabItem, final Intent intent) {
		// Needs tabHost.setup() to have run. The item's tag is the name switchTab selects by.
		View indicator = createTabView(tabHost.getContext(), tabItem);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabItem.tag).setIndicator(
				indicator).setContent(intent);
		tabHost.addTab(tabSpec);
	}

	/**
	 * 子类实现此方法，完善底部Tab菜单
	 * 
	 * @param tabItems
	 */
	public abstract void initTabItems(List tabItems);
	
	public Uri getObservedUri(){
		return null;
	}
	
    /**
     * Handles the tab-change action registered in onCreate; it is built with this activity.
     */
    BroadcastReceiver tabReceiver = new TabChangeReceiver(this);    
	/**
	 * Passed to the CacheObserver built in onCreate.
	 */
	private Handler refreshHandler = new RefreshHandler(this);

	/**
	 * Called when the observed URI's data changes (and once after onCreate); subclasses set their
	 * badges here with setTabBadge.
	 */
	public void refreshTabBadges(){
	}

	/**
	 * Returns 0 by default; onCreate here always inflates tab_main and does not read this value.
	 */
	public int getTabLayoutResId(){
		return 0;
	}

	/**
	 * 添加所有的Tab
	 */
	private void addTabs() {
		// A single bad class name stops the loop, so the tabs after it are not added; the error is
		// logged.
		try {
			int cnt = tabItems.size();
			Logger.log(cnt);
			if (cnt > 0) {
				Iterator itr = tabItems.iterator();
				while (itr.hasNext()) {
					TabItem tabItem = (TabItem) itr.next();
					Logger.logDebug(tabItem.className);
					// className must be a fully qualified activity class. The item's arguments, if
					// any, become the intent's extras.
					Class cls = Class.forName(tabItem.className);
					Intent intent = new Intent().setClass(this, cls);
					if (tabItem.arguments != null) {
						intent.putExtras(tabItem.arguments);
					}
					addTab(tabItem, intent);
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * 返回按钮
	 * @param v
	 */
	public void doBack(View v) {
		finish();
	}

	@Override
	protected void onChildTitleChanged(Activity childActivity,
			CharSequence title) {
		super.onChildTitleChanged(childActivity, title);
		Logger.log("----onChildTitleChanged----");
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Logger.log("----onContentChanged----");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		destroyed = false;
		super.onCreate(savedInstanceState);
		// Runs before setContentView and the TabHost setup, so the list is full before addTabs
		// reads it.
		initTabItems(tabItems);
		
		this.setContentView(R.layout.tab_main);
		
		try {
			// Observing is optional, and cacheObserver stays null without a URI. Passing true to
			// registerContentObserver also reports changes under descendant URIs. onChange is
			// called once right away as well as on later changes.
			if (getObservedUri() != null){
				cacheObserver = new CacheObserver(this, refreshHandler);
				getContentResolver().registerContentObserver(getObservedUri(),
				true, cacheObserver);
				cacheObserver.onChange(true);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		View root = findViewById(android.R.id.tabs);
		root.setBackgroundResource(TabItem.defaultTabBackground);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() comes before addTabs so the widget and content frame found by id are ready for
		// tabs.
		tabHost.setup();
		this.addTabs();
		
        IntentFilter filter = new IntentFilter("com.sollatro.lib.ui.action.change.tabitem");
        registerReceiver(tabReceiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// getCurrentActivity is the activity of the selected tab, so the child on screen builds
		// the menu; other activity types get the default menu.
		Activity a = this.getCurrentActivity();
		if (a instanceof BaseFragmentActivity) {
			BaseFragmentActivity fa = (BaseFragmentActivity) a;
			return fa.onCreateOptionsMenu(menu);
		} else if (a instanceof BaseActivity) {
			BaseActivity ba = (BaseActivity) a;
			return ba.onCreateOptionsMenu(menu);
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so the flag is already true during teardown.
		destroyed = true;
		super.onDestroy();
		try {
			// Each unregister sits in its own try, so a failure with the observer still lets the
			// receiver be unregistered.
			if (getObservedUri() != null){
				this.getContentResolver().unregisterContentObserver(cacheObserver);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
        try{
        	unregisterReceiver(tabReceiver);
        } catch (Exception e){
        	Logger.logError(e);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Activity a = this.getCurrentActivity();
		if (a instanceof BaseFragmentActivity) {
			BaseFragmentActivity fa = (BaseFragmentActivity) a;
			return fa.onOptionsItemSelected(item);
		} else if (a instanceof BaseActivity) {
			BaseActivity ba = (BaseActivity) a;
			return ba.onOptionsItemSelected(item);
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置Tab标签提示
	 * @param tabId
	 * @param num
	 */
	public void setTabBadge(int tabId, int num){
    	// Keys are strings made from tabId, as in createTabView. setTabBadge(3, 5) shows "5",
    	// while setTabBadge(3, 0) sets "0" and hides the badge. Unknown ids are ignored.
    	TextView tabBadge = (TextView) tabViews.get(tabId+"");
    	if (tabBadge != null){
    		tabBadge.setText(num+"");
    		if (num <= 0){
    			tabBadge.setVisibility(View.GONE);
    		} else {
    			tabBadge.setVisibility(View.VISIBLE);
    		}
    	}
	}

	/**
	 * 切换Tab页 菜单位置
	 * 
	 * @param tag
	 * @param args
	 */
	public void switchTab(String tag,Bundle args){
		// Switching first makes getCurrentActivity below return the newly selected tab's activity.
		tabHost.setCurrentTabByTag(tag);
		// The tab's own activity: the current view is its window's decor view, whose context is not
		// the activity.
		Context ctx = getCurrentActivity();
		// Only BaseActivity and BaseFragmentActivity children get the args, through logBundle; the
		// args are not put into the tab's intent.
		if (ctx instanceof BaseActivity){
			BaseActivity a = (BaseActivity) ctx;
			a.logBundle(args);
		} else if (ctx instanceof BaseFragmentActivity){
			BaseFragmentActivity a = (BaseFragmentActivity) ctx;
			a.logBundle(args);
		}
	}	

}
