/*
 * Opens the message list for a logged-in user and the login screen otherwise, checking AppSession
 * on each click. The login screen is started without a result, so after logging in the user must
 * tap again to reach the messages.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.MessageListActivity;

class MessageEntryClickListener implements View.OnClickListener{

	final LeftFragment leftFragment;
	MessageEntryClickListener(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}
	
	@Override
	public void onClick(View v) {
		if (AppSession.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this.leftFragment.getActivity(),
					MessageListActivity.class);
			this.leftFragment.startActivity(intent);

		} else {
			Intent intent = new Intent(this.leftFragment.getActivity(),
					LoginActivity.class);
			this.leftFragment.startActivity(intent);
		}
	}

}
