/*
 * Opens the mall when AppSession reports a logged-in user, and the login screen otherwise. The
 * check runs on each click. The login screen is started without a result, so the mall does not
 * open on its own after logging in and needs another tap.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.MallActivity;

class MallEntryClickListener implements View.OnClickListener{

	final LeftFragment leftFragment;
	MallEntryClickListener(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}
	
	@Override
	public void onClick(View v) {
		if (AppSession.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this.leftFragment.getActivity(),
					MallActivity.class);
			this.leftFragment.startActivity(intent);

		} else {
			Intent intent = new Intent(this.leftFragment.getActivity(),
					LoginActivity.class);
			this.leftFragment.startActivity(intent);
		}
	}

}
