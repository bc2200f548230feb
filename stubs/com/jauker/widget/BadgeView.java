// Stand-in for BadgeView's com.jauker.widget.BadgeView (no registry serves it): a small red
// count label laid over the top-right corner of a target view. Text shows it; "0" or null hides it.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		// A plain red rectangle, where the library draws a rounded badge background.
		setBackgroundColor(Color.RED);
		setGravity(Gravity.CENTER);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		setVisibility(text == null || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
		super.setText(text, type);
	}

	/** Moves the badge onto the target, wrapping the target in a FrameLayout if its parent is none. */
	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (!(parent instanceof FrameLayout)) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			parent.addView(frame, index, params);
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			parent = frame;
		}
		parent.addView(this);
	}
}
