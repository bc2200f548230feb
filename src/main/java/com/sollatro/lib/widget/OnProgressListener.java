/*
 * Called with each new progress value that RLWebView's chrome client reports.
 */
package com.sollatro.lib.widget;

/**
 * Load progress of an RLWebView page, 0 to 100.
 */
public interface OnProgressListener {
	public void onProgress(int progress);
}
