/*
 * A FrameLayout that slides its top child sideways over the first child, which grows and fades in
 * as the top one shrinks. A drag helper with DragCallback moves the slide view between 0 and
 * dragRange and stores its position in offset. dispatchProgress turns offset into a 0..1 fraction,
 * restyles the views and tells the listener about the drag and about opening and closing. open and
 * close animate, with computeScroll advancing each frame, while slideOpen and slideClose with
 * false jump straight to the end.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollatro.lib.res.DrawableIds;
import com.nineoldandroids.view.ViewHelper;

public class RLDragLayout extends FrameLayout {

    private Context context;
    private DragListener dragListener;

    /**
     * Found in onFinishInflate: content at index 0, the optional shadow at 1 and the slide view
     * after them; DragCallback reads and writes these fields directly.
     */
    RelativeLayout contentView;
    ImageView shadowImage;
    RLCHRelativeLayout slideView;

    int contentWidth;
    int contentHeight;
    int dragRange;
    /**
     * Left edge of the slide view in pixels, kept within 0..dragRange by DragCallback.
     */
    int offset;

    boolean hasShadow = true;

    private DragState state = DragState.Close;

    private ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;

    public RLDragLayout(Context context) {
        this(context, null);
    }

    public RLDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The context field is set only here, after the three-argument constructor returns;
        // onFinishInflate needs it to create the shadow.
        this.context = context;
    }

    public RLDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener(this));
        // dragCallback is already set here because field initializers run before the constructor
        // body.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    private ViewDragHelper.Callback dragCallback = new DragCallback(this);

    /**
     * Interpolates each 8-bit channel separately; at percent 0.5 from Color.BLACK to
     * Color.TRANSPARENT, alpha is 255 + (int)(-127.5) = 128, giving 0x80000000.
     */
    private Integer blendColor(float percent, Object s, Integer e) {
        int start = (Integer) s;
        int end = e;

        int startA = (start >> 24) & 0xff;
        int startR = (start >> 16) & 0xff;
        int startG = (start >> 8) & 0xff;
        int startB = start & 0xff;

        int endA = (end >> 24) & 0xff;
        int endR = (end >> 16) & 0xff;
        int endG = (end >> 8) & 0xff;
        int endB = end & 0xff;

        return (startA + (int) (percent * (endA - startA))) << 24
                | (startR + (int) (percent * (endR - startR))) << 16
                | (startG + (int) (percent * (endG - startG))) << 8
                | (startB + (int) (percent * (endB - startB)));
    }

    /**
     * At 0 the slide view is full size and the content view is half size, shifted left by
     * width/2.3 and invisible. At 1 the slide view is at 70% and the content view is full size,
     * unshifted and opaque. Needs a background drawable, whose filter fades from black to
     * transparent.
     */
    private void updateViews(float percent) {
        float scaleX = 1.0f - 0.3f * percent;
        float scaleY = 1.0f - 0.3f * percent;

        ViewHelper.setScaleX(slideView, scaleX);
        ViewHelper.setScaleY(slideView, scaleY);

        float right = contentView.getWidth();
        float eleWidth = contentView.getWidth();
        ViewHelper.setTranslationX(contentView, -right / 2.3f + (eleWidth / 2.3f) * percent);

        ViewHelper.setScaleX(contentView, 0.5f + 0.5f * percent);
        ViewHelper.setScaleY(contentView, 0.5f + 0.5f * percent);

        ViewHelper.setAlpha(contentView, percent);

        if (hasShadow) {
            ViewHelper.setScaleX(shadowImage, scaleX * 1.4f * (1.0f - 0.12f * percent));
            ViewHelper.setScaleY(shadowImage, scaleY * 1.85f * (1.0f - 0.12f * percent));
        }

        getBackground().setColorFilter(
                blendColor(percent, Color.BLACK, Color.TRANSPARENT), PorterDuff.Mode.SRC_OVER);
    }

    /**
     * Runs only with a listener set, so views are not restyled without one; e.g. offset 300 of 600
     * gives 0.5. last holds the state before getState recomputes it, so onClose or onOpen fires,
     * after onDrag, only on a change into that state.
     */
    void dispatchProgress(int offset) {
        if (dragListener != null) {
            float progress = (float) offset / dragRange;
            updateViews(progress);
            dragListener.onDrag(progress);

            DragState last = state;
            if (last != getState() && state == DragState.Close) {
                dragListener.onClose();
            } else if (last != getState() && state == DragState.Open) {
                dragListener.onOpen();
            }
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Recomputes and stores state from offset on every call, which dispatchProgress relies on.
     */
    public DragState getState() {
        if (offset == 0) {
            state = DragState.Close;
        } else if (offset == dragRange) {
            state = DragState.Open;
        } else {
            state = DragState.Drag;
        }
        return state;
    }

    public void slideOpen(boolean animation) {
        if (animation) {
            // smoothSlideViewTo returns true while motion remains; the invalidate leads to
            // computeScroll, which keeps settling until the motion is done.
            if (dragHelper.smoothSlideViewTo(slideView, dragRange, 0)) {
                ViewCompat.postInvalidateOnAnimation(RLDragLayout.this);
            }
        } else {
            slideView.layout(
                    dragRange,
                    0,
                    dragRange + contentWidth,
                    contentHeight);
            offset = dragRange;
            dispatchProgress(dragRange);
        }
    }

    public void open() {
        slideOpen(true);
    }

    public void slideClose(boolean animation) {
        if (animation) {
            if (dragHelper.smoothSlideViewTo(slideView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(RLDragLayout.this);
            }
        } else {
            slideView.layout(
                    0,
                    0,
                    contentWidth,
                    contentHeight);
            offset = 0;
            dispatchProgress(0);
        }
    }

    public void close() {
        slideClose(true);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (hasShadow) {
            shadowImage = new ImageView(context);
            shadowImage.setImageResource(DrawableIds.dragShadow);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Inserted at index 1 so it draws between the content and slide views.
            addView(shadowImage, 1, params);
        }
        // The casts expect a RelativeLayout first and an RLCHRelativeLayout after it, or they
        // throw ClassCastException.
        this.contentView = (RelativeLayout) getChildAt(0);
        this.slideView = (RLCHRelativeLayout) getChildAt(hasShadow ? 2 : 1);
        this.slideView.setDragLayout(this);

        contentView.setClickable(true);
        slideView.setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so the gesture detector sees an event only when the drag helper wants
        // to intercept; interception also needs a mostly horizontal scroll.
        return dragHelper.shouldInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The passed bounds are ignored; offset keeps the slide view where a drag left it when the
        // layout is laid out again.
        contentView.layout(0, 0, contentWidth, contentHeight);
        slideView.layout(offset, 0, offset + contentWidth, contentHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        // Drag range is 60% of the content's measured width, e.g. 1000 px gives 600.
        dragRange = (int) (contentWidth * 0.6f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Exceptions from the helper are printed and swallowed; false is returned in all
            // cases.
            dragHelper.processTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
