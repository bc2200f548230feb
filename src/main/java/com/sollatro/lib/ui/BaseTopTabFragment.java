/*
 * Fragment version of the top-tab screen, paging child fragments through getChildFragmentManager.
 * onCreate fills tabItems through initTabs, onCreateView inflates the subclass layout into
 * rootView, and onActivityCreated wires the adapter, pager and indicator, which depends on that
 * order. FragmentPageListener stores the selected index in currentPosition, which the menu methods
 * use to forward onCreateOptionsMenu and onOptionsItemSelected to the page being shown.
 */
package com.sollatro.lib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sollatro.lib.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTopTabFragment extends BaseFragment{

	/**
	 * Package-visible so FragmentPageListener can look up the page fragment through it.
	 */
	FragmentPagerAdapter adapter;
	private View rootView;
	/**
	 * Index of the shown page, updated by FragmentPageListener; it starts at 0, the first tab.
	 */
	int currentPosition = 0;
	//标签页
	List tabItems = new ArrayList();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The child fragment manager keeps the page fragments nested in this fragment rather than
		// in the activity.
		adapter = new FragmentTabsAdapter(this, getChildFragmentManager());

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new FragmentPageListener(this));
		indicator.setOnTabReselectedListener(new FragmentTabReselectListener(this));		
	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before onCreateView and onActivityCreated, so the list is ready when the adapter
		// first reads its size.
		initTabs(tabItems);
	}	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(adapter!=null){
			// adapter stays null until onActivityCreated. instantiateItem gives the page the pager
			// shows at currentPosition.
			BaseFragment fragment = (BaseFragment) adapter.instantiateItem((ViewGroup) rootView.findViewById(R.id.pager), currentPosition);
			if(fragment!=null){
				fragment.onCreateOptionsMenu(menu, inflater);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in rootView because onActivityCreated and the menu methods find the pager in it.
		rootView = inflater.inflate(this.getLayoutId(), null);
		return rootView;
	}					

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(adapter!=null){
			// With no adapter or no page fragment, the item goes to the default handler.
			BaseFragment fragment = (BaseFragment) adapter.instantiateItem((ViewGroup) rootView.findViewById(R.id.pager), currentPosition);
			if(fragment!=null){
				return fragment.onOptionsItemSelected(item);
			}
		}
		return super.onOptionsItemSelected(item);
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
	 * @see com.sollatro.lib.ui.FragmentPageListener
	 * @param currentTab
	 * @param fragment
	 * @param position
	 */
	public void onTabChanged(TabItem currentTab,BaseFragment fragment,int position){
		
	}
}
