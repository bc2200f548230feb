/*
 * Lifecycle callbacks for one HttpRequest; the boolean returned by onResponse decides whether
 * onSuccess or onFailure follows.
 */
package com.sollatro.lib.http;

/**
 * What HttpTask calls: onStart and onSuccess/onFailure/onCancel on the UI thread, onResponse on the
 * worker thread, where true means success.
 */
public interface HttpCallback {

	void onStart(HttpRequest request, Object data);

	boolean onResponse(HttpRequest request, Object data);

	void onSuccess(HttpRequest request, Object data);

	void onFailure(HttpRequest request, Object data);

	void onCancel(HttpRequest request, Object data);
}
