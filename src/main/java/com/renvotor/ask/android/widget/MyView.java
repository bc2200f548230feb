/*
 * Draws a three-band slide gesture inside a rounded border: a top-left diagonal, a horizontal bar
 * and a steep diagonal, which the user drags along in that order. computeGeometry turns the view
 * size into band edges and start and end points on the first draw. onTouchEvent advances state as
 * each band is finished. onDraw fills the finished bands and animates a hint along the rest,
 * posting message 2 so that MyViewRedrawHandler redraws the view about every 33 ms. Finishing the
 * third band calls the OnCompleteListener.
 */
package com.renvotor.ask.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renvotor.ask.android.R;

/**
 * 
 *滑动控制类
 */
public class MyView extends View {
	
	/**
	 * These hold the line and the end point of the band chosen on ACTION_DOWN; ACTION_MOVE
	 * measures the finger against them.
	 */
	private Point touchAnchor;
	private Point touchAnchorEnd;
	private float touchSlope;
	private float touchIntercept;

	private Context context = null;
	private Paint paint = null;
	private Paint selectedPaint = null;
	
	/**
	 * Moving edges of the highlight fills, advanced 5 px per idle frame. topFillX and rightFillX are
	 * x coordinates; bottomFillY is a y coordinate that grows toward height - 38.
	 */
	private float topFillX = 0;
	private float rightFillX = 0;
	private float bottomFillY = 0;

	/**
	 * needsReset makes the next onDraw return the three fill edges to their start positions.
	 * pendingState tracks the hint animation apart from state: it steps through 0x100, 0x110 and
	 * 0x111 as each fill reaches its end, and MyViewRedrawHandler then rewinds it to state.
	 */
	boolean needsReset = true;
	int pendingState = 0;
	
	private boolean needsLayout = true;

	/**
	 * Records which bands the finger has completed: 0 for none, 0x100 after the top band, 0x110
	 * after the right band and 0x111 after the bottom band; no other value is assigned.
	 */
	int state = 0;
	
	//左上角斜率和纵坐标截距
    float slope1 = 0;
    float intercept1 = 0;
    
    float slope2 = 0;
    float intercept2 = 0;
    
    //斜线斜率和纵坐标截距
    float slope3 = 0;
    float intercept3 = 0;
    
    float slope4 = 0;
    float intercept4 = 0;
    
    float slope5 = 0;
    float intercept5 = 0;
    
    float slope6 = 0;
    float intercept6 = 0;
    
	//行为线两个端点
    Point line1Start;
    Point line1End;
    Point line2Start;
    Point line2End;
    Point line3Start;
    Point line3End;
    
	/**
	 * touchInRange is set when a press starts near the band's start and is cleared when the finger
	 * strays from the line; touching lasts from down to up; releasePending makes the next frame
	 * reset the fills and wait 2000 ms.
	 */
	private boolean touchInRange = false;
	private boolean touching = false;
	private boolean releasePending = false;
	
	/**
	 * Cleared when a band is completed, so one press completes at most one band and the next band
	 * needs a new ACTION_DOWN.
	 */
	private boolean pressed = false;
	
	private Handler redrawHandler = new MyViewRedrawHandler(this);
	
