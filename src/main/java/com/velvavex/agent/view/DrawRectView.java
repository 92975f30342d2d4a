/*
 * Draws a green outlined square centered where a finger presses, shrinks it on a timer while the
 * finger is down, and clears it on release, while passing each touch phase to an optional
 * TouchListener. The touch listener set in initPaint records the center, sets the drawing flag and
 * restarts shrinkTask through the Handler; onDraw reads armLength, touchX and touchY. The Handler
 * uses the Looper of the thread that constructed the view.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawRectView extends View {
    private Paint rectPaint;
    /**
     * armLength is half the square's side, since the square spans touchX and touchY plus or minus
     * armLength.
     */
    private int armLength = 300; // 四个边的长度在变化中，初始值是300，根据时间变换，最小是50
    private boolean drawing;
    /**
     * 触摸点的x
     */
    private float touchX;
    /**
     * 触摸点的y
     */
    private float touchY;
    private TouchListener touchListener;
    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();

        void onTouchMove(MotionEvent event);

        void onPointerDown(MotionEvent event);

        void onPointerUp();
    }
    private Handler handler = new Handler();

    public DrawRectView(Context context) {
        super(context);
        initPaint();
    }

    public DrawRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrawRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(2);
        rectPaint.setColor(Color.argb(255, 0, 255, 0));

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with ACTION_MASK strips the pointer index from multi-touch actions, so
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下
                        touchX = event.getX(0);
                        touchY = event.getY(0);
                        drawing = true;
                        if (touchListener != null) {
                            touchListener.onTouchDown();
                        }
                        // Resetting to 300 and removing any pending shrinkTask before scheduling
                        // makes a new press restart the countdown instead of running two chains at
                        // double speed. No redraw is requested here, so the square first appears
                        // at the next shrink step, with armLength 250.
                        armLength = 300;
                        handler.removeCallbacks(shrinkTask);
                        scheduleShrink();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 手指移动
                        if (touchListener != null) {
                            touchListener.onTouchMove(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 当手指离开屏幕时
                        if (touchListener != null) {
                            touchListener.onTouchUp();
                        }
                        drawing = false;
                        invalidate(); // 直接调用onDraw()，屏幕上没有矩形
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 有不止一个手指放在了屏幕上
                        if (touchListener != null) {
                            touchListener.onPointerDown(event);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // 有手指离开屏幕，但屏幕上还有手指
                        if (touchListener != null) {
                            touchListener.onPointerUp();
                        }
                        break;
                }
                return true; // 表明已处理这些事件
            }
        });

    }

    /**
     * Each run subtracts 50 and, while the result is above 50, redraws and reposts itself 100 ms
     * later. From 300 it requests redraws at 250, 200, 150 and 100, then stops with armLength at
     * 50 and no further redraw.
     */
    private Runnable shrinkTask = new Runnable() {
        @Override
        public void run() {
            armLength -= 50;
            if (armLength > 50) {
                invalidate();
                scheduleShrink();
            } else {
                handler.removeCallbacks(shrinkTask);
            }

        }
    };

    private void scheduleShrink() {
        handler.postDelayed(shrinkTask, 100);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            // Four 30-pixel marks point inward from the middle of each side before the outline is
            // drawn; all use the press point, since moves never update touchX or touchY.
            canvas.drawLine(touchX - armLength, touchY, touchX - armLength + 30, touchY, rectPaint);
            canvas.drawLine(touchX, touchY - armLength, touchX, touchY - armLength + 30, rectPaint);
            canvas.drawLine(touchX + armLength, touchY, touchX + armLength - 30, touchY, rectPaint);
            canvas.drawLine(touchX, touchY + armLength, touchX, touchY + armLength - 30, rectPaint);
            // 绘制矩形框
            canvas.drawRect(touchX - armLength, touchY - armLength, touchX + armLength, touchY + armLength, rectPaint);
        }
    }
}
