/*
 * Sends a tap on a home-list ask to a detail screen, passing the AskItem under "extra_first". Taps
 * do nothing while the fragment holds an answering task. Otherwise the item at the tapped index
 * picks the screen, first by isShow and then by status. Some screens are started for result with
 * code 10001, and MainActivity passes that result back to the fragment.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.detail.AskAnsweringDetailActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;
import com.renvotor.ask.android.ui.detail.AskHomeDetailActivity;
import com.renvotor.ask.android.ui.detail.AskNoAnswerDetailActivity;

class AskItemClickListener implements OnItemEventListener{

	final CenterFragment centerFragment;
	
	AskItemClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	
	
	@Override
	public void onItemLongClick(View v, int groupPosition, int childPosition,
			int clickChild) {
		
	}



	@Override
	public void onItemClick(View v, int index, int childPosition, int clickChild) {
		// While an answering task is set, every tap is dropped. No other detail opens until the
		// task is cleared, for example by AnsweringDismissListener when time runs out.
		if (this.centerFragment.answeringTask != null) {
			return;
		}

		// index is used directly as a position in the fragment's tasks list, so the adapter must
		// report positions in that same order.
		AskItem ask = this.centerFragment.tasks.get(index);
		// isShow ("isShow" in the home list, true for the user's own asks) is compared as the
		// string "true". Any other value, including null, opens the public detail.
		if ("true".equals(ask.isShow)) {
			// open the detail screen that matches the ask's state
			if (ask.status == 2) {
				// Statuses 2, 4, 5, 6 and 7 open a screen for result 10001, and status 3 opens one
				// without a result. Any other status, such as 1, opens nothing.
				Intent intent = new Intent(this.centerFragment.getActivity(),
						AskNoAnswerDetailActivity.class);
				intent.putExtra("extra_first", ask);
				this.centerFragment.startActivityForResult(intent,
						10001);

			} else if (ask.status == 3) {
				Intent intent = new Intent(this.centerFragment.getActivity(),
						AskAnsweringDetailActivity.class);
				intent.putExtra("extra_first", ask);
				this.centerFragment.startActivity(intent);

			} else if (ask.status == 4) {
				Intent intent = new Intent(this.centerFragment.getActivity(),
						AskGoApplyDetailActivity.class);
				// "extra_second" is set to false only for the status-4 screen.
				intent.putExtra("extra_second", false);
				intent.putExtra("extra_first", ask);
				this.centerFragment.startActivityForResult(intent,
						10001);

			} else if (ask.status == 7
					|| ask.status == 5
					|| ask.status == 6) {
				Intent intent = new Intent(this.centerFragment.getActivity(),
						AskApplyResultActivity.class);
				intent.putExtra("extra_first", ask);
				this.centerFragment.startActivityForResult(intent,
						10001);

			}
		} else {
			// Here every status opens the same screen, and no result is requested.
			Intent intent = new Intent(this.centerFragment.getActivity(),
					AskHomeDetailActivity.class);
			intent.putExtra("extra_first", ask);
			this.centerFragment.startActivity(intent);
		}

	}
	
}
