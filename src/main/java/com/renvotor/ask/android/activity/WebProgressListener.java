/*
 * Mirrors page load progress into a progress bar and hides the bar once progress is exactly 100.
 * Nothing here makes the bar visible again for later loads.
 */
package com.renvotor.ask.android.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.sollatro.lib.widget.OnProgressListener;

class WebProgressListener implements OnProgressListener {

    final WebViewActivity activity;

    private final ProgressBar progressBar;

    WebProgressListener(WebViewActivity activity, ProgressBar progressBar){
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(int p) {
        progressBar.setProgress(p);
        if (p == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
