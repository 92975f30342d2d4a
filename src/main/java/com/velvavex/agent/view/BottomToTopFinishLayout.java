/*
 * Swipe-up-to-dismiss container: a mostly vertical drag scrolls the parent view's content upward,
 * and on release a Scroller animates either to the full height or back to zero.
 * onInterceptTouchEvent records the down point and claims the gesture once vertical travel passes
 * the touch slop while horizontal travel stays under it; onTouchEvent then moves the parent by
 * each step's delta. computeScroll applies each animation frame to the parent and calls the
 * OnFinishListener after a finishing animation ends. Touch and scroll handling use the parent and
 * height captured in onLayout, so they expect a completed layout.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class BottomToTopFinishLayout extends RelativeLayout {

    /**
     * 第一次ACTION_DOWN X值
     */
    private int downX;
    /**
     * 第一次ACTION_DOWN Y值
     */
    private int downY;
    /**
     * 最后移动到的Y值，用作计算移动的偏移量
     */
    private int lastY;

    /**
     * 控件高度
     */
    private int contentHeight;

    /**
     * 滚动类
     */
    private Scroller scroller;

    /**
     * 是否正在拖动
     */
    private boolean dragging;

    /**
     * 滚动结束后是否finish：滚动距离达到contentHeight/3时为true，否则回滚到0点
     */
    private boolean finishing;

    private int touchSlop;

    private OnFinishListener listener;

    private ViewGroup parentView;

    public BottomToTopFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public BottomToTopFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            parentView = (ViewGroup) getParent();
            // This height sets both the dismiss threshold (a third of it) and the end point of the
            // finishing scroll.
            contentHeight = getHeight();
        }
    }

    private void resetPosition() {
        int scrollHeight = parentView.getScrollY();
        // Animates the parent's scrollY back to 0 at one millisecond per pixel: from 200 the
        // scroll takes 200 ms.
        scroller.startScroll(0, parentView.getScrollY(), 0, -scrollHeight, Math.abs(scrollHeight));
        postInvalidate();
    }

    private void scrollToFinish() {
        // Example with a height of 900 released at scrollY 350: scrollHeight is 550, so the parent
        // scrolls 549 px to 899 over 550 ms, one pixel short of the full height.
        int scrollHeight = contentHeight - parentView.getScrollY();
        scroller.startScroll(0, parentView.getScrollY(), 0, scrollHeight - 1, Math.abs(scrollHeight));
        postInvalidate();
    }

    public void setListener(OnFinishListener onFinishListener) {
        this.listener = onFinishListener;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves the parent and requests another draw, which calls computeScroll
            // again until the scroller finishes.
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                if (finishing) {
                    if (listener != null) {
                        listener.onFinish();
                    } else {
                        // Without a listener the content is animated back to the start, and
                        // finishing is cleared so this branch does not repeat.
                        resetPosition();
                        finishing = false;
                    }
                }
            }
        }
    }

    /**
     * 竖直拖动时拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                int moveX = (int) event.getRawX();
                // Returning true takes the rest of the gesture from child views, which then
                // receive a cancel, and routes it to onTouchEvent.
                if (Math.abs(downY - moveY) > touchSlop && Math.abs(moveX - downX) < touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 手势
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                // With a height of 900, a release at scrollY 300 or more finishes and anything
                // less snaps back.
                if (parentView.getScrollY() >= contentHeight / 3) {
                    scrollToFinish();
                    finishing = true;
                } else {//不足1/3
                    resetPosition();
                    finishing = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                int moveX = (int) event.getRawX();
                // Delta from the previous move event: a finger moving up gives a negative dY, so
                // scrollBy(-dY) raises the parent's scrollY and moves the content up.
                int dY = moveY - lastY;
                lastY = moveY;
                if (Math.abs(downY - moveY) > touchSlop && Math.abs(moveX - downX) < touchSlop) {
                    dragging = true;
                }
                // Content moves only while the finger is at or above the down point; below it,
                // moves are ignored but lastY still tracks the finger.
                if (downY - moveY >= 0) {
                    if (dragging) {
                        parentView.scrollBy(0, -dY);
                    }
                }
                break;
        }
        // Consuming every event keeps the move and up events flowing here once the gesture has
        // started.
        return true;
    }

    public interface OnFinishListener {
        void onFinish();
    }

}
