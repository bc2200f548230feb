/*
 * Drag rules for RLDragLayout: any child may be captured, the slide view follows drags of either
 * child, and the layout's offset stays within 0..dragRange. Every move lays the views out again
 * from the offset and reports progress; a release settles the layout open or closed.
 */
package com.sollatro.lib.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {

	final RLDragLayout dragLayout;

	DragCallback(RLDragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return true;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// Clamping tests the stored offset plus dx, not left; e.g. offset 100 and dx -150 give
		// -50, so left becomes 0, while in-range values leave left as given.
		int newOffset = dragLayout.offset + dx;
		if (newOffset < 0) {
			left = 0;
		} else if (newOffset > dragLayout.dragRange) {
			left = dragLayout.dragRange;
		}
		return left;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		// A non-zero range lets the helper start horizontal drags.
		return dragLayout.contentWidth;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top,
			int dx, int dy) {
		if (changedView == dragLayout.slideView) {
			dragLayout.offset = left;
		} else {
			dragLayout.offset += left;
		}
		if (dragLayout.offset < 0) {
			dragLayout.offset = 0;
		} else if (dragLayout.offset > dragLayout.dragRange) {
			dragLayout.offset = dragLayout.dragRange;
		}
		if (dragLayout.hasShadow) {
			dragLayout.shadowImage.layout(dragLayout.offset, 0,
					dragLayout.offset + dragLayout.contentWidth,
					dragLayout.contentHeight);
		}
		// A dragged content view is put back at 0 and the slide view placed at the offset instead.
		if (changedView == dragLayout.contentView) {
			dragLayout.contentView.layout(0, 0, dragLayout.contentWidth,
					dragLayout.contentHeight);
			dragLayout.slideView.layout(dragLayout.offset, 0, dragLayout.offset
					+ dragLayout.contentWidth, dragLayout.contentHeight);
		}
		dragLayout.dispatchProgress(dragLayout.offset);
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		if (xvel > 0) {
			dragLayout.open();
		} else if (xvel < 0) {
			dragLayout.close();
		} else {
			if (releasedChild == dragLayout.slideView) {
				// With no fling, the slide view opens past 30% of dragRange and the content view
				// past 70%; with dragRange 600 those are 180 and 420.
				if (dragLayout.offset > dragLayout.dragRange * 0.3) {
					dragLayout.open();
				} else {
					dragLayout.close();
				}
			} else if (releasedChild == dragLayout.contentView) {
				if (dragLayout.offset > dragLayout.dragRange * 0.7) {
					dragLayout.open();
				} else {
					dragLayout.close();
				}
			} else {
				dragLayout.close();
			}
		}
	}

}
