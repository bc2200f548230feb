/*
 * Toggles the fragment's sort panel. A VISIBLE panel becomes GONE, and any other state, including
 * INVISIBLE, becomes VISIBLE.
 */
package com.renvotor.ask.android.ui.home;

import android.view.View;

class FilterToggleClickListener implements View.OnClickListener {

	final CenterFragment centerFragment;
	FilterToggleClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onClick(View v) {
		if (this.centerFragment.sortLayout.getVisibility() == View.VISIBLE) {
			this.centerFragment.sortLayout.setVisibility(View.GONE);
		} else {
			this.centerFragment.sortLayout.setVisibility(View.VISIBLE);
		}
	}

}
