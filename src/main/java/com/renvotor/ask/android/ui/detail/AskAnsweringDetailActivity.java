/*
 * Detail screen that keeps its top section hidden: it sets its layout, hides aTaskTopLayout and
 * requests the detail with no extra callback.
 */
package com.renvotor.ask.android.ui.detail;

import android.os.Bundle;
import android.view.View;

import com.renvotor.ask.android.R;

public class AskAnsweringDetailActivity extends ATaskBaseActivity {
	@Override
	public void setTopLayoutVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.aTaskTopLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.aTaskTopLayout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_answering_detail);
		// Must follow setContentView, because the lookup needs the inflated layout.
		setTopLayoutVisible(false);

		loadData(null);
	}

}
