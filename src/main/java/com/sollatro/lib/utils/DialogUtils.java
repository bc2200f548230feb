/*
 * Builds a ChooseDialogFragment with args as its arguments but does not show it; the caller shows
 * it through a FragmentManager.
 */
package com.sollatro.lib.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sollatro.lib.dialog.ChooseDialogFragment;

public final class DialogUtils {

	/**
	 * A confirm dialog fragment; args holds its "content", "title", "ok" and "cancel" texts.
	 */
	public static DialogFragment createDialogFragment(Context context, Bundle args) {
		ChooseDialogFragment fragment = new ChooseDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
