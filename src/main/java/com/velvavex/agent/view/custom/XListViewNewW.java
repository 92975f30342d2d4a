package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * The assistant chat list of IntellectListArkActivity: an XListView whose pull-down pages older
 * messages. OnRefreshListener gets the list's refresh and load-more. A blank row sits above the
 * first message, below the pull header, so message i is at list position i + 2 (as the screen's
 * row click counts).
 */
public class XListViewNewW extends XListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListViewNewW(Context context) {
        super(context);
        addTopSpace(context);
    }

    public XListViewNewW(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTopSpace(context);
    }

    public XListViewNewW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTopSpace(context);
    }

    private void addTopSpace(Context context) {
        View space = new View(context);
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (10 * context.getResources().getDisplayMetrics().density)));
        addHeaderView(space, null, false);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setXListViewListener(listener == null ? null : new XListViewListener() {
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
}
