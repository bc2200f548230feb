// Stand-in for SwipeListView's com.fortysevendeg.swipelistview.SwipeListView (no registry serves
// it): the project only uses it as a plain ListView, so it adds no swipe handling.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {
	/**
	 * Swipe attributes in attrs go unread here, unlike the library.
	 */
	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
