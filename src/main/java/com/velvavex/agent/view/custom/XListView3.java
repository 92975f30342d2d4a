package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Chat list with pull-down refresh at the top (the chat pages older history there) and an
 * optional load-more at the bottom. A header line shows the pull state; stopRefresh() hides it.
 * The RefreshCallback hears each touch, release and scroll of the list.
 */
public class XListView3 extends ListView implements AbsListView.OnScrollListener {

    public interface PullListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface RefreshCallback {
        void onTouch();

        void onRelease();

        void onScroll();
    }

    /**
     * Finger travel is divided by this before it moves the header.
     */
    private static final float DRAG_RATIO = 1.8f;

    private TextView header;
    private int triggerHeight;
    private float lastY = -1;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean pullEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private PullListener pullListener;
    private RefreshCallback refreshCallback;

    public XListView3(Context context) {
        super(context);
        init(context);
    }

    public XListView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        triggerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉加载更多");
        header.setHeight(0);
        header.setPadding(0, 0, 0, 0);
        addHeaderView(header, null, false);
        super.setOnScrollListener(this);
    }

    public void setPullListener(PullListener listener) {
        this.pullListener = listener;
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
    }

    /**
     * Turns all pulling (refresh and load-more) on or off at once.
     */
    public void setPullEnabled(boolean enable) {
        this.pullEnabled = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * Ends a running refresh or load-more and hides the header.
     */
    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
        header.setText("下拉加载更多");
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        header.setHeight(Math.max(height, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                if (refreshCallback != null) {
                    refreshCallback.onTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullEnabled && pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || header.getHeight() > 0)) {
                    setHeaderHeight(header.getHeight() + (int) (deltaY / DRAG_RATIO));
                    header.setText(header.getHeight() > triggerHeight ? "松开加载更多" : "下拉加载更多");
                }
                break;
            default:
                lastY = -1;
                if (refreshCallback != null) {
                    refreshCallback.onRelease();
                }
                if (pullEnabled && pullRefreshEnabled && !refreshing && header.getHeight() > triggerHeight) {
                    refreshing = true;
                    header.setText("正在加载...");
                    setHeaderHeight(triggerHeight);
                    if (pullListener != null) {
                        pullListener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && pullEnabled && pullLoadEnabled && !loadingMore
                && getLastVisiblePosition() == getCount() - 1 && pullListener != null) {
            loadingMore = true;
            pullListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (refreshCallback != null) {
            refreshCallback.onScroll();
        }
    }
}
