/*
 * Shows the image list passed as "extra_first" in a grid, and ImageGridClickListener handles a tap
 * on a cell. ImageViewPagerActivity opens it for a result. The top-bar back button and the Back
 * key both close it with the hold and dialog-exit animations, the reverse of the enter pair the
 * pager uses to open it.
 */
package com.renvotor.ask.android.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.renvotor.ask.android.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridViewActivity extends TopBackActivity {

	private GridView gridView = null;

	private ImageGridAdapter adapter = null;

	private List images = new ArrayList();

	@Override
	public void doBack(View v) {
		finish();

		overridePendingTransition(R.anim.hold_anim, R.anim.dialog_exit_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gridview_main);
		setTitleText("");

		images = (List) getIntent().getSerializableExtra("extra_first");

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageGridAdapter(this, this, null, images);
		gridView.setAdapter(adapter);
		// A transparent selector hides the default highlight on a pressed cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new ImageGridClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.hold_anim, R.anim.dialog_exit_anim);
		}
		}

		return super.onKeyDown(keyCode, event);
	}

}
