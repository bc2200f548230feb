/*
 * Opens or closes the side menu through MainActivity.toggleMenu. The fragment must be hosted by a
 * MainActivity, or the cast throws ClassCastException.
 */
package com.renvotor.ask.android.ui.home;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener{

	final CenterFragment centerFragment;
	
	MenuToggleClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onClick(View v) {
		((MainActivity) this.centerFragment.getActivity()).toggleMenu();
	}

}
