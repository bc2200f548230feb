/*
 * Opens the subject picker for result with request code 10005 and "extra_from" set to 2, then
 * applies Navigator's dialog transition. The result comes back through
 * MainActivity.onActivityResult, which passes it to the fragment.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.ui.SelectSubjectActivity;

class SelectSubjectClickListener implements View.OnClickListener{

	final CenterFragment centerFragment;
	
	SelectSubjectClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.centerFragment.getActivity(),
				SelectSubjectActivity.class);
		intent.putExtra("extra_from", 2);
		this.centerFragment.startActivityForResult(intent, 10005);
		Navigator.applyDialogTransition(this.centerFragment
				.getActivity(), true);

	}

}
