/*
 * Lets the user drag the parent view group downward. Past a third of this layout's height, the
 * parent scrolls off the bottom and OnFinishListener is called; otherwise it springs back.
 * onInterceptTouchEvent takes over a gesture once vertical travel exceeds touch slop while
 * horizontal travel stays within it. onTouchEvent then scrolls the parent by each finger delta,
 * and on release a Scroller runs that computeScroll advances frame by frame. The parent and the
 * height come from onLayout, so touches are handled only after layout.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class TopToBottomFinishLayout extends RelativeLayout {
	private OnFinishListener finishListener;
	
	//触屏事件的最小有效移动距离 
	private int touchSlop;
	
	private ViewGroup content;
	
	private Scroller scroller;
	
	/**
	 * Set when a release passes the threshold; computeScroll calls the listener when that scroll
	 * ends, or scrolls back if no listener is set.
	 */
	private boolean finishing;
	
	//上一次触摸点的Y坐标
	private int lastRawY;
	
	private int contentHeight;
	
	private boolean dragging;
	
	private int downRawY;
	
	private int downRawX;
	
	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.finishListener = onFinishListener;
	}
	

	public TopToBottomFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}
	
	public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	} 
	
	/**
	 * scroll out of the screen
	 */
	private void scrollOutAndFinish() {
		// 计算距离
		int distY = contentHeight + content.getScrollY();
		scroller.startScroll(0, content.getScrollY(), 0, - distY + 1, Math.abs(distY));
		postInvalidate();
	}
	
	/**
	 * scroll back
	 */
	private void scrollBack () {
		int dist = content.getScrollY();
		// Returns scrollY to 0 with a duration of one millisecond per pixel.
		scroller.startScroll(0, content.getScrollY(), 0, -dist, Math.abs(dist));
		postInvalidate();
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// The parent, not this layout, is what gets scrolled.
			content = (ViewGroup)getParent();
			contentHeight = getHeight();
		}
	}
	
	/**
	 * 
	 * 需要对 android　low level based widget ViewGroup Scrolling/Scroller 熟悉
	 */
	@Override
	public void computeScroll () {
		if (scroller.computeScrollOffset()) {
			content.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			// The finish check sits inside computeScrollOffset, so it fires on the last frame of
			// the scroll.
			if (scroller.isFinished() && finishing) {
				if (finishListener != null) {
					finishListener.onFinish();
				} else {
					scrollBack();
					finishing = false;
				}
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			downRawX = (int)event.getRawX();
			downRawY = lastRawY = (int)event.getRawY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			int rawY = (int)event.getRawY();
			int distY = rawY - downRawY;
			int distX = (int)event.getRawX() - downRawX;
			// Only a mainly vertical move, beyond slop vertically and within slop horizontally, is
			// taken from the children.
			if (Math.abs(distY) > touchSlop && Math.abs(distX) < touchSlop) {
				return true;
			}
			break;
		}
		
		return super.onInterceptTouchEvent(event);
	}
	

	/**
	 * 下拉超过三分之一高度时滑出并结束，否则回弹
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			break;
			
		case MotionEvent.ACTION_MOVE:
			int rawY = (int)event.getRawY();
			// 计算出偏差大小
			int off = lastRawY - rawY;
			lastRawY = rawY;
			int distY = rawY - downRawY;
			int distX = (int)event.getRawX() - downRawX;
			if (Math.abs(distY) > touchSlop && Math.abs(distX) < touchSlop) {
				dragging = true;
			}
			// Dragging applies only while the finger is at or below the point where it went down.
			if (distY >= 0 && dragging) {
				content.scrollBy(0, off);
			}
			break;
		
		case MotionEvent.ACTION_UP:
			dragging = false;
			// motion: scroll the page 1/3 screen out
			if (content.getScrollY() <= - contentHeight / 3) {
				finishing = true;
				scrollOutAndFinish();
			} else {
				scrollBack();
				finishing = false;
			}
			break;
		}
		
		// Consumes every event once the gesture belongs to this layout.
		return true;
	}
	
	public static interface OnFinishListener {
		public void onFinish();
	}
}
