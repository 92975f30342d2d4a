package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The chat list of ChatArkActivity: an XListView (the chat screens share one layout, and the
 * other versions use it as an XListView) whose pull-down pages older history. PullListener gets
 * the list's refresh and load-more; RefreshCallback hears each touch, release and scroll.
 */
public class XListView3 extends XListView {

    public interface PullListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface RefreshCallback {
        void onTouch();

        void onRelease();

        void onScroll();
    }

    private RefreshCallback refreshCallback;
    private boolean pullRefreshEnabled = true;

    public XListView3(Context context) {
        super(context);
    }

    public XListView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also adds a blank row under the refresh header: ChatArkActivity reads a tapped message at
     * position - 2, the two rows above the first message (the other chat versions, which use the
     * same layout as a plain XListView, count one).
     */
    public void setPullListener(final PullListener listener) {
        if (getHeaderViewsCount() < 2) {
            addHeaderView(new View(getContext()), null, false);
        }
        setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        super.setPullRefreshEnable(enable);
    }

    /**
     * Turns pulling on or off without forgetting the refresh setting given before.
     */
    public void setPullEnabled(boolean enable) {
        super.setPullRefreshEnable(enable && pullRefreshEnabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshCallback != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                refreshCallback.onTouch();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                refreshCallback.onRelease();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (refreshCallback != null) {
            refreshCallback.onScroll();
        }
    }
}
