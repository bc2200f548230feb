/*
 * A transparent popup that asks whether to take a photo or pick from the gallery, then returns the
 * answer to the activity that started it; RLPicActivity starts it with request 404. The camera
 * button returns RESULT_OK with "which_choose" set to 0, and the gallery button returns RESULT_OK
 * with 1. The cancel button, the back button and the Back key all return RESULT_CANCELED. Every
 * path closes with the dialog-out transition.
 */
package com.renvotor.ask.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.Navigator;

public class SelectCamaraOrGalleryPopActivity extends TopBackActivity implements View.OnClickListener {

	TextView cameraButton;
	TextView galleryButton;

	@Override
	public void doBack(View v) {
		// RLPicActivity treats RESULT_CANCELED for this request as a cancelled pick and clears its
		// pending photo fields.
		setResult(Activity.RESULT_CANCELED);
		finish();
		Navigator.applyDialogTransition(this, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.camaraBtn) {
			Intent intent = new Intent();
			intent.putExtra("which_choose", 0);
			setResult(Activity.RESULT_OK, intent);
			finish();
			Navigator.applyDialogTransition(this, false);
		} else if (v.getId() == R.id.galleryBtn) {
			Intent intent = new Intent();
			intent.putExtra("which_choose", 1);
			setResult(Activity.RESULT_OK, intent);
			finish();
			Navigator.applyDialogTransition(this, false);
		} else if (v.getId() == R.id.cancelBtn) {
			doBack(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transparent window background lets the previous screen show around the popup layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.a_camara_gallery_pop);

		cameraButton = (TextView) findViewById(R.id.camaraBtn);
		cameraButton.setOnClickListener(this);

		
		galleryButton =(TextView)findViewById(R.id.galleryBtn);
		galleryButton.setOnClickListener(this);

		findViewById(R.id.cancelBtn).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			doBack(null);
		}
		}

		return super.onKeyDown(keyCode, event);
	}

}
