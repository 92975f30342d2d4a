package com.velvavex.agent.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.velvavex.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with a pull-down refresh header and a load-more footer (pull up, tap, or reach the
 * end when auto load is on). Tell it the results through {@link XListViewListener} and end each
 * with stopRefresh / stopLoadMore. It is its own scroll listener: a listener given to
 * setOnScrollListener is kept and called from here, and one that is an {@link OnScrollListener}
 * also hears when a scroll starts, goes on, stops and reaches the top or the bottom.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Pulling the footer up by more than this many pixels and releasing starts load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** Finger travel is divided by this, so the header or footer moves slower than the finger. */
    private static final float OFFSET_RADIO = 1.8f;
    /** A move of more than this many pixels between two touch events counts as a direction. */
    private static final int DIRECTION_SLOP = 10;

    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;

    private XListViewHeader header;
    private RelativeLayout headerContent;
    private TextView headerTime;
    private int headerHeight;

    private XListViewFooter footer;
    private boolean footerAdded = false;

    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private boolean pullLoadEnabled = false;
    private boolean loadingMore = false;
    private boolean autoLoadEnabled = false;
    private boolean autoRefreshEnabled = false;
    private boolean autoRefreshDone = false;
    private boolean noMoreData = false;
    private boolean showViewWhenNoData = true;

    private int totalItemCount;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastFirstVisible = -1;
    private int lastFirstTop;

    private XListViewListener listViewListener;
    private AbsListView.OnScrollListener scrollListener;
    private final List<OnScrollListener> extraScrollListeners = new ArrayList<>();
    private OnScrollActionListener scrollActionListener;
    private OnBarVisibilityListener barVisibilityListener;
    private OnScrollDirectionListener scrollDirectionListener;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super: the overridden setOnScrollListener only keeps the caller's listener.
        super.setOnScrollListener(this);
        setCacheColorHint(Color.TRANSPARENT);

        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        footer = new XListViewFooter(context);
        // Load more stays off until setPullLoadEnable(true).
        footer.hide();

        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter, so it is always the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefreshEnabled && !autoRefreshDone) {
            autoRefreshDone = true;
            post(new Runnable() {
                @Override
                public void run() {
                    autoRefresh();
                }
            });
        }
    }

    // ---- switches ----

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullRefreshEnabled(boolean enable) {
        setPullRefreshEnable(enable);
    }

    /**
     * Turns load more on (the footer shows "查看更多" and a tap on it loads) or off (the footer
     * hides). Turning it on also clears a "no more data" state.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            noMoreData = false;
            footer.show();
            footer.setState(XListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
        updateFooterForEmptyList();
    }

    public void setPullLoadEnabled(boolean enable) {
        setPullLoadEnable(enable);
    }

    /** Load more starts by itself when the list is scrolled to its last row. */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    /** Refresh starts by itself once the list is first shown (while pull refresh is on). */
    public void setAutoRefreshEnable(boolean enable) {
        autoRefreshEnabled = enable;
    }

    /**
     * Marks that the server has nothing more: the footer says so and load more stops. False
     * brings the "查看更多" footer back when load more is on.
     */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        loadingMore = false;
        if (noMore) {
            footer.show();
            footer.setState(XListViewFooter.STATE_NO_MORE);
            footer.setOnClickListener(null);
        } else if (pullLoadEnabled) {
            setPullLoadEnable(true);
        }
        updateFooterForEmptyList();
    }

    /** False hides the footer while the list has no rows of its own. */
    public void setShowViewWhenNoData(boolean show) {
        showViewWhenNoData = show;
        updateFooterForEmptyList();
    }

    private void updateFooterForEmptyList() {
        if (!showViewWhenNoData && getAdapter() != null
                && getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() <= 0) {
            footer.hide();
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    // ---- refresh and load more ----

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    /** Shows the refreshing header and calls onRefresh, as if the user had pulled. */
    public void autoRefresh() {
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        setSelection(0);
        int height = headerHeight > 0 ? headerHeight : headerContent.getLayoutParams().height;
        header.setVisibleHeight(height);
        startRefresh();
    }

    /** Starts a refresh now: the header shows "正在加载..." and onRefresh is called. */
    public void startRefresh() {
        refreshing = true;
        if (header.getVisibleHeight() == 0) {
            int height = headerHeight > 0 ? headerHeight : headerContent.getLayoutParams().height;
            header.setVisibleHeight(height);
        }
        header.setState(XListViewHeader.STATE_REFRESHING);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
        header.setState(XListViewHeader.STATE_NORMAL);
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setState(noMoreData ? XListViewFooter.STATE_NO_MORE : XListViewFooter.STATE_NORMAL);
        }
        resetFooterHeight();
    }

    /** Ends both a refresh and a load more. */
    public void stopLoad() {
        stopRefresh();
        stopLoadMore();
    }

    public void stopLoading() {
        stopLoad();
    }

    private void startLoadMore() {
        if (loadingMore || noMoreData || !pullLoadEnabled) {
            return;
        }
        loadingMore = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    // ---- scroll listeners ----

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnXScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null && !extraScrollListeners.contains(listener)) {
            extraScrollListeners.add(listener);
        }
    }

    public void setOnScrollActionListener(OnScrollActionListener listener) {
        scrollActionListener = listener;
    }

    public void setOnBarVisibilityListener(OnBarVisibilityListener listener) {
        barVisibilityListener = listener;
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        scrollDirectionListener = listener;
    }

    private List<OnScrollListener> xScrollListeners() {
        List<OnScrollListener> listeners = new ArrayList<>(extraScrollListeners);
        if (scrollListener instanceof OnScrollListener) {
            listeners.add(0, (OnScrollListener) scrollListener);
        }
        return listeners;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        int previous = scrollState;
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
        for (OnScrollListener listener : extraScrollListeners) {
            listener.onScrollStateChanged(view, state);
        }
        if (previous == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
            for (OnScrollListener listener : xScrollListeners()) {
                listener.onScrollStart();
                listener.onScrollStarted();
            }
            if (scrollActionListener != null) {
                scrollActionListener.onScrollStart();
            }
        } else if (state == SCROLL_STATE_IDLE && previous != SCROLL_STATE_IDLE) {
            for (OnScrollListener listener : xScrollListeners()) {
                listener.onScrollEnd();
                listener.onScrollEnded();
                listener.onScrollStop();
                listener.onScrollIdle();
            }
            if (scrollActionListener != null) {
                scrollActionListener.onScrollEnd();
            }
            if (barVisibilityListener != null) {
                barVisibilityListener.onIdle();
            }
            if (scrollDirectionListener != null) {
                scrollDirectionListener.onScrollStop();
            }
            if (autoLoadEnabled && getLastVisiblePosition() >= totalItemCount - 1) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count includes the header and footer rows.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        for (OnScrollListener listener : extraScrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollState == SCROLL_STATE_IDLE || visibleItemCount == 0) {
            return;
        }
        for (OnScrollListener listener : xScrollListeners()) {
            listener.onScrolling();
            listener.onScrollChanged();
            if (firstVisibleItem == 0) {
                listener.onScrollToTop();
            }
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                listener.onScrollToBottom();
            }
        }
        // Direction from the first row's position: content moving up means scrolling down.
        View first = getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        if (lastFirstVisible >= 0) {
            boolean down = firstVisibleItem > lastFirstVisible
                    || (firstVisibleItem == lastFirstVisible && top < lastFirstTop - DIRECTION_SLOP);
            boolean up = firstVisibleItem < lastFirstVisible
                    || (firstVisibleItem == lastFirstVisible && top > lastFirstTop + DIRECTION_SLOP);
            if (down) {
                onScrollDirection(true);
            } else if (up) {
                onScrollDirection(false);
            }
        }
        if (lastFirstVisible != firstVisibleItem || Math.abs(top - lastFirstTop) > DIRECTION_SLOP) {
            lastFirstVisible = firstVisibleItem;
            lastFirstTop = top;
        }
        if (autoLoadEnabled && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    private void onScrollDirection(boolean down) {
        if (down) {
            if (scrollActionListener != null) {
                scrollActionListener.onScrollDown();
            }
            if (barVisibilityListener != null) {
                barVisibilityListener.onHide();
            }
            if (scrollDirectionListener != null) {
                scrollDirectionListener.onScrollDown();
            }
        } else {
            if (scrollActionListener != null) {
                scrollActionListener.onScrollUp();
            }
            if (barVisibilityListener != null) {
                barVisibilityListener.onShow();
            }
            if (scrollDirectionListener != null) {
                scrollDirectionListener.onScrollUp();
            }
        }
    }

    // ---- pulling ----

    private void updateHeaderHeight(float delta) {
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisibleHeight() > headerHeight) {
                header.setState(XListViewHeader.STATE_READY);
            } else {
                header.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    /** Collapses the header, or back to its full height while a refresh runs. */
    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore && !noMoreData) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footer.setState(XListViewFooter.STATE_READY);
            } else {
                footer.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (pullLoadEnabled && getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && footer.getBottomMargin() <= 0) {
                    if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    // ---- listener types ----

    /** Told when the user pulls to refresh or asks for more rows. */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same callbacks under the older name. */
    public interface IXListViewListener extends XListViewListener {
    }

    /**
     * A scroll listener that also hears the list's own scroll events. Every method has an empty
     * default, so a caller overrides only those it needs.
     */
    public interface OnScrollListener extends AbsListView.OnScrollListener {
        @Override
        default void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        default void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        /** A scroll (drag or fling) began. */
        default void onScrollStart() {
        }

        default void onScrollStarted() {
        }

        /** The list moved while scrolling. */
        default void onScrolling() {
        }

        default void onScrollChanged() {
        }

        /** The scroll came to rest. */
        default void onScrollEnd() {
        }

        default void onScrollEnded() {
        }

        default void onScrollStop() {
        }

        /** Called after the end callbacks, when the list is idle again. */
        default void onScrollIdle() {
        }

        /** The first row is showing while scrolling. */
        default void onScrollToTop() {
        }

        /** The last row is showing while scrolling. */
        default void onScrollToBottom() {
        }
    }

    /** Start and end of a scroll, and its direction. */
    public interface OnScrollActionListener {
        void onScrollStart();

        void onScrollEnd();

        /** The content moves up (the user scrolls down the list). */
        default void onScrollDown() {
        }

        default void onScrollUp() {
        }
    }

    /** Hide a bar while the user scrolls down the list, show it when scrolling back up. */
    public interface OnBarVisibilityListener {
        void onHide();

        void onShow();

        void onIdle();
    }

    public interface OnScrollDirectionListener {
        void onScrollUp();

        void onScrollDown();

        void onScrollStop();
    }
}
