package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * XListView under a collapsing header. The header, background and title bar are views of the
 * screen's own layout, handed in with setHeaderView, setBackgroundView and setTitleBarView.
 * Dragging the list up while it shows its first row shrinks the header down to nothing before
 * the rows scroll; dragging it down at the top grows the header back to its first height. The
 * background fades out and the title bar fades in as the header shrinks. The state listener hears
 * when the header has collapsed or come back, and every touch.
 */
public class XListView1 extends XListView {

    private View headerView;
    private View backgroundView;
    private View titleBarView;
    /** The header's height when it was handed in: the height it grows back to. */
    private int headerHeight;
    private int currentHeight;
    private boolean headerHidden;
    private float lastY = -1;
    private ListViewStateListener stateListener;

    public XListView1(Context context) {
        super(context);
    }

    public XListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoLoadEnabled(boolean enable) {
        setAutoLoadEnable(enable);
    }

    /**
     * The view above the list that collapses. Its layout params' height, when fixed, is the full
     * height; otherwise its measured height once laid out.
     */
    public void setHeaderView(View view) {
        headerView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        headerHeight = params != null && params.height > 0 ? params.height : view.getHeight();
        currentHeight = headerHeight;
    }

    public void setBackgroundView(View view) {
        backgroundView = view;
    }

    public void setTitleBarView(View view) {
        titleBarView = view;
        if (titleBarView != null) {
            titleBarView.setAlpha(0f);
        }
    }

    public void setScrollStateListener(ListViewStateListener listener) {
        stateListener = listener;
    }

    /** Brings the header back to its full height. */
    public void resetHeader() {
        setHeaderHeight(headerHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stateListener != null) {
            stateListener.onTouchEvent(ev);
        }
        if (headerView != null && headerHeight > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastY == -1) {
                        lastY = ev.getRawY();
                    }
                    float deltaY = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    boolean atTop = getFirstVisiblePosition() == 0
                            && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                    // Up: the header gives way first. Down: only at the top of the rows.
                    if ((deltaY < 0 && currentHeight > 0) || (deltaY > 0 && atTop && currentHeight < headerHeight)) {
                        setHeaderHeight(currentHeight + (int) deltaY);
                        return true;
                    }
                    break;
                default:
                    lastY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        if (headerView == null) {
            return;
        }
        currentHeight = Math.max(0, Math.min(headerHeight, height));
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = currentHeight;
        headerView.setLayoutParams(params);
        float shown = headerHeight > 0 ? (float) currentHeight / headerHeight : 1f;
        if (backgroundView != null) {
            backgroundView.setAlpha(shown);
        }
        if (titleBarView != null) {
            titleBarView.setAlpha(1f - shown);
        }
        if (currentHeight == 0 && !headerHidden) {
            headerHidden = true;
            if (stateListener != null) {
                stateListener.onHeaderHidden();
            }
        } else if (currentHeight > 0 && headerHidden) {
            headerHidden = false;
            if (stateListener != null) {
                stateListener.onHeaderShown();
            }
        }
    }

    /** Told when the header has collapsed or come back, and of each touch on the list. */
    public interface ListViewStateListener {
        void onHeaderHidden();

        void onHeaderShown();

        void onTouchEvent(MotionEvent event);
    }
}
