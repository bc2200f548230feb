/*
 * Shows the page at the URL in "extra_second" under the title in "extra_first". A progress bar
 * with a maximum of 100 is handed to WebProgressListener, and isFinishOnResume is overridden to
 * return false.
 */
package com.renvotor.ask.android.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.sollatro.lib.widget.RLWebView;
import com.renvotor.ask.android.R;

public class WebViewActivity extends TopBackActivity {

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_main);

		String title = getIntent().getStringExtra("extra_first");
		String url = getIntent().getStringExtra("extra_second");

		setTitleText(title);
		ProgressBar progress = (ProgressBar) findViewById(R.id.pb);
		progress.setMax(100);

		RLWebView webView = (RLWebView) findViewById(R.id.webview);
		webView.init(-1);
		webView.loadUrl(url);

		webView.setWebviewLoadProgressListener(new WebProgressListener(this,
				progress));
	}
}
