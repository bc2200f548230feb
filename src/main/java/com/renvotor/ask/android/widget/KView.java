/*
 * Draws three bands inside a thick rounded border and lets the user trace them with a finger in a
 * fixed order: the diagonal at the top-left corner, then the horizontal bar at 29% of the height,
 * then the slanted band down to the bottom edge. Band geometry is computed once from the view
 * size. While no finger is down, each onDraw advances a fill animation over the bands and posts
 * message 2 on animHandler. Touch events move touchState through its stages and invalidate the
 * view, and completing the last band calls the OnRefreshListener.
 */
package com.renvotor.ask.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvotor.ask.android.R;

public class KView extends View {
    private Context context = null;//上下文，用于取得颜色资源

    private Paint fillPaint = null, strokePaint = null;//画笔
    private float leftSlideX = 0.0f; //左侧滑块X坐标
    private float rightSlideX = 0.0f; //右侧滑块X坐标
    private float bottomSlideY = 0.0f; //底部块Y坐标
    boolean firstDraw = true; //标记第一次进入画布，以便初始化相关计算参数

    /**
     * Takes the values 0, 0x100, 0x110 and 0x111 as the corner, bar and bottom fill animations
     * reach their ends. A completed drag also sets it to the new touchState value.
     */
    int animState = 0; //动画状态变量，记录各矩形填充动画的进度
    private boolean needsGeometry = true; //是否需要计算几何参数，首次绘制时计算


    /**
     * Takes the values 0, 0x100, 0x110 and 0x111, one step per band traced. A mask such as
     * (touchState & 0x110) == 0x100 matches exactly one stage.
     */
    int touchState = 0; //触摸状态变量，记录已完成拖动的矩形
    private Point startPoint, endPoint; //当前可拖动矩形的起点和终点
    Point leftTopPoint, leftBottomPoint; //触摸点1坐标
    Point rightTopPoint, rightBottomPoint; //触摸点2坐标
    Point midTopPoint, midBottomPoint; //触摸点3坐标
    private float startSlope; //当前拖动路径的斜率，用于判断手指是否偏离
    private float startOffset;  //当前拖动路径的Y位移量，用于判断手指是否偏离

    float leftSlope = 0.0f, leftOffset = 0.0f; //左侧DOWN型矩形斜率，位移量①
    float rightSlope = 0.0f, rightOffset = 0.0f; //右侧DOWN型矩形斜率，位移量②
    float lowerSlope = 0.0f, lowerOffset = 0.0f; //中间UP型矩形斜率，位移量①
    float lowerSlopeMirror = 0.0f, lowerOffsetMirror = 0.0f; //中间UP型矩形斜率，位移量②

    float startSlopeMirror = 0.0f; //第一条斜带中线斜率
    float midOffset = 0.0f; //第一条斜带中线位移

    float endSlope = 0.0f; //底部斜带中线斜率
    float midY = 0.0f; //底部斜带中线位移

    int barLength = 80;
    private int margin = 70;
    /**
     * 5000 square pixels is a radius of about 70.7 px. The same value bounds the hits on start and
     * end points and the allowed distance from the drag path.
     */
    private int touchRadiusSquared = 5000; //半径平方
    /**
     * Set on ACTION_DOWN only when the press lands within that radius of the current band's start.
     * It is cleared once the finger strays from the path, and moves are then ignored until the
     * next press.
     */
    private boolean touchNear = false;
    private boolean pressed = false;
    /**
     * Set on lift or cancel so that the next onDraw resets unfinished slides and delays the next
     * message by 2 s; onDraw clears it.
     */
    private boolean releasing = false;
    /**
     * Cleared when a band is completed, so one press can finish at most one band.
     */
    private boolean dragging = false;
    private Handler animHandler = new ViewRefreshHandler(this);
    private OnRefreshListener completeListener = null;

