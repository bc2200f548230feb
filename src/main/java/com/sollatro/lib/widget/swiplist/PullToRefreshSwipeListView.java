/*
 * Wraps a SwipeListView in the pull-to-refresh base, so one list can be pulled to refresh and
 * swiped. When the list-extras attribute is on, copies of the loading layouts are placed inside
 * the list as a header row and a footer row. onRefreshing hides the base layout at the pulled end,
 * shows the in-list copy and scrolls it into view, and onReset swaps them back. The footer row is
 * built in handleStyledAttributes but added only in the inner list's setAdapter, so attributes
 * must be handled before an adapter is set or no footer is added.
 */
package com.sollatro.lib.widget.swiplist;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.sollatro.lib.res.StyleableIds;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 下拉刷新，滑动菜单ListView扩展
 * 
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

	/**
	 * In-list copies of the base header and footer loading layouts; they stay null unless
	 * headerEnabled is true.
	 */
	private LoadingLayout headerLoadingLayout, footerLoadingLayout;
	private boolean headerEnabled;
	
	/**
	 * Package-visible so InternalListView.setAdapter can add it as the footer row.
	 */
	FrameLayout footerContainer;
	
	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected SwipeListView createListView(Context context, AttributeSet attrs) {
		final SwipeListView lv;
		// API 9 and up gets the subclass that also reports overscroll to OverscrollHelper; older
		// levels get the plain InternalListView.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			lv = new SdkApi9ListView(this, context, attrs);
		} else {
			lv = new InternalListView(this, context, attrs);
		}
		return lv;
	}
	
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	
	@Override
	protected void handleStyledAttributes(TypedArray attrs) {
		super.handleStyledAttributes(attrs);
		
		// Defaults to true when the layout does not set the list-extras attribute.
		headerEnabled = attrs.getBoolean(StyleableIds.listViewExtrasEnabled, true);
		if (headerEnabled) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
			
			FrameLayout headerContainer = new FrameLayout(getContext());
			headerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, attrs);
			headerLoadingLayout.setVisibility(View.GONE);
			headerContainer.addView(headerLoadingLayout, lp);
			// Passing false for isSelectable keeps the header row from being selected or clicked
			// like an item.
			getRefreshableView().addHeaderView(headerContainer, null, false);
			
			footerContainer = new FrameLayout(getContext());
			footerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, attrs);
			footerLoadingLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLoadingLayout, lp);
			
			// setScrollingWhileRefreshingEnabled(true) applies only when the layout leaves this
			// attribute unset, so an explicit XML value wins.
			if (!attrs.hasValue(StyleableIds.scrollingWhileRefreshingEnabled)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}
	
	protected SwipeListView createListViewWithId(Context context, AttributeSet attrs) {
		final SwipeListView listView = createListView(context, attrs);
		listView.setId(android.R.id.list);
		
		return listView;
	}
	
	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		return createListViewWithId(context, attrs);
	}
	
	@Override
	protected void onReset() {
		// Without the in-list layouts, only the base reset applies.
		if (!headerEnabled) {
			super.onReset();
			return;
		}
		
		LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		int selectionIdx, scrollTo;
		boolean isContentFillingScreen;
		
		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = footerLoadingLayout;
				// The target is the last row, and the count includes the header and footer rows.
				// Content fills the screen when the last visible position is within one row of it;
				// for example, count 20 with last visible 18 gives |18 - 19| = 1, which passes.
				selectionIdx = (getRefreshableView().getCount() - 1);
				scrollTo = getFooterSize();
				isContentFillingScreen = (Math.abs(getRefreshableView().getLastVisiblePosition() - selectionIdx) <= 1);
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = headerLoadingLayout;
				selectionIdx = 0;
				scrollTo = -getHeaderSize();
				isContentFillingScreen = (Math.abs(getRefreshableView().getFirstVisiblePosition() - selectionIdx) <= 1);
				break;
		}
		
		// Only runs if onRefreshing showed the in-list layout. It brings back the base layout's
		// views and hides the in-list copy.
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
			originalLoadingLayout.showInvisibleViews();
			listViewLoadingLayout.setVisibility(View.GONE);
			// Unless this is a manual refresh, this selects the end row and sets the scroll to the
			// base layout's full open size: -headerSize at the top, +footerSize at the bottom.
			if (isContentFillingScreen && getState() != State.MANUAL_REFRESHING) {
				getRefreshableView().setSelection(selectionIdx);
				setHeaderScroll(scrollTo);
			}
		}
		super.onReset();
	}
	
	@Override
	public void onRefreshing(boolean doScroll) {
		ListAdapter adapter = getRefreshableView().getAdapter();
		// Uses the base behaviour when extras are off, the loading view is not shown while
		// refreshing, or the list has no adapter or no items.
		if (!headerEnabled || !getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}
		
		// The base is told not to scroll, because the scroll is done below against the in-list
		// layout.
		super.onRefreshing(false);
		
		final LoadingLayout originalLoadingLayout, listViewLoadingLayout, oppositeLoadingLayout;
		final int scrollToHeight, selection;
		
		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = footerLoadingLayout;
				oppositeLoadingLayout = headerLoadingLayout;
				selection = getRefreshableView().getCount() - 1;
				scrollToHeight = getScrollY() - getFooterSize();
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = headerLoadingLayout;
				oppositeLoadingLayout = footerLoadingLayout;
				// Offsets the current scroll by the header size; for example, pulled to scrollY
				// -150 with a 120 px header gives -30.
				scrollToHeight = getScrollY() + getHeaderSize();
				selection = 0;
				break;
		}
		
		originalLoadingLayout.reset();
		originalLoadingLayout.hideAllViews();
		
		// Hide the list's loading layout at the opposite end
		oppositeLoadingLayout.setVisibility(View.GONE);
		// Now show the ListView Loading Layout
		listViewLoadingLayout.setVisibility(View.VISIBLE);
		listViewLoadingLayout.refreshing();
		
		// Scroll first, then jump the selection to the loading row, then smoothScrollTo(0).
		if (doScroll) {
			// Keeps the base from changing loading-layout visibility while the scroll below runs.
			disableLoadingLayoutVisibilityChanges();
			
			setHeaderScroll(scrollToHeight);
			getRefreshableView().setSelection(selection);
			smoothScrollTo(0);
		}
	}
	
	/**
	 * A SwipeListView that routes empty-view placement through the parent, and adds the parent's
	 * footer row once, on the first setAdapter.
	 */
	public static class InternalListView extends SwipeListView implements EmptyViewMethodAccessor {
		
		final PullToRefreshSwipeListView parentView;
		private boolean footerAdded = false;
		
		public InternalListView(PullToRefreshSwipeListView parentView, Context context, AttributeSet attrs) {
			super(context, attrs);
			this.parentView = parentView;
		}
		
		@Override
		public void setEmptyView(View emptyView) {
			// The parent decides where the empty view goes; it calls back into
			// setEmptyViewInternal(View).
			parentView.setEmptyView(emptyView);
		}
		
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
		
		@Override
		protected void dispatchDraw(Canvas canvas) {
			try {
				// An IndexOutOfBoundsException while drawing children is printed and swallowed
				// instead of propagating.
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
        	try {
				return super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
        	// Reached only after a swallowed IndexOutOfBoundsException; the touch is reported as
        	// not handled.
        	return false;
        }
		
		@Override
		public void setAdapter(ListAdapter adapter) {
			if (parentView.footerContainer != null) {
				// footerAdded keeps repeated setAdapter calls from adding the footer twice. Adding
				// it before super.setAdapter lets the list wrap the adapter together with the
				// footer.
				if (!footerAdded) {
					addFooterView(parentView.footerContainer, null, false);
					footerAdded = true;
				}
			}
			
			super.setAdapter(adapter);
		}
	}
	
	@TargetApi(9)
	final static class SdkApi9ListView extends InternalListView {
		
		final PullToRefreshSwipeListView parentView;
		
		public SdkApi9ListView(PullToRefreshSwipeListView parentView, Context context, AttributeSet attrs) {
			super(parentView, context, attrs);
			this.parentView = parentView;
		}
		
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(parentView, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			return returnValue;
		}
	}
}
