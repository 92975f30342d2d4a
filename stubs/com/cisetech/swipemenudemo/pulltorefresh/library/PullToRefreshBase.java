// Stand-in for the bundled Android-PullToRefresh's PullToRefreshBase (com.cisetech.swipemenudemo copy, not served).
package com.cisetech.swipemenudemo.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a loading header, the refreshable view and a loading footer. When the
 * refreshable view is at its start (or end) and the user pulls further, the layout follows the
 * finger; released past the header's height it refreshes: it keeps the header (footer) shown and
 * calls the listener until onRefreshComplete(). Children given in a layout go into the refreshable
 * view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull from either end is released past the header. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end that was pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerLayout;
    private final TextView footerLayout;
    private final int loadingHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;
    private boolean addingOwnViews;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        headerLayout = loadingView(context, "下拉刷新");
        footerLayout = loadingView(context, "上拉加载");
        addingOwnViews = true;
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addingOwnViews = false;
        setPadding(getPaddingLeft(), -loadingHeight, getPaddingRight(), -loadingHeight);
    }

    private static TextView loadingView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Makes the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (addingOwnViews) {
            super.addView(child, index, params);
        } else if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends the refresh: hides the header or footer again. */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLayout.setText("下拉刷新");
            footerLayout.setText("上拉加载");
            scrollTo(0, 0);
        }
    }

    private boolean isReadyForPull() {
        return (mode.permitsPullFromStart() && isReadyForPullStart())
                || (mode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    private boolean startDragIfPulled(float y) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        float dy = y - initialY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
        if (beingDragged) {
            initialY = y;
        }
        return beingDragged;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return beingDragged || (isReadyForPull() && startDragIfPulled(event.getY()));
            default:
                return beingDragged;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && !startDragIfPulled(event.getY())) {
                    return false;
                }
                int offset = Math.round((event.getY() - initialY) / FRICTION);
                if (pullingFromStart) {
                    offset = Math.max(0, offset);
                    headerLayout.setText(offset >= loadingHeight ? "松开刷新" : "下拉刷新");
                } else {
                    offset = Math.min(0, offset);
                    footerLayout.setText(-offset >= loadingHeight ? "松开加载" : "上拉加载");
                }
                scrollTo(0, -offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(getScrollY()) >= loadingHeight) {
                    startRefreshing(pullingFromStart);
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        if (fromStart) {
            headerLayout.setText("正在刷新...");
            scrollTo(0, -loadingHeight);
        } else {
            footerLayout.setText("正在加载...");
            scrollTo(0, loadingHeight);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
