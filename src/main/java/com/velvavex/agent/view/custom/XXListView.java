package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Chat list that asks for more when it is scrolled back to its top: once the first row is shown
 * and the scroll comes to rest, LoadListener.loadMore runs, and not again until loadComplete.
 */
public class XXListView extends ListView implements AbsListView.OnScrollListener {

    private LoadListener loadListener;

    private boolean loading = false;

    private boolean atTop = false;

    public XXListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public XXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public XXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Ends a load started by loadMore; the next scroll to the top loads again.
     */
    public void loadComplete() {
        loading = false;
        if (loadListener != null) {
            loadListener.onPullRefreshDone();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && atTop && !loading && loadListener != null) {
            loading = true;
            loadListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atTop = totalItemCount > 0 && firstVisibleItem == 0;
    }

    /**
     * What the list asks of its screen.
     */
    public interface LoadListener {
        /** The list was scrolled to its top: load older rows. */
        void loadMore();

        /** A load has been completed. */
        void onPullRefreshDone();
    }
}