	private OnCompleteListener completeListener = null;
	
	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}
	public void setOnCompleteListener(OnCompleteListener listener) {
		completeListener = listener;
	}

	/**
	 * 两点距离的平方
	 */
	private int distanceSquared(Point p1, Point p2) {
		// Callers compare this against 50 * 100 = 5000, which is a radius of about 70.7 px, so no
		// square root is needed.
		return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
	}
	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(context.getResources().getColor(R.color.kr_color_yellow_s_bg));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(38f);
		
		selectedPaint = new Paint(paint);
		selectedPaint.setColor(context.getResources()
				.getColor(R.color.kr_color_yellow_bg));
	}
	/**
	 * 计算控制圆点的坐标
	 */
	private void computeGeometry() {
		
		//第一条线，左上角的线
		slope1 = (float) ((76 - this.getHeight() / 2)
				/ (0.4 * this.getWidth() - 76));
		intercept1 = (float) ((this.getHeight() / 2)
				- ((76 - this.getHeight() / 2) / (0.4 * this.getWidth() - 76)) * 76);

		slope2 = slope1;
		intercept2 = intercept1 + (float) (50 * Math.sqrt(slope1 * slope1 + 1));

		slope3 = (float) ((this.getWidth() - 76) / (0.59 * this.getWidth() - 0.38 * this
				.getWidth()));
		intercept3 = (float) (0.42 * this.getHeight() - 0.38 * this.getWidth()
				* slope3) - 50;

		slope4 = slope3;
		intercept4 = intercept3 + (float) (50 * Math.sqrt(slope3 * slope3 + 1));

		// 两条边线之间的中线
		slope5 = slope1;
		intercept5 = (intercept1 + intercept2) / 2;

		slope6 = slope3;
		intercept6 = (intercept3 + intercept4) / 2;
		// 计算控制点的位置
		line1Start = new Point((int) ((38f - intercept5) / slope5), 38);
		// Band 1 runs from the point where its midline meets y = 38 to the point where it meets x
		// = 38, which in the example is about (331, 38) to (38, 260).
		line1End = new Point(38, (int) (38f * slope5 + intercept5));

		line2Start = new Point(
				(int) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1,
				(int) ((this.getHeight() * 0.29f) + 25f));
		line2End = new Point(this.getWidth() - 38,
				(int) ((this.getHeight() * 0.29f) + 25f));

		line3Start = new Point((int) (((intercept6 - intercept2) / (slope2 - slope6))) - 1,
				(int) (slope2 * (intercept6 - intercept2) / (slope2 - slope6) + intercept2));
		line3End = new Point((int) ((this.getHeight() - 38 - intercept6) / slope6),
				this.getHeight() - 38);
		
		Log.e("distance","pa1.x="+line1Start.x+"  pa1.y="+line1Start.y);
		
		Log.e("distance", (slope5*291-147+intercept5)*(slope5*291-147+intercept5)/(slope5*slope5+1) + "");
		
	}
	/**
	 * 图形的绘制
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		
		if (needsLayout) {
			computeGeometry();
			needsLayout = false;
		}
		// 重置动画位置
		if (needsReset) {
			
			// Compute path coordinates.
			//左上角滑动
			topFillX = (38f - intercept1) / slope1;
			//右边滑动
			rightFillX = (float) ((this.getHeight() * 0.29 + 50 - intercept2)
					/ slope2) - 1;
			//斜线滑动
			bottomFillY = slope2 * (intercept3 - intercept2) / (slope2 - slope3)
					+ intercept2;

			needsReset = false;
		}
		// 背景图形
		Path bgPath = new Path();
		// 左上角控制板的路径
		bgPath.moveTo(((38f - intercept1) / slope1), 38);
		bgPath.lineTo(38, 38 * slope1 + intercept1);
		bgPath.lineTo(38, 38 * slope2 + intercept2);
		bgPath.lineTo(((38f - intercept2) / slope2), 38);
		bgPath.lineTo((38f - intercept1) / slope1, 38);

		canvas.drawPath(bgPath, paint);

		// 右边控制板的路径
		Path s2Path = new Path();
		// First we draw the long side.
		s2Path.moveTo(
				(float) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1,
				(this.getHeight() * 0.29f));
		s2Path.lineTo(this.getWidth() - 38, (this.getHeight() * 0.29f));
		s2Path.lineTo(this.getWidth() - 38, (this.getHeight() * 0.29f) + 50);
		s2Path.lineTo((float) ((this.getHeight() * 0.29 + 50 - intercept2) / slope2) - 1,
				(this.getHeight() * 0.29f) + 50);
		s2Path.lineTo((float) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1,
				(this.getHeight() * 0.29f));

		canvas.drawPath(s2Path, paint);
		
		// 斜线控制板的路径
		Path s3Path = new Path();
		s3Path.moveTo((intercept3 - intercept2) / (slope2 - slope3) - 1,
				slope2 * (intercept3 - intercept2) / (slope2 - slope3) + intercept2);
		s3Path.lineTo(((this.getHeight() - 38 - intercept3) / slope3),
				this.getHeight() - 38);
		s3Path.lineTo(((this.getHeight() - 38 - intercept4) / slope4),
				this.getHeight() - 38);
		s3Path.lineTo((intercept4 - intercept2) / (slope2 - slope4) - 1,
				slope2 * (intercept4 - intercept2) / (slope2 - slope4) + intercept2);
		s3Path.lineTo((intercept3 - intercept2) / (slope2 - slope3) - 1,
				slope2 * (intercept3 - intercept2) / (slope2 - slope3) + intercept2);

		canvas.drawPath(s3Path, paint);

		// The border at the end of the previous frame left selectedPaint as a 38 px stroke, so it
		// must be switched back to a fill here.
		selectedPaint.setStrokeWidth(1f);
		selectedPaint.setStyle(Paint.Style.FILL);
		if ((state & 0x111) == (0x110 | 0x001)) {
			// Draw bottom as pressed.
			bottomFillY = this.getHeight() - 38;

			Path pathBottom = new Path();
			pathBottom.moveTo((intercept3 - intercept2) / (slope2 - slope3) - 1,
					slope2 * (intercept3 - intercept2) / (slope2 - slope3) + intercept2);
			pathBottom.lineTo((bottomFillY - intercept3) / slope3, bottomFillY);
			pathBottom.lineTo((bottomFillY - intercept4) / slope4, bottomFillY);
			pathBottom.lineTo((intercept4 - intercept2) / (slope2 - slope4) - 1,
					slope2 * (intercept4 - intercept2) / (slope2 - slope4) + intercept2);
			pathBottom.lineTo((intercept3 - intercept2) / (slope2 - slope3) - 1,
					slope2 * (intercept3 - intercept2) / (slope2 - slope3) + intercept2);

			canvas.drawPath(pathBottom, selectedPaint);
		} else {
			// Touching or pending a release: reset the animation.
			if (touching || releasePending) {
				
				// While a finger is down or a release is pending, the fill of each unfinished band
				// snaps back to its start and is not drawn.
				bottomFillY = slope2 * (intercept3 - intercept2) / (slope2 - slope3)
						+ intercept2;
			} else {

				// The bottom hint waits until the right hint has set pendingState to 0x110, then
				// grows by 5 px each frame.
				if ((pendingState & 0x110) == (0x110)) {

					// Animate the bottom selection.
					if (bottomFillY >= this.getHeight() - 38) {
						bottomFillY = this.getHeight() - 38;

						// At H - 38, pendingState becomes 0x111; MyViewRedrawHandler then flags a
						// reset and rewinds pendingState to state, which restarts the hint cycle.
						if ((pendingState & 0x111) != (0x110 | 0x001)) {
							// If this is the last animation frame, set it as
							// the baseline.
							pendingState = (0x110 | 0x001);
						}

					} else {
						bottomFillY += 5;
					}
					
					Path pathSelectedBottom = new Path();
					
					pathSelectedBottom.moveTo((intercept3 - intercept2) / (slope2 - slope3)
							- 1,
							slope2 * (intercept3 - intercept2) / (slope2 - slope3) + intercept2);
					pathSelectedBottom.lineTo((bottomFillY - intercept3) / slope3,
							bottomFillY);
					pathSelectedBottom.lineTo((bottomFillY - intercept4) / slope4,
							bottomFillY);
					pathSelectedBottom.lineTo((intercept4 - intercept2) / (slope2 - slope4) - 1,
							slope2 * (intercept4 - intercept2) / (slope2 - slope4) + intercept2);
					pathSelectedBottom.lineTo((intercept3 - intercept2) / (slope2 - slope3) - 1,
							slope2 * (intercept3 - intercept2) / (slope2 - slope3) + intercept2);

					canvas.drawPath(pathSelectedBottom, selectedPaint);
				}
			}
		}
		// 右边的变化
		if ((state & 0x110) == (0x110)) {
			// Draw right side as pressed.
			rightFillX = this.getWidth() - 38;

			Path s2PathSelected = new Path();
			
			s2PathSelected.moveTo((float) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1, (this.getHeight() * 0.29f));
			s2PathSelected.lineTo(rightFillX, (this.getHeight() * 0.29f));
			s2PathSelected.lineTo(rightFillX, (this.getHeight() * 0.29f) + 50);
			
			// 终点
			s2PathSelected.lineTo((float) ((this.getHeight() * 0.29 + 50 - intercept2) / slope2) - 1, (this.getHeight() * 0.29f) + 50);
			
			s2PathSelected.lineTo((float) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1, (this.getHeight() * 0.29f));

			canvas.drawPath(s2PathSelected, selectedPaint);

		} else {
			// Do the animations out and back in.
			if (touching || releasePending) {

				rightFillX = (float) ((this.getHeight() * 0.29 + 50 - intercept2)
						/ slope2) - 1;
			} else {

				// This runs while pendingState has the 0x100 bit, so the right fill grows after
				// the top hint ends and stays full during the bottom hint.
				if ((pendingState & 0x100) == (0x100)) {
					
					if (rightFillX >= this.getWidth() - 38) {
						rightFillX = this.getWidth() - 38;

						if ((pendingState & 0x110) != (0x110)) {

							pendingState = (0x110);
						}

					} else {
						rightFillX += 5;
					}
					
					Path pathS2Selected = new Path();
					
					pathS2Selected.moveTo((float) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1,
							(this.getHeight() * 0.29f));
					pathS2Selected.lineTo(rightFillX, (this.getHeight() * 0.29f));
					pathS2Selected.lineTo(rightFillX, (this.getHeight() * 0.29f) + 50);
					// 终点
					
					pathS2Selected.lineTo((float) ((this.getHeight() * 0.29 + 50 - intercept2) / slope2) - 1,
							(this.getHeight() * 0.29f) + 50);
					pathS2Selected.lineTo((float) ((this.getHeight() * 0.29 - intercept2) / slope2) - 1,
							(this.getHeight() * 0.29f));

					canvas.drawPath(pathS2Selected, selectedPaint);
				}
			}
		}

		// top button.
		if ((state & 0x100) == (0x100)) {
			// Draw top as pressed.
			topFillX = 38;

			Path pathTop = new Path();
			pathTop.moveTo((38f - intercept1) / slope1, 38);
			pathTop.lineTo(topFillX, topFillX * slope1 + intercept1);
			pathTop.lineTo(topFillX, topFillX * slope2 + intercept2);
			pathTop.lineTo((38f - intercept2) / slope2, 38);
			pathTop.lineTo((38f - intercept1) / slope1, 38);

			canvas.drawPath(pathTop, selectedPaint);

		} else {
			// Do the animations out and back in.
			if (touching || releasePending) {

				topFillX = (38f - intercept1) / slope1;
			} else {
				Path pathSelectedTop = new Path();
				// The top hint has no pendingState gate. In the example it takes about 51 steps of
				// 5 px to go from x 290 to x 38, which is about 1.7 s at 33 ms per frame.
				if (topFillX <= 38) {
					topFillX = 38;

					if ((pendingState & 0x100) != (0x100)) {

						pendingState = (0x100);
					}

				} else {
					topFillX -= 5;
				}
				pathSelectedTop.moveTo((38f - intercept1) / slope1, 38);
				pathSelectedTop.lineTo(topFillX, topFillX * slope1 + intercept1);
				pathSelectedTop.lineTo(topFillX, topFillX * slope2 + intercept2);
				pathSelectedTop.lineTo((38f - intercept2) / slope2, 38);
				pathSelectedTop.lineTo((38f - intercept1) / slope1, 38);

				canvas.drawPath(pathSelectedTop, selectedPaint);
			}
		}

		selectedPaint.setStrokeWidth(38f);
		selectedPaint.setStyle(Paint.Style.STROKE);
		// The 38 px stroke is centered on a rectangle inset by 38, so the offsets of 38 used for
		// the band ends lie on the border's center line.
		canvas.drawRoundRect(new RectF(38, 38, this.getWidth() - 38,
				this.getHeight() - 38), 60f, 60f, selectedPaint);

		// Every frame, update at the framerate 30fps.
		redrawHandler.removeMessages(2);
		
		// The pending message 2 is removed first, so at most one frame is queued even when touches
		// call invalidate between frames. After a release, the next frame waits 2000 ms before the
		// hint resumes.
		if (releasePending) {
			releasePending = false;
			redrawHandler.sendEmptyMessageDelayed(2, 2000);
		} else {
			redrawHandler.sendEmptyMessageDelayed(2, 33);
		}
	}
	/**
	 * 点击事件的处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// Set up anchors and interceptors for touch handling.
			Point touchPoint;

			// The band is chosen from state: 0x110 selects band 3 on midline 6, 0x100 selects band
			// 2 on the horizontal midline, and 0 selects band 1 on midline 5. With 0x111, no
			// branch matches and the old anchors stay. The points come from computeGeometry, so a
			// draw must have run first.
			if ((state & 0x111) == (0x110)) {
				touchAnchor = line3Start;
				touchAnchorEnd = line3End;
				touchSlope = slope6;
				touchIntercept = intercept6;
			} else if ((state & 0x110) == (0x100)) {
				touchAnchor = line2Start;
				touchAnchorEnd = line2End;
				touchSlope = 0;
				touchIntercept = 0.29f * this.getHeight() + 25f;
			} else if ((state & 0x100) == (0x000)) {
				touchAnchor = line1Start;
				touchAnchorEnd = line1End;
				touchSlope = slope5;
				touchIntercept = intercept5;
			}

			touching = true;
			touchPoint = new Point((int) event.getX(), (int) event.getY());
			
			// The drag counts only if it starts within about 70.7 px of the band's start: a touch
			// 60 px from (331, 38) gives 3600 and is accepted, while one 80 px away gives 6400 and
			// is not.
			if (distanceSquared(touchAnchor, touchPoint) > (50 * 100)) {
				touchInRange = false;
			} else {
				touchInRange = true;
			}

			invalidate();
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			releasePending = true;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:			
			if (touchInRange) {
				// Clear touch if out of the boundary.
				// 触点到滑动线距离的平方
				
				if ((touchSlope * event.getX() - event.getY() + touchIntercept) * (touchSlope * event.getX() - event.getY() + touchIntercept) / (touchSlope * touchSlope + 1) > (50 * 100)) {
					// Once the finger's squared distance from the line exceeds 5000, the rest of
					// this drag is ignored until the next ACTION_DOWN.
					touchInRange = false;
				}

				// The band is completed when the finger comes within about 70.7 px of its end
				// point while the press is still armed.
				if (pressed
						&& distanceSquared(touchAnchorEnd, new Point((int) event.getX(), (int) event.getY())) <= (50 * 100)) {

					if ((state & 0x111) == (0x110)) {
						// Bottom button pressed.
						pressed = false;
						state = (0x110 | 0x001);
						pendingState = (0x110 | 0x001);
						// After the invalidate below, onDraw posts one more message 2, which
						// MyViewRedrawHandler ignores because state is now 0x111, so the frame
						// loop stops.
						redrawHandler.removeMessages(2);
						
						if(completeListener!=null){
							completeListener.onComplete();
						}
					} else if ((state & 0x110) == (0x100)) {
						// Right button pressed.
						pressed = false;
						state = (0x110);
						pendingState = (0x110);
					} else if ((state & 0x100) == (0x000)) {
						// Top button pressed.
						
						pressed = false;
						
						state = (0x100);
						pendingState = (0x100);
					}
					invalidate();
				}
			}
			break;
		}
		return true;
	}
	
}
