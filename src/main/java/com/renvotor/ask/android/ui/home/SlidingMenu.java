/*
 * Side-menu container. Left and right menu views sit under a full-size content view, and a menu is
 * revealed by scrolling the content: negative scrollX reveals the left menu and positive reveals
 * the right. A shade layer follows the content 20 px behind it. Animation runs through a Scroller
 * polled in computeScroll. A horizontal drag past the touch slop in an enabled direction is
 * intercepted and followed in onTouchEvent, and on release the content settles open or closed by
 * velocity or the halfway point. toggle saves the enable flags, and closing restores them.
 */
package com.renvotor.ask.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.renvotor.ask.android.R;

public class SlidingMenu extends RelativeLayout {

	private View leftView;
	private View rightView;
	private View contentView;
	/**
	 * Because the content draws on top of it, this layer shows as a 20 px strip at the content's
	 * edge. With scrollX -240 the shade sits at -220.
	 */
	private RelativeLayout shadowLayout;
	
	private Scroller scroller;
	
	/**
	 * The screen size is read once at construction and sizes the shade layer.
	 */
	private int screenWidth;
	private int screenHeight;
	private int touchSlop;
	private Context context;

	/**
	 * Once a drag starts, lastX is updated on each move, so each event's delta is measured from
	 * the previous event.
	 */
	private float lastX, lastY;
	/**
	 * This is reset on each ACTION_DOWN and is what onInterceptTouchEvent returns.
	 */
	private boolean dragging = true;
	private VelocityTracker velocityTracker;
	
	//已经展开时：保存原来的状态
	private boolean savedLeftEnabled = true;
	private boolean savedRightEnabled = false;
	/**
	 * Set when toggle has overwritten the enable flags, and cleared on close together with
	 * restoring the saved flags.
	 */
	private boolean restoreLeftPending = false;
	private boolean restoreRightPending = false;
	
	// 控制是否做效果
	private boolean leftEnabled = true;
	/**
	 * These flags decide which side can be dragged and which menu ACTION_DOWN makes visible.
	 */
	private boolean rightEnabled = false;

	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		this.context = context;
		
