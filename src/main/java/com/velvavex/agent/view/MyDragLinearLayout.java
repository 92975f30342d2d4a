/*
 * Lets the user drag any child freely and springs it back when released. A ViewDragHelper receives
 * all intercept and touch events. Its callback records the child's position at capture, returns
 * proposed positions unchanged so no axis or bound limits apply, and starts settling back to the
 * recorded position on release. computeScroll then advances that settle frame by frame until it
 * finishes.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MyDragLinearLayout extends LinearLayout {

    private ViewDragHelper dragHelper;


    public MyDragLinearLayout(Context context) {
        this(context, null);
    }

    public MyDragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDragLinearLayout(Context context, @Nullable AttributeSet
            attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            // The child's position at capture and the target on release; shared by the two
            // callbacks and overwritten by each new capture.
            private int capturedLeft, capturedTop;

            /**
             * 开始捕获View
             */
            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                capturedLeft = capturedChild.getLeft();
                capturedTop = capturedChild.getTop();
            }

            /**
             * 释放View，去往初始位置
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // settleCapturedViewAt only begins the animation; invalidate makes the next frame
                // call computeScroll, which moves the child.
                dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
                invalidate();
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;//所有的子View都可以拖动
            }

            @Override//可以移动的水平距离
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override//可以移动的垂直距离
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }
        });
    }

    /**
     * 让ViewDragHelper执行自动滚动
     */
    @Override
    public void computeScroll() {
        // continueSettling(true) moves one step and returns true while settling is still under
        // way; invalidating requests the next step.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture, so the helper keeps receiving MOVE and UP
        // events even when no child consumed the DOWN.
        return true;
    }
}