    public KView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        completeListener = listener;
    }

    private int distanceSquared(Point src, Point dst) {
        return (src.x - dst.x) * (src.x - dst.x) + (src.y - dst.y) * (src.y - dst.y);
    }

    /**
     * strokePaint copies fillPaint's antialiasing, style and width and differs only in color; it
     * paints the progress fills and the border.
     */
    private void initPaints() {
        //矩形画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.kr_color_yellow_s_bg));
        fillPaint.setStyle(Style.FILL);
        fillPaint.setStrokeWidth(margin);
        //边框及填充画笔
        strokePaint = new Paint(fillPaint);
        strokePaint.setColor(context.getResources().getColor(R.color.kr_color_yellow_bg));
    }

    /**
     * Lines are y = slope·x + offset in canvas pixels, with y growing downward. For a 1000×1000
     * view with margin 70, the inner corner-band edge runs through (140, 500) and (400, 140), so
     * leftSlope = (140 − 500)/(400 − 140) ≈ −1.385 and leftOffset = 500 + 140 × 1.385 ≈ 693.8.
     */
    private void computeGeometry() {
        //左侧DOWN型矩形
        leftSlope = (float) ((margin * 2 - (getHeight() / 2)) / (0.4 * getWidth() - (margin * 2)));
        leftOffset = (float) ((getHeight() / 2) - (margin * 2)  * ((margin * 2 - (getHeight() / 2)) / (0.4 * getWidth() - (margin * 2))));
        //右侧DOWN型矩形
        rightSlope = leftSlope;
        // Shifting a line by barLength·√(slope²+1) places the parallel line barLength away,
        // measured perpendicular. In the example that is 80 × 1.708 ≈ 136.7, so rightOffset ≈
        // 830.5.
        rightOffset = (leftOffset + (float) (barLength * Math.sqrt(leftSlope * leftSlope + 1f)));
        //中间UP型矩形①
        lowerSlope = (float) ((getHeight() - margin - (0.29 * getHeight())) / (0.6 * getWidth() - ((0.58 * getHeight() + barLength) / 2.0 - rightOffset) / rightSlope));
        lowerOffset = (float) (getHeight() - margin - lowerSlope * 0.6 * getWidth());
        //中间UP型矩形②
        lowerSlopeMirror = lowerSlope;
        lowerOffsetMirror = (lowerOffset + (float)(barLength * Math.sqrt(lowerSlope * lowerSlope + 1)));

        startSlopeMirror = leftSlope;
        // Averaging the two offsets gives each band's center line, which onTouchEvent uses as the
        // drag path.
        midOffset = (leftOffset + rightOffset) / 2;
        endSlope = lowerSlope;
        midY = (lowerOffset + lowerOffsetMirror) / 2;

        // The corner-band drag starts where its center line meets y = margin and ends where it
        // meets x = margin.
        leftTopPoint = new Point((int) ((margin - midOffset) / (startSlopeMirror)), margin);
        leftBottomPoint = new Point(margin, (int) (margin * startSlopeMirror + midOffset));

        // The bar drag runs right to left along y = 0.29H + 25, from the border to one pixel left
        // of where the outer corner-band line crosses y = 0.29H.
        rightTopPoint = new Point(getWidth() - margin, (int) ((getHeight() * 0.29f) + 25));
        rightBottomPoint = new Point((int) (((getHeight() * 0.29) - rightOffset) / rightSlope) - 1, (int) ((getHeight() * 0.29f) + 25));

        // This is where the slanted band's center line crosses the outer corner-band line, found
        // by equating the two line equations.
        midTopPoint = new Point((int) ((midY - rightOffset) / (rightSlope - endSlope)) - 1, (int) (rightSlope * (midY - rightOffset) / (rightSlope - endSlope) + rightOffset));
        midBottomPoint = new Point((int) ((getHeight() - margin - midY) / endSlope), getHeight() - margin);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setStrokeWidth(1);
        fillPaint.setStyle(Style.FILL);

        // 坐标系统约定，原点以画布左上角为准。
        if (needsGeometry) {
            computeGeometry();
            needsGeometry = false;
        }

        // Sets the starting slide positions for the fill animation: the far end of the corner
        // band, the border for the bar, and the top of the slanted band.
        if (firstDraw) {
            leftSlideX = (margin - leftOffset) / leftSlope;
            rightSlideX = getWidth() - margin;
            bottomSlideY = rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset;
            firstDraw = false;
        }
        //左侧DOWN型矩形
        Path leftPath = new Path();
        // Light base shapes for all three bands are drawn first; the progress fills below are
        // painted over them.
        leftPath.moveTo((margin - leftOffset) / leftSlope, margin); //初始坐标点
        leftPath.lineTo(margin, margin * leftSlope + leftOffset);   //左侧坐标点
        leftPath.lineTo(margin, margin * rightSlope + rightOffset); //右侧坐标点
        leftPath.lineTo((margin - rightOffset) / rightSlope, margin); //上部坐标点
        leftPath.lineTo((margin - leftOffset) / leftSlope, margin); //还原到左侧
        canvas.drawPath(leftPath, fillPaint);

        //右侧DOWN型矩形
        Path rightPath = new Path();

        rightPath.moveTo((float) (((getHeight() * 0.29) - rightOffset) / rightSlope) - 1, getHeight() * 0.29f); //初始坐标点
        rightPath.lineTo(getWidth() - margin, getHeight() * 0.29f); //右侧上方坐标点
        rightPath.lineTo(getWidth() - margin, getHeight() * 0.29f + barLength); //右侧下方坐标点
        rightPath.lineTo((float) (((getHeight() * 0.29 + barLength) - rightOffset) / rightSlope) - 1, getHeight() * 0.29f + barLength); //左侧下方坐标点
        rightPath.lineTo((float) ((getHeight() * 0.29 - rightOffset) / rightSlope) - 1, getHeight() * 0.29f); //还原到左侧
        canvas.drawPath(rightPath, fillPaint); //填充路径

        //中间UP型矩形
        Path lhsPath = new Path();
        // The top corners lie where each slanted edge meets the outer corner-band line; the bottom
        // corners lie on y = H − margin.
        lhsPath.moveTo((float) ((lowerOffset - rightOffset) / (rightSlope - lowerSlope)) - 1, rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset); //初始坐标点
        lhsPath.lineTo((float) ((getHeight() - margin - lowerOffset) / lowerSlope), getHeight() - margin ); //左侧下方坐标点
        lhsPath.lineTo((float) ((getHeight() - margin - lowerOffsetMirror) / lowerSlopeMirror), getHeight() - margin); //右侧下方坐标点
        lhsPath.lineTo((float) ((lowerOffsetMirror - rightOffset) / (rightSlope - lowerSlopeMirror)) - 1, rightSlope * (lowerOffsetMirror - rightOffset) / (rightSlope - lowerSlopeMirror) + rightOffset); //右侧上方坐标点
        lhsPath.lineTo((float) ((lowerOffset - rightOffset) / (rightSlope - lowerSlope)) - 1, rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset); //还原到左侧
        canvas.drawPath(lhsPath, fillPaint);

        // strokePaint ends each frame as a wide STROKE for the border, so it must be reset to a 1
        // px fill here. Without this, the progress fills would be drawn as thick outlines.
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Style.FILL);

        // Bands are painted in the order bottom, bar, corner. A traced band is drawn full;
        // otherwise a held or just-lifted finger resets its slide; otherwise its animation branch
        // runs.
        if ((touchState & 0x111) == 0x111) { //底部矩形已完成，整条填充
            bottomSlideY = getHeight() - margin;
            Path rhsPath = new Path();
            rhsPath.moveTo((float) ((lowerOffset - rightOffset) / (rightSlope - lowerSlope)) - 1, rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset); //初始坐标点
            rhsPath.lineTo((float) ((bottomSlideY - lowerOffset) / lowerSlope), bottomSlideY ); //滑块坐标点
            rhsPath.lineTo((float) ((bottomSlideY - lowerOffsetMirror) / lowerSlopeMirror), bottomSlideY); //滑块坐标点
            rhsPath.lineTo((float) ((lowerOffsetMirror - rightOffset) / (rightSlope - lowerSlopeMirror)) - 1, rightSlope * (lowerOffsetMirror - rightOffset) / (rightSlope - lowerSlopeMirror) + rightOffset); //右侧上方坐标点
            rhsPath.lineTo((float) ((lowerOffset - rightOffset) / (rightSlope - lowerSlope)) - 1, rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset); //还原到左侧
            canvas.drawPath(rhsPath, strokePaint);
        } else if (pressed || releasing) { //正在触摸或刚抬起，重置滑块位置
            bottomSlideY = rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset;
        } else if ((animState & 0x110) == 0x110) { //填充动画
            // The slide grows 10 px per frame until it reaches the bottom inset, and only then
            // does animState step to 0x111.
            if (bottomSlideY >= getHeight() - margin) {
                bottomSlideY = getHeight() - margin; //滑动到达指定位置
                if ((animState & 0x111) == 0x110) { //进入下一状态
                    animState = 0x111;
                }
            } else {
                bottomSlideY += 10; //动画变化
            }
            Path rhsPath = new Path();
            rhsPath.moveTo((float) ((lowerOffset - rightOffset) / (rightSlope - lowerSlope)) - 1, rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset); //初始坐标点
            rhsPath.lineTo((float) ((bottomSlideY - lowerOffset) / lowerSlope), bottomSlideY ); //滑块坐标点
            rhsPath.lineTo((float) ((bottomSlideY - lowerOffsetMirror) / lowerSlopeMirror), bottomSlideY); //滑块坐标点
            rhsPath.lineTo((float) ((lowerOffsetMirror - rightOffset) / (rightSlope - lowerSlopeMirror)) - 1, rightSlope * (lowerOffsetMirror - rightOffset) / (rightSlope - lowerSlopeMirror) + rightOffset); //右侧上方坐标点
            rhsPath.lineTo((float) ((lowerOffset - rightOffset) / (rightSlope - lowerSlope)) - 1, rightSlope * (lowerOffset - rightOffset) / (rightSlope - lowerSlope) + rightOffset); //还原到左侧
            canvas.drawPath(rhsPath, strokePaint);
        }

        if ((touchState & 0x110) == 0x110) { //右侧矩形已完成，整条填充
            rightSlideX = getWidth() - margin;
            Path rhsPath = new Path();
            rhsPath.moveTo((float) ((getHeight() * 0.29 - rightOffset) / rightSlope) - 1, getHeight() * 0.29f); //初始坐标点
            rhsPath.lineTo(rightSlideX, getHeight() * 0.29f); //滑块坐标点
            rhsPath.lineTo(rightSlideX, getHeight() * 0.29f + barLength); //滑块坐标点
            rhsPath.lineTo((float) (((getHeight() * 0.29 + barLength) - rightOffset) / rightSlope) - 1, getHeight() * 0.29f + barLength); //左侧下方坐标点
            rhsPath.lineTo((float) ((getHeight() * 0.29 - rightOffset) / rightSlope) - 1, getHeight() * 0.29f); //还原到左侧
            canvas.drawPath(rhsPath, strokePaint); //填充路径
        } else if (pressed || releasing) { //正在触摸或刚抬起，重置滑块位置
            rightSlideX = (float) (((getHeight() * 0.29 + barLength) - rightOffset) / rightSlope) - 1;
        } else if ((animState & 0x100) == 0x100) { //填充动画，从右向左
            // The bar fill moves left 10 px per frame and stops at the outer corner-band line at
            // the bar's lower edge; then animState steps to 0x110.
            if (rightSlideX <= (float) (((getHeight() * 0.29 + barLength) - rightOffset) / rightSlope - 1.0)) {
                rightSlideX = (float) (((getHeight() * 0.29 + barLength) - rightOffset) / rightSlope - 1.0); //滑动到达指定位置
                if ((animState & 0x110) == 0x100) { //进入下一状态
                    animState = 0x110;
                }
            } else {
                rightSlideX -= 10; //动画变化
            }
            Path rhsPath = new Path();
            rhsPath.moveTo(getWidth() - margin, getHeight() * 0.29f); //初始坐标点
            rhsPath.lineTo(getWidth() - margin, getHeight() * 0.29f + barLength); //右侧下方坐标点
            rhsPath.lineTo(rightSlideX, getHeight() * 0.29f + barLength); //滑块坐标点
            rhsPath.lineTo(rightSlideX, getHeight() * 0.29f); //滑块坐标点
            rhsPath.lineTo(getWidth() - margin, getHeight() * 0.29f); //还原到起点
            canvas.drawPath(rhsPath, strokePaint); //填充路径
        }

        if ((touchState & 0x100) == 0x100) {  //左侧矩形已完成，整条填充
            leftSlideX = margin;
            lhsPath = new Path();
            lhsPath.moveTo((margin - leftOffset) / leftSlope, margin); //初始坐标点
            lhsPath.lineTo(leftSlideX, leftSlideX * leftSlope + leftOffset); //左侧坐标点
            lhsPath.lineTo(leftSlideX, leftSlideX * rightSlope + rightOffset);//右侧坐标点
            lhsPath.lineTo((margin - rightOffset) / rightSlope, margin); //上部坐标点
            lhsPath.lineTo((margin - leftOffset) / leftSlope, margin); //还原到左侧
            canvas.drawPath(lhsPath, strokePaint);
        } else if (pressed || releasing) { //正在触摸或刚抬起，重置滑块位置
            leftSlideX = (margin - leftOffset) / leftSlope;
        } else { //填充动画
            // The corner band animates first, moving 6 px per frame toward x = margin while
            // animState lacks 0x100. In the example it goes from about 450 to 70, roughly 64
            // frames.
            if (!(leftSlideX <= margin) && (animState & 0x100) != 0x100) {
                leftSlideX -= 6; //动画变化
            } else {
                leftSlideX = margin; //滑动到达指定位置
                if ((animState & 0x100) == 0) {
                    animState = 0x100;
                }
            }
            lhsPath = new Path();
            lhsPath.moveTo((margin - leftOffset) / leftSlope, margin); //初始坐标点
            lhsPath.lineTo(leftSlideX, leftSlideX * leftSlope + leftOffset); //左侧坐标点
            lhsPath.lineTo(leftSlideX, leftSlideX * rightSlope + rightOffset);//右侧坐标点
            lhsPath.lineTo((margin - rightOffset) / rightSlope, margin); //上部坐标点
            lhsPath.lineTo((margin - leftOffset) / leftSlope, margin); //还原到左侧
            canvas.drawPath(lhsPath, strokePaint);
        }

        //边框
        strokePaint.setStrokeWidth(margin);
        strokePaint.setStyle(Style.STROKE);
        canvas.drawRoundRect(new RectF(margin, margin, getWidth() - margin,
                getHeight() - margin), 60, 60, strokePaint);

        // Any pending message 2 is removed before a new one is posted. Nothing is posted while a
        // finger is down; after a lift the delay is 2000 ms, otherwise 8 ms.
        animHandler.removeMessages(2);
        if (!pressed) {
            if (releasing) {
                releasing = false;
                animHandler.sendEmptyMessageDelayed(2, 2000l);
            } else {
                animHandler.sendEmptyMessageDelayed(2, 8l);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // The band to trace follows touchState: 0 selects the corner band, 0x100 the bar and 0x110
        // the slanted band. Each branch loads that band's end points and the line y = startSlope·x
        // + startOffset used as its path.
        case MotionEvent.ACTION_DOWN:
            //开启拖拉模式
            dragging = true;
            if ((touchState & 0x111) == 0x110) {
                startPoint = midTopPoint;
                endPoint = midBottomPoint;
                startSlope = endSlope;
                startOffset = midY;
            } else if ((touchState & 0x110) == 0x100) {
                startPoint = rightTopPoint;
                endPoint = rightBottomPoint;
                startSlope = 0;
                startOffset = (getHeight() * 0.29f) + 25;
            } else if ((touchState & 0x100) == 0) {
                startPoint = leftTopPoint;
                endPoint = leftBottomPoint;
                startSlope = startSlopeMirror;
                startOffset = midOffset;
            }
            pressed = true;
            // The squared distance is compared directly with touchRadiusSquared, so no square root
            // is needed. A press farther than about 70.7 px from the start makes every move of
            // that press ignored.
            if (distanceSquared(startPoint, new Point((int) event.getX(), (int) event.getY())) > touchRadiusSquared) {
                touchNear = false;
            } else {
                touchNear = true;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            //抬起恢复原始状态
            pressed = false;
            releasing = true;
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchNear) {
                //偏离拖动路径过远
                if (((startSlope * event.getX() - event.getY() + startOffset) * (startSlope * event.getX() - event.getY() + startOffset))
                        / (startSlope * startSlope + 1) > touchRadiusSquared)
                    touchNear = false;

                if (dragging) {
                    //到达终点，完成当前矩形
                    if (distanceSquared(endPoint, new Point((int) event.getX(), (int) event.getY())) <= touchRadiusSquared) {
                        // Reaching the end advances touchState and animState together by one
                        // stage, so the next press targets the next band.
                        if ((touchState & 0x111) == 0x110) {
                            dragging = false;
                            touchState = 0x111; //修改状态
                            animState = 0x111;
                            // When the last band is done, the pending message is dropped and the
                            // listener, if set, is notified.
                            animHandler.removeMessages(2);
                            if (completeListener != null) {
                                completeListener.onRefresh();
                            }
                        } else if ((touchState & 0x110) == 0x100) {
                            dragging = false;
                            touchState = 0x110; //修改状态
                            animState = 0x110;
                        } else if ((touchState & 0x100) == 0) {
                            dragging = false;
                            touchState = 0x100; //修改状态
                            animState = 0x100;
                        }
                        invalidate(); //重绘
                    }
                }
            }
            break;
        }
        // Returning true for ACTION_DOWN makes the view receive the rest of the gesture.
        return true; //true 表示事件已经被处理
    }
}
