/*
 * Moves the whole layout with the finger by watching events as they pass through
 * onInterceptTouchEvent on their way to the children. For each move it adds the finger's travel to
 * the current bounds, keeps the result inside the screen width and the screen height less 50
 * pixels, and calls layout() with it. Because it returns the superclass result, the children still
 * receive the events.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DragViewGroup extends LinearLayout {

    public DragViewGroup(Context context) {
        this(context, null);
    }
    private int maxRight;
    private int maxBottom;

    public DragViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        {
            // 获取屏幕宽高
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The bounds come from the display metrics at construction and are not updated
            // afterwards.
            maxRight = metrics.widthPixels;
            maxBottom = metrics.heightPixels - 50;
        }
    }

    private int lastRawX;
    private int lastRawY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the group moves under the finger, so
                // coordinates local to it would shift with each layout call.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // rawY - lastRawY 移动的距离, 每次move 当前的y- 上一次的y lastY
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();

                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                int left = getLeft() + offsetX;
                int top = getTop() + offsetY;
                int right = getRight() + offsetX;
                int bottom = getBottom() + offsetY;

                // Each clamp keeps the size by moving the opposite edge too; e.g. left -15 with
                // width 200 becomes 0 to 200.
                if (left < 0) {   // 当组件的左位置 小于 0时，则不正常了
                    left = 0;   // 让组件位于0的位置
                    right = left + getWidth();  // 正常的右边位置 left + 组件宽度
                }
                if (right > maxRight) { // 当组件右位置 大于 屏幕最大宽度时，则不正常了
                    right = maxRight;   // 让组件右位置等于屏幕最大宽度，也就是靠右
                    left = right - getWidth();  // 正常的左边位置right - 组件宽度
                }

                // 判断 是否到达最上或者最下
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > maxBottom) {
                    bottom = maxBottom;
                    top = bottom - getHeight();
                }
                layout(left, top, right, bottom);

                // Saved again after each move so the next offset is measured from this event, not
                // from the press point.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
