/*
 * Home screen that places left, right and center fragments inside a SlidingMenu. onCreate builds
 * the menu and fragments, runs startup work and registers a receiver for the push logout action,
 * which onDestroy unregisters. The left fragment's login display is refreshed from AppSession on
 * resume, on each menu toggle and after logout. Activity results are passed on to the center
 * fragment.
 */
package com.renvotor.ask.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.KyApplication;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.AppStarter;
import com.renvotor.ask.android.common.Navigator;

/**
 * 功能描述:首页、该Activity包含三个Fragment 
 */
public class MainActivity extends FragmentActivity {

	/**
	 * These fields are assigned only in initViews, and the null checks below cover calls made
	 * before that.
	 */
	SlidingMenu slidingMenu;
	LeftFragment leftFragment;
	RightFragment rightFragment;
	CenterFragment centerFragment;

	BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	private void initViews() {

		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// SlidingMenu.toggle enables left dragging while the menu is open and restores these flags
		// when it closes.
		slidingMenu.setMenuEnabled(false,false);//不能从左或者从右向里拉，只能通过toggle执行
		// The views are inflated without a parent, so the SlidingMenu setters below supply their
		// layout params.
		View leftView = getLayoutInflater().inflate(R.layout.a_left_frame, null);
		View rightView = getLayoutInflater().inflate(R.layout.a_right_frame, null);
		View centerView = getLayoutInflater().inflate(R.layout.a_center_frame, null);

		slidingMenu.setLeftView(leftView);
		slidingMenu.setRightView(rightView);
		slidingMenu.setContentView(centerView);
		// The frame containers live inside the views attached just above, so they must be in the
		// hierarchy before this transaction commits.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		leftFragment = new LeftFragment();
		transaction.replace(R.id.left_frame, leftFragment);
		rightFragment = new RightFragment();
		transaction.replace(R.id.right_frame, rightFragment);
		centerFragment = new CenterFragment();
		transaction.replace(R.id.center_frame, centerFragment);
		transaction.commit();
	}

	/**
	 * 功能描述:切换侧滑动
	 */
	public void toggleMenu() {
		// The login state is refreshed on both opening and closing.
		slidingMenu.toggle();
		if(leftFragment!=null){
			leftFragment.setLoginState(AppSession.getInstance().isLoggedIn());
		}
	}
	
	
	public void logout(String msg){
		LogoutCallback callback = new LogoutCallback(this);
		// The request is sent without waiting for its result. The toast, the saved login state and
		// the left menu refresh happen immediately, whether or not the server call succeeds.
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("logout"));
		new HttpTask(request, callback, this, false);
		ToastUtils.show(this, "退出成功！");
		AppExitUtils.saveLoginState(this, false);
		if(leftFragment!=null){
			leftFragment.setLoginState(AppSession.getInstance().isLoggedIn());
		}
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (centerFragment != null) {
			// Every result is forwarded unchanged, including codes 10001 and 10005 from screens
			// the fragment started.
			centerFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);
		initViews();
		BaseApplication.getInstance().refreshLaunchCount(false);
		
		AppStarter.initEquipment(this);
		AppStarter.checkUpdate(this, false);
		
		// The same action the push logout broadcast uses; LogoutReceiver turns it into a call to
		// logout.
		IntentFilter filter=new IntentFilter("com.renvotor.ask.android.action.logout.from.push");
		registerReceiver(logoutReceiver, filter);
		KyApplication.getInstance().initData();
		Navigator.loadSubjects(this, null, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay together.
		unregisterReceiver(logoutReceiver);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// isMenuOpen is true while the content is slid away. Back is therefore consumed only then,
		// and toggle brings it back. Checking tracking and not canceled acts only on
		// a completed press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled() && slidingMenu.isMenuOpen()) {
			this.toggleMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshing on resume picks up a login or logout made on another screen.
		if(leftFragment!=null){
			leftFragment.setLoginState(AppSession.getInstance().isLoggedIn());
		}
	}
	
}
