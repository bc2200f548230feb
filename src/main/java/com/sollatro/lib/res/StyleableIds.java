/*
 * Re-exports two positions in the PullToRefresh styleable array; they are indexes for reading a
 * TypedArray, not attribute ids.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

/**
 * Indexes into the PullToRefresh styleable attributes that PullToRefreshBase hands to
 * handleStyledAttributes.
 */
public final class StyleableIds {

	public static final int listViewExtrasEnabled = R.styleable.PullToRefresh_ptrListViewExtrasEnabled;
	public static final int scrollingWhileRefreshingEnabled = R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled;
}
