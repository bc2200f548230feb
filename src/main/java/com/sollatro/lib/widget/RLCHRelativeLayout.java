/*
 * Slide-view container for RLDragLayout: while the layout is not closed, it takes every touch and
 * closes the layout when the finger lifts. When the layout is closed, touches behave as in
 * RelativeLayout.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RLCHRelativeLayout extends RelativeLayout {

	private RLDragLayout dragLayout;
	
	public RLCHRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RLCHRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be set before any touch arrives, since both touch handlers read it;
	 * RLDragLayout.onFinishInflate does this.
	 */
	public void setDragLayout(RLDragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(dragLayout.getState() != DragState.Close) {
			return true;
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(dragLayout.getState() != DragState.Close) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				dragLayout.close();
			}
			
			return true;
		}
		
		return super.onTouchEvent(event);
	}
}
