/*
 * Runs an HttpRequest on an AsyncTask and reports to an HttpCallback, passing along the activity
 * or fragment that started it. Construction immediately executes the task: onPreExecute shows the
 * optional loading indicator and calls onStart on the main thread. The background step checks
 * connectivity, sends the request and lets onResponse decide success. onPostExecute then delivers
 * onSuccess or onFailure and hides the loader, but only while the host is still alive.
 */
package com.sollatro.lib.http;

import android.app.Activity;
import android.app.Service;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.ui.BaseActivity;
import com.sollatro.lib.ui.BaseFragment;
import com.sollatro.lib.ui.BaseFragmentActivity;
import com.sollatro.lib.utils.Logger;

public class HttpTask extends AsyncTask<HttpRequest, Integer, Void> {

	private HttpRequest request;
	private HttpCallback callback;
	private Object context;
	/**
	 * Set only from onResponse's return value; it stays false when there is no network, so that
	 * case is reported as a failure.
	 */
	private boolean success = false;
	private boolean showLoading = true;
	private boolean cancelable = true;

	public HttpTask(HttpRequest request, HttpCallback callback, Activity c) {
		this(request, callback, c, false, true);
	}

	public HttpTask(HttpRequest request, HttpCallback callback, Activity c, boolean showLoading) {
		this(request, callback, c, showLoading, true);
	}

	/**
	 * Starts the task at the end of construction, so an instance cannot be executed again; the
	 * shorter constructors pass showLoading false unless given.
	 */
	public HttpTask(HttpRequest request, HttpCallback callback, Activity c, boolean showLoading, boolean cancelable) {
		this.request = request;
		this.callback = callback;
		this.context = c;
		this.showLoading = showLoading;
		this.cancelable = cancelable;
		this.execute(request);
	}

	public HttpTask(HttpRequest request, HttpCallback callback, Fragment c) {
		this(request, callback, c, false, true);
	}

	public HttpTask(HttpRequest request, HttpCallback callback, Fragment c, boolean showLoading, boolean cancelable) {
		this.request = request;
		this.callback = callback;
		this.context = c;
		this.showLoading = showLoading;
		this.cancelable = cancelable;
		this.execute(request);
	}

	protected Void requestInBackground(HttpRequest... vars) {

		boolean hasConnect = false;

		// A cached true is trusted; a cached false makes getNetworkType query the system again and
		// update the flag before the request is given up.
		if (NetworkState.isConnected()) {
			hasConnect = true;
		} else {
			NetworkState.getNetworkType(BaseApplication.getInstance());
			hasConnect = NetworkState.isConnected();
		}

		if (hasConnect) {
			HttpExecutor.sendRequest(request);
			// onResponse runs on the background thread, so it must not touch views.
			success = callback.onResponse(request, context);
		} else {
			Logger.debug("----network is disconnect--cancel http request--");
		}

		return null;
	}

	protected void logProgress(Integer... progresses) {
		Logger.debug(progresses);
	}

	@Override
	protected Void doInBackground(HttpRequest... vars) {
		return requestInBackground(vars);
	}

	@Override
	protected void onCancelled() {
		// When the task is cancelled this runs instead of onPostExecute, so handleResult is
		// skipped.
		callback.onCancel(request, context);
	}

	@Override
	protected void onPreExecute() {

		if (null != context && showLoading) {
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showLoading(cancelable);
			} else if (context instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) context).showLoading(cancelable);
			} else if (context instanceof BaseFragment) {
				((BaseFragment) context).showLoading(cancelable);
			}
		}
		callback.onStart(request, context);
	}

	/**
	 * A fragment counts as alive only while visible and an activity only while not finishing; a
	 * service always counts, any other type never. For a host that isn't alive, neither callback
	 * nor hideLoading runs.
	 */
	protected void handleResult(Void result) {

		if (null != context) {

			boolean hostAlive = false;

			if (context instanceof Fragment) {
				Fragment fragment = (Fragment) context;
				if (fragment.isVisible()) {
					hostAlive = true;
				} else {
					hostAlive = false;
				}
			} else if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					hostAlive = true;
				} else {
					hostAlive = false;
				}
			} else if (context instanceof Service) {
				hostAlive = true;
			} else {
				hostAlive = false;
			}


			if (hostAlive) {

				if (success) {
					callback.onSuccess(request, context);
				} else {
					callback.onFailure(request, context);
				}

				if (showLoading) {
					if (context instanceof BaseActivity) {
						((BaseActivity) context).hideLoading();
					} else if (context instanceof BaseFragmentActivity) {
						((BaseFragmentActivity) context).hideLoading();
					} else if (context instanceof BaseFragment) {
						((BaseFragment) context).hideLoading();
					}
				}
			} else {
				Logger.debug("-------不用执行onPostExecute方法了...");
			}

		} else {
			Logger.debug("------cxt------is---null--");
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		logProgress(progresses);
	}
	
}
