/*
 * Declares an empty container: it adds nothing to ViewGroup beyond its three constructors, and its
 * onLayout does nothing, so any children it holds are never given positions.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NumberSeekBar2 extends ViewGroup {
    public NumberSeekBar2(Context context) {
        super(context);
    }

    public NumberSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