		shadowLayout = new RelativeLayout(context);

		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// The context must be an Activity, or this cast throws ClassCastException.
		Display display = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
		android.widget.RelativeLayout.LayoutParams shadowParams = new android.widget.RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		shadowParams.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
		shadowLayout.setLayoutParams(shadowParams);
		
		
	}

	/**
	 * This returns 0 until the view is set and laid out, since getWidth is 0 before layout.
	 */
	private int getLeftWidth() {
		return leftView == null ? 0 : leftView.getWidth();
	}

	private int getRightWidth() {
		return rightView == null ? 0 : rightView.getWidth();
	}

	/**
	 * Only two states are acted on: scrollX 0 opens the menu and exactly -menuWidth closes it.
	 * With menuWidth 240, a position of -120 (during a drag or animation) or an open right menu
	 * leaves toggle doing nothing.
	 */
	public void toggle() {
		int menuWidth = leftView.getWidth();
		int currScrollX = contentView.getScrollX();
		if (currScrollX == 0) {
			leftView.setVisibility(VISIBLE);
			rightView.setVisibility(INVISIBLE);
			// smoothScrollTo takes a distance, not a target, so from 0 the content moves -240 and
			// ends at -240.
			smoothScrollTo(-menuWidth);
			
			// Left dragging is enabled even when MainActivity disabled both sides, so the open
			// menu can be dragged shut. The earlier flags come back when it closes.
			this.savedLeftEnabled = this.leftEnabled;
			this.savedRightEnabled = this.rightEnabled;
			this.restoreLeftPending = true;
			this.setMenuEnabled(true, false);
		} else if (currScrollX == -menuWidth) {
			// A distance of +menuWidth from -menuWidth brings the content back to 0.
			smoothScrollTo(menuWidth);
			if(this.restoreLeftPending){
				this.restoreLeftPending = false;
				this.setMenuEnabled(this.savedLeftEnabled, this.savedRightEnabled);
			}
		}
	}

	/**
	 * The distance is relative to the current scrollX, and the animation lasts 500 ms. invalidate
	 * leads to computeScroll on the next draw, which moves the views.
	 */
	void smoothScrollTo(int distance) {
		int startX = contentView.getScrollX();
		int startY = contentView.getScrollY();
		int duration = 500;
		scroller.startScroll(startX, startY, distance, startY, duration);
		invalidate();
	}

	/**
	 * The menu wraps its content, and that measured width is what toggle and the drag limits use.
	 */
	public void setLeftView(View view) {
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		leftView = view;
	}

	/**
	 * This only sets the flags, which take effect from the next touch. It neither moves the
	 * content nor touches the pending restore flags.
	 */
	public void setMenuEnabled(boolean canFromLeft, boolean canFromRight) {
		this.leftEnabled = canFromLeft;
		this.rightEnabled = canFromRight;
	}

	public void setRightView(View view) {
		LayoutParams rightViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightViewParams.addRule(ALIGN_PARENT_RIGHT);
		addView(view, rightViewParams);
		rightView = view;
	}

	/**
	 * Any nonzero scroll counts as open, including a partial drag or a running animation.
	 */
	public boolean isMenuOpen() {
		return contentView.getScrollX() != 0;
	}

	/**
	 * Call this after the two menu setters. bringToFront puts the content above the shade and
	 * above the menus only as they exist at this moment.
	 */
	public void setContentView(View view) {
		LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		android.widget.RelativeLayout.LayoutParams shadowParams = new android.widget.RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		shadowParams.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
		
		View shadowView = new View(context);
		shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_bg));
		shadowLayout.addView(shadowView,shadowParams);
		addView(shadowLayout, shadowParams);
		
		addView(view, contentParams);
		contentView = view;
		contentView.bringToFront();
		
	}

	/**
	 * The framework calls this while drawing. While the scroller runs, its position is copied to
	 * the content and shade, and invalidate requests the next frame. Once the scroller finishes,
	 * nothing moves.
	 */
	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = contentView.getScrollX();
				int oldY = contentView.getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				// Scrolls are skipped when the position has not changed.
				if (oldX != x || oldY != y) {
					if(contentView != null){
						contentView.scrollTo(x, y);
						if(x < 0){
							shadowLayout.scrollTo(x + 20, y);
						}else{
							shadowLayout.scrollTo(x - 20, y);
						}
					}
				}
				invalidate();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		float mx = ev.getX();
		float my = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = mx;
			lastY = my;
			dragging = false;
			// When both sides are enabled, the right menu ends up visible because its check runs
			// second.
			if (leftEnabled) {
				leftView.setVisibility(VISIBLE);
				rightView.setVisibility(INVISIBLE);
			}
			if (rightEnabled) {
				leftView.setVisibility(INVISIBLE);
				rightView.setVisibility(VISIBLE);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = mx - lastX;
			float adx = Math.abs(dx);
			float dy = my - lastY;
			float ady = Math.abs(dy);

			// Movement must pass the slop and be more horizontal than vertical. With a slop of 16,
			// a move of dx 20 and dy 5 qualifies, while dx 20 and dy 25 does not.
			if (adx > touchSlop && adx > ady) {
				// With left enabled, a drag starts when the menu is already partly open (either
				// direction) or on a rightward pull from closed. The right branch mirrors this and
				// is checked only when left is off.
				if (leftEnabled) {
					if (contentView.getScrollX() < 0) {
						dragging = true;
						// Resetting lastX where the drag starts keeps the first move in
						// onTouchEvent from jumping by the slop distance.
						lastX = mx;

					} else if (dx > 0) {
						dragging = true;
						lastX = mx;
					}

				} else if (rightEnabled) {
					if (contentView.getScrollX() > 0) {
						dragging = true;
						lastX = mx;
					} else if (dx < 0) {
						dragging = true;
						lastX = mx;
					}
				}
			}

			break;

		default:
			break;
		}

		return dragging;
	}

	/**
	 * After the ACTION_DOWN checks, the gesture is consumed. A new touch aborts a running
	 * animation so the finger takes over from the current position.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			lastY = y;

			// When the left menu is fully open, a down inside its width is declined, so this view
			// receives no further events for that gesture. The next check does the same for a
			// fully open right menu.
			if ((contentView.getScrollX() == -getLeftWidth())
					&& lastX < getLeftWidth()) {
				return false;
			}
			if ((contentView.getScrollX() == getRightWidth())
					&& lastX > getLeftWidth()) {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// dx is positive when the finger moves left, which raises scrollX, so the content
				// follows the finger.
				float dx = lastX - x;
				lastX = x;
				float newX = contentView.getScrollX() + dx;

				// These limits stop the content from crossing 0 into the disabled side. With left
				// enabled, scrollX -10 and a 30 px move to the left give 20, which is clamped to
				// 0.
				if (leftEnabled && newX > 0) {
					newX = 0;
				}
				if (rightEnabled && newX < 0) {
					newX = 0;
				}

				// While the left menu is opening further, scrolling stops at its width. With width
				// 240, scrollX -230 and a 30 px move to the right give -260, which becomes -240.
				// The block below mirrors this for the right menu.
				if (contentView.getScrollX() < 0 && dx < 0) {
					if (newX > 0) {
						newX = 0;
					} else if (newX < -getLeftWidth()) {
						newX = -getLeftWidth();
					}
				}
				if (contentView.getScrollX() > 0 && dx > 0) {
					if (newX < 0) {
						newX = 0;
					} else if (newX > getRightWidth()) {
						newX = getRightWidth();
					}
				}
				if(contentView != null){
					contentView.scrollTo((int) newX, contentView.getScrollY());
					// The shade follows with the same 20 px offset that computeScroll uses.
					if(newX < 0){
						shadowLayout.scrollTo((int) newX + 20, contentView.getScrollY());
					}else{
						shadowLayout.scrollTo((int) newX - 20, contentView.getScrollY());
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			if (dragging) {

				VelocityTracker vt = velocityTracker;
				// Velocity is in pixels per 100 ms, so the threshold of 50 compares against that
				// unit. A positive value means the finger moved right.
				vt.computeCurrentVelocity(100);

				float xVelocity = vt.getXVelocity();
				int dx = 0;

				int sx = contentView.getScrollX();
				int velocityThreshold = 50;
				
				// On the left side, a fast move right opens fully, a fast move left closes, and a
				// slower release uses the halfway point. With width 240, a release at -130 gives
				// dx -110 and the menu opens; at -100 it gives dx 100 and the menu closes. Closing
				// restores the flags saved by toggle.
				if (sx <= 0 && leftEnabled) {
					if (xVelocity > velocityThreshold) {
						dx = -getLeftWidth() - sx;
					} else if (xVelocity < -velocityThreshold) {
						dx = -sx;
						if(this.restoreLeftPending){
							this.restoreLeftPending = false;
							this.setMenuEnabled(this.savedLeftEnabled, this.savedRightEnabled);
						}
					} else {
						if (sx < -getLeftWidth() / 2) {
							dx = -getLeftWidth() - sx;
						} else if (sx >= -getLeftWidth() / 2) {
							dx = -sx;
							if(this.restoreLeftPending){
								this.restoreLeftPending = false;
								this.setMenuEnabled(this.savedLeftEnabled, this.savedRightEnabled);
							}
						}
					}
				}
				// This mirrors the left side. When sx is 0 and both sides are enabled, this block
				// runs too and its dx replaces the left one.
				if (sx >= 0 && rightEnabled) {
					if (xVelocity < -velocityThreshold) {
						dx = getRightWidth() - sx;
					} else if (xVelocity > velocityThreshold) {
						dx = -sx;
						if(this.restoreRightPending){
							this.restoreRightPending = false;
							this.setMenuEnabled(this.savedLeftEnabled, this.savedRightEnabled);
						}
					} else {
						if (sx > getRightWidth() / 2) {
							dx = getRightWidth() - sx;
						} else if (sx <= getRightWidth() / 2) {
							dx = -sx;
							if(this.restoreRightPending){
								this.restoreRightPending = false;
								this.setMenuEnabled(this.savedLeftEnabled, this.savedRightEnabled);
							}
						}
					}
				}
				// dx stays 0 when neither block applies, so the content stays where it is.
				smoothScrollTo(dx);
			}

			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * This applies only when this container itself is scrolled. The content and shade are scrolled
	 * through their own scrollTo. postInvalidate can be called from any thread.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}
}
