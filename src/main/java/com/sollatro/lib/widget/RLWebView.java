/*
 * A WebView whose init turns on JavaScript, sets the cache mode and installs a plain
 * WebViewClient, so that links open inside the view. init also installs a chrome client that
 * forwards load progress to the optional listener.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that keeps navigation inside itself and reports load progress to a listener.
 */
public class RLWebView extends WebView {

	private OnProgressListener progressListener;

	public RLWebView(Context context) {
		super(context);
	}

	public RLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param cacheMode a WebSettings cache mode, e.g. -1 for LOAD_DEFAULT
	 */
	public void init(int cacheMode) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(cacheMode);
		setWebViewClient(new WebViewClient());
		// Until init runs, neither in-view navigation nor progress reports are set up.
		setWebChromeClient(new ProgressChromeClient(this));
	}

	public void setWebviewLoadProgressListener(OnProgressListener listener) {
		this.progressListener = listener;
	}

	/**
	 * Static, so it holds the view explicitly. It reads the listener field on every event, so a
	 * listener set after init still gets reports.
	 */
	private static class ProgressChromeClient extends WebChromeClient {
		private final RLWebView webView;

		ProgressChromeClient(RLWebView webView) {
			this.webView = webView;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (webView.progressListener != null) {
				webView.progressListener.onProgress(newProgress);
			}
		}
	}
}
