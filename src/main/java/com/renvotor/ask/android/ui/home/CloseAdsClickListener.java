/*
 * Writes showAds on the fragment directly before calling removeTopAds, so the flag is already
 * false while the ads are removed.
 */
package com.renvotor.ask.android.ui.home;

import android.view.View;

/**
 * Turns showAds off and removes the top ads; the answering task is left as it is.
 */
class CloseAdsClickListener implements View.OnClickListener{

	final CenterFragment centerFragment;
	
	CloseAdsClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	@Override
	public void onClick(View v) {
		this.centerFragment.showAds = false;
		this.centerFragment.removeTopAds();
	}

}
