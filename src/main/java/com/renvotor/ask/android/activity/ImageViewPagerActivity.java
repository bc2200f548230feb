/*
 * A full-screen pager over a list of image URLs, opened through start with the list and a starting
 * position. A grid button opens ImageGridViewActivity for a result, and the index that comes back
 * moves the pager to that image. saveImage posts to the handler and starts a SavePhotoThread.
 * Dialog 1 offers the save action as a bottom sheet. Closing through the top bar or the Back key
 * uses the zoom-out transition.
 */
package com.renvotor.ask.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

public class ImageViewPagerActivity extends TopBackActivity implements
		View.OnClickListener {

	HackyViewPager viewPager = null;
	List<String> imageList = new ArrayList<String>();
	private ImagePagerAdapter pagerAdapter = null;
	LoadingDialog progressDialog = null;
	Handler handler = new ImageViewPagerHandler(this);

	/**
	 * 跳转
	 * 
	 * @param activity
	 * @param images
	 * @param position
	 */
	public static void start(Activity activity, List<String> images,
			int position) {
		// Any failure while starting the activity or applying the transition is logged and
		// swallowed, so the caller sees no error.
		try {
			Intent intent = new Intent(activity, ImageViewPagerActivity.class);
			// The list is stored as a Serializable, and onCreate reads it back as a string
			// ArrayList under the same key. The position goes under "extra_second".
			intent.putExtra("extra_first", (Serializable) images);
			intent.putExtra("extra_second", position);
			activity.startActivity(intent);

			Navigator.applyZoomTransition(activity, true);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void saveImage() {
		// 保存图片
		handler.sendEmptyMessage(2);
		new SavePhotoThread(this).start();
	}

	@Override
	public void doBack(View v) {
		finish();
		Navigator.applyZoomTransition(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 100 is the grid launched in onClick. Its result carries the chosen index in
		// "extra_first", and a missing extra falls back to index 0.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			if (null != data) {
				int to = data.getIntExtra("extra_first", 0);
				viewPager.setCurrentItem(to);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.gridview == v.getId()) {
			Intent intent = new Intent(this, ImageGridViewActivity.class);
			intent.putExtra("extra_first", (Serializable) imageList);
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.dialog_enter_anim,
					R.anim.hold_anim);
		} else if (R.id.save == v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager_main);

		ArrayList<String> images = getIntent().getStringArrayListExtra(
				"extra_first");
		int position = getIntent().getIntExtra("extra_second", 0);

		// A missing list extra leaves imageList empty rather than null, and the position defaults
		// to 0.
		if (images != null) {
			imageList.addAll(images);
		}

		progressDialog = new LoadingDialog(this);
		// The loading dialog can't be dismissed with Back or with a touch outside it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("");

		viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new ImagePagerAdapter(this);
		// The adapter is set before setCurrentItem, so the starting position has pages to select.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));

		findViewById(R.id.gridview).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		// Dialog 1 is a bottom sheet. Items from R.array.save go to ImageSaveConfirmListener and
		// the cancel button goes to DialogDismissListener. The window is stretched to full width,
		// with a transparent background and its own animation style.
		if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(R.array.save, new ImageSaveConfirmListener(this));
			builder.setPositiveButton(R.string.cancel, new DialogDismissListener(
						this));
			dialog = builder.create();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialogWindowAnim);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(lp);
		} else {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// doBack finishes with the zoom-out transition, and the key event then still passes to
			// super.onKeyDown.
			doBack(null);
		}
		}

		return super.onKeyDown(keyCode, event);
	}

}
