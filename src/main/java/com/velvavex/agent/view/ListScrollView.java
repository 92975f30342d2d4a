/*
 * Scroll view that leaves gestures to a nested ListView registered with setListView. When an event
 * falls inside the list's on-screen bounds, the scroll view declines to intercept it, so the list
 * keeps the scroll; elsewhere the normal ScrollView interception applies.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ListScrollView extends ScrollView {
	private ListView listView;
	
	
	public ListScrollView(Context context) {
		super(context);
	}
	
	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isTouchInside(View view, MotionEvent ev) {
		float x = ev.getRawX();
		float y = ev.getRawY();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0], right = left + view.getWidth();
		int top = location[1], bottom = top + view.getHeight();
		// Raw screen coordinates are compared with the view's on-screen rectangle. The comparison
		// is strict, so touches on the border pixels count as outside.
		return left < x && x < right && top < y && y < bottom;
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(listView != null && isTouchInside(listView, ev)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
