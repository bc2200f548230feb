/*
 * One callback that takes the whole page HTML as a single string.
 */
package com.sollatro.lib.widget;

/**
 * Receives the page HTML that HtmlGetBodyInterface gets from JavaScript.
 */
public interface BodyListener {
	public void onBodyReceived(String html);
}
