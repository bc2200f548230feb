/*
 * Shows short toasts. The icon variant builds its own centered TextView with the drawable above
 * the text and centers the toast on screen; the other method names only forward.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts, with or without an icon above the text.
 */
public final class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void show(Context context, String text, int iconId) {
		// makeText still supplies the Toast object; its default view is replaced by setView below.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		// The second slot is the top drawable. An iconId of 0 leaves it empty, giving a centered
		// toast with text only.
		view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showWithIcon(Context context, String text, int iconId) {
		show(context, text, iconId);
	}

	public static void showIconToast(Context context, String text, int iconId) {
		show(context, text, iconId);
	}
}
