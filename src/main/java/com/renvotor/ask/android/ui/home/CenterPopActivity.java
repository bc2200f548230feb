/*
 * Shows a transparent menu over the current screen with cancel, search and ask buttons. Every
 * choice finishes this activity and calls Navigator.applyDialogTransition with false. Search and
 * ask first start SearchActivity or PostAskActivity, so the new screen takes the menu's place.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.ui.SearchActivity;
import com.renvotor.ask.android.ui.detail.PostAskActivity;

public class CenterPopActivity extends TopBackActivity implements
		View.OnClickListener {

	@Override
	public void doBack(View v) {
		finish();
		Navigator.applyDialogTransition(this, false);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; clicks from any other view do nothing.
		if (v.getId() == R.id.cancelBtn) {
			doBack(null);
		} else if (v.getId() == R.id.searchBtn) {
			startActivity(new Intent(this, SearchActivity.class));
			finish();
			Navigator.applyDialogTransition(this, false);
		} else if (v.getId() == R.id.askBtn) {
			startActivity(new Intent(this, PostAskActivity.class));
			finish();
			Navigator.applyDialogTransition(this, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent background keeps the screen underneath visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.a_center_pop);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		findViewById(R.id.askBtn).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes through doBack so the same transition runs; the key event is still
			// passed on to the superclass.
			doBack(null);
		}
		return super.onKeyDown(keyCode, event);
	}

}
