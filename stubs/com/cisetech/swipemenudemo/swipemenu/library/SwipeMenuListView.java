// Stand-in for the bundled SwipeMenuListView (com.cisetech.swipemenudemo copy, not served).
package com.cisetech.swipemenudemo.swipemenu.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the swipe-menu library. Callers give it no menu creator, so it acts as the
 * ListView it extends (adapter, item clicks, header count).
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
