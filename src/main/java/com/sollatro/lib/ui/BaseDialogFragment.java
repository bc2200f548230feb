/*
 * Base for the support-library dialog fragments; getDialogContext returns null while the fragment
 * is not attached to an activity.
 */
package com.sollatro.lib.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * 使用V4兼容包的DialogFragment基类
 */
public class BaseDialogFragment extends DialogFragment {

	/**
	 * The context dialogs are built on: the hosting activity.
	 */
	public Context getDialogContext() {
		return getActivity();
	}
}
