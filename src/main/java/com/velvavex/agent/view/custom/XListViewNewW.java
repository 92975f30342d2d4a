package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The assistant chat list of IntellectListArkActivity: an XListView whose pull-down pages older
 * messages. OnRefreshListener gets the list's refresh and load-more.
 */
public class XListViewNewW extends XListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListViewNewW(Context context) {
        super(context);
    }

    public XListViewNewW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewNewW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
