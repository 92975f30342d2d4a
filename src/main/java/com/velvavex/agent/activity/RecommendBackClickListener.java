package com.velvavex.agent.activity;

import android.view.View;

/**
 * 标题栏的返回按钮: 关闭页面.
 */
public class RecommendBackClickListener implements View.OnClickListener {

    private final RecommendProductListActivity activity;

    public RecommendBackClickListener(RecommendProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
