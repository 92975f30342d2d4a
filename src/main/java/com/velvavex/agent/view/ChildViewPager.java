/*
 * Lets a horizontal pager nested inside a parent ViewPager keep swipes for itself, and hands them
 * back only when the user drags past its first or last page. On touch down it forbids the parent
 * from intercepting. A move of more than 5 px toward the outer edge of an end page lifts that ban,
 * and up or cancel always lifts it.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌套在父ViewPager中的ViewPager，滑到首页或末页时交还父ViewPager处理
 */
public class ChildViewPager extends ViewPager {

    private float downX;
    /**
     * 1 while the gesture is still held from the parent, 0 once it has been handed back, so the
     * edge check stops for the rest of that gesture.
     */
    private int dragState;
    /**
     * 上层ViewPager
     */
    public ViewPager parentPager;


    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置父ViewPager
     *
     * @param parentPager 父ViewPager
     */
    public void setParentPager(ViewPager parentPager) {
        // Must be set before any touch arrives, because dispatchTouchEvent calls the parent on
        // every event.
        this.parentPager = parentPager;
    }


    /**
     * 禁止父View的事件拦截处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float startX;
        float moveX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                parentPager.requestDisallowInterceptTouchEvent(true);//禁止上层ViewPager拦截
                dragState = 1;
                downX = startX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragState == 1) {
                    moveX = event.getX();
                    // For example, a touch down at x 100 that moves to 106 on page 0 is a 6 px
                    // rightward drag, so the parent may intercept and turn its own page.
                    if (moveX - downX > 5 && getCurrentItem() == 0) {
                        dragState = 0;
                        parentPager.requestDisallowInterceptTouchEvent(false);
                    }
                    // Needs a non-null adapter; a leftward drag of more than 5 px on the last page
                    // hands the gesture back the same way.
                    if (moveX - downX < -5 && getCurrentItem() == (getAdapter().getCount()) - 1) {
                        dragState = 0;
                        parentPager.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parentPager.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
}
