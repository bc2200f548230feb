/*
 * Shows one image, local or remote, in a zoomable PhotoView. start opens it with the image path or
 * URL. PreImageTapListener handles taps. Back from the top bar or the key closes it with the
 * zoom-out transition.
 */
package com.renvotor.ask.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.Navigator;

import uk.co.senab.photoview.PhotoView;

public class PreImageViewActivity extends TopBackActivity {

	private PhotoView photoView = null;

	/**
	 * 跳转
	 * 
	 * @param activity
	 * @param imageUrl
	 */
	public static void start(Activity activity, String imageUrl) {
		// Errors while starting the activity are logged, not thrown to the caller.
		try {
			Intent intent = new Intent(activity, PreImageViewActivity.class);
			intent.putExtra("extra_first", imageUrl);
			activity.startActivity(intent);

			Navigator.applyZoomTransition(activity, true);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void doBack(View v) {
		finish();
		Navigator.applyZoomTransition(this, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preimage_main);

		photoView = (PhotoView) findViewById(R.id.imageView);
		photoView.setOnPhotoTapListener(new PreImageTapListener(this));
		String str = getIntent().getStringExtra("extra_first");
		if (StringUtils.isNotEmpty(str)) {
			if (str.startsWith("/")) {
				ImageHelper.displayImage("file://" + str, photoView);
			} else {
				ImageHelper.displayImage(str, photoView);
			}
		}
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
