/*
 * Extends the library pull-to-refresh list so that, right after construction, the main and sub
 * text views of both the header and footer loading layouts take the ColorIds.loadingTextColor
 * colour.
 */
package com.sollatro.lib.widget.swiplist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollatro.lib.res.ColorIds;
import com.sollatro.lib.res.ViewIds;
import com.sollatro.lib.utils.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新扩展ListView
 *
 */
public class WHTPullToRefreshListView extends PullToRefreshListView {

	public WHTPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextColors();
	}

	private void initTextColors() {
		// If a layout lacks one of these views, findViewById returns null and the setTextColor
		// call throws. The exception is logged, and views after that point keep their colours.
		try {
			TextView textView = (TextView) getHeaderLayout().findViewById(ViewIds.loadingText);
			textView.setTextColor(this.getResources().getColor(ColorIds.loadingTextColor));
			TextView textView2 = (TextView) getHeaderLayout().findViewById(ViewIds.loadingSubText);
			textView2.setTextColor(this.getResources().getColor(ColorIds.loadingTextColor));
			TextView textView3 = (TextView) getFooterLayout().findViewById(ViewIds.loadingText);
			textView3.setTextColor(this.getResources().getColor(ColorIds.loadingTextColor));
			TextView textView4 = (TextView) getFooterLayout().findViewById(ViewIds.loadingSubText);
			textView4.setTextColor(this.getResources().getColor(ColorIds.loadingTextColor));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

}
