/*
 * A dialog-styled chooser that returns a pick to the caller. camaraBtn returns RESULT_OK with
 * "which_choose" 1, and galleryBtn returns RESULT_OK with 2. cancelBtn and the back key return
 * RESULT_CANCELED. On every exit, finish is called first and then
 * Navigator.applyDialogTransition(this, false).
 */
package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.Navigator;

public class SelectSexActivity extends TopBackActivity implements View.OnClickListener {
	TextView maleButton;
	TextView femaleButton;
	
	@Override
	public void doBack(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
		Navigator.applyDialogTransition(this, false);
	}

	@Override
	public void onClick(View v) {
		// The ids map to the held fields as bound in onCreate: camaraBtn is maleButton and gives
		// 1, galleryBtn is femaleButton and gives 2. Callers must read the same numbers.
		if (v.getId() == R.id.camaraBtn) {
			Intent data = new Intent();
			data.putExtra("which_choose", 1);
			setResult(Activity.RESULT_OK, data);

			finish();
			Navigator.applyDialogTransition(this, false);
		} else if (v.getId() == R.id.galleryBtn) {
			Intent data = new Intent();
			data.putExtra("which_choose", 2);
			setResult(Activity.RESULT_OK, data);

			finish();
			Navigator.applyDialogTransition(this, false);
		} else if (v.getId() == R.id.cancelBtn) {
			doBack(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window background is set before setContentView so the layout draws over a
		// transparent window.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置Dialog背景透明
		setContentView(R.layout.a_sex_pop);

		maleButton = (TextView) findViewById(R.id.camaraBtn);
		maleButton.setOnClickListener(this);
		femaleButton = (TextView) findViewById(R.id.galleryBtn);
		femaleButton.setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through doBack so the caller gets RESULT_CANCELED; the event is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack(null);
		}

		return super.onKeyDown(keyCode, event);
	}
}
