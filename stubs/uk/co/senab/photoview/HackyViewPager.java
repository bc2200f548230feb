// Stand-in for PhotoView's sample class uk.co.senab.photoview.HackyViewPager (not part of the
// served PhotoView library): a ViewPager that ignores the IllegalArgumentException a multi-touch
// zoom can raise while it intercepts touches.
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
