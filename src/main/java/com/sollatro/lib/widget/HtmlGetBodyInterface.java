/*
 * Exposed to page JavaScript; getBody forwards the HTML string to the listener and does nothing
 * when the listener is null.
 */
package com.sollatro.lib.widget;

import android.webkit.JavascriptInterface;

public class HtmlGetBodyInterface {

	private BodyListener listener;

	public HtmlGetBodyInterface(BodyListener listener) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void getBody(String html) {
		if (listener != null) {
			listener.onBodyReceived(html);
		}
	}
}
