package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView 以 "加载更多" 为主的用法: 开关下拉刷新与加载更多, 到底时加载更多.
 */
public class XListViewNew extends XListView {

    /** 加载更多 (和刷新) 的监听器 */
    public interface LoadMoreListener extends XListViewListener {
    }

    public XListViewNew(Context context) {
        super(context);
    }

    public XListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        setXListViewListener(listener);
    }

    public void setRefreshEnable(boolean enable) {
        setPullRefreshEnable(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        setPullLoadEnable(enable);
    }
}
