/*
 * Treats a scroll as horizontal when its x distance is at least its y distance, equal distances
 * included; RLDragLayout requires this before intercepting.
 */
package com.sollatro.lib.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final RLDragLayout dragLayout;

	ScrollGestureListener(RLDragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return Math.abs(distanceY) <= Math.abs(distanceX);
	}
}
