/*
 * Switches subject pages by tab. The clicked view's tag under id_tag_2 gives the page index, which
 * moves subjectPager and highlights the matching tab.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

import com.renvotor.ask.android.R;

class SelectSubjectTabListener implements View.OnClickListener {
	
	final SelectSubjectActivity activity;
	
	SelectSubjectTabListener(SelectSubjectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag(R.string.id_tag_2);
		activity.subjectPager.setCurrentItem(index);
		activity.highlightTab(index);
	}

}
