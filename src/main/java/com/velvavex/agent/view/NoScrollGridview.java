/*
 * Grid view that measures to the full height of all its rows, so it shows every item without
 * scrolling inside itself.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridview extends GridView {

	
	public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	 @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	     // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
	     // largest size that fits. AT_MOST with that size lets the grid take as much height as its
	     // content needs.
	     int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
	     super.onMeasure(widthMeasureSpec, expandSpec);
	 }

	public NoScrollGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridview(Context context) {
		super(context);
	}

	
}
