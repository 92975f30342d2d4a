package com.velvavex.agent.activity;

import android.view.View;

/**
 * 标题栏的返回按钮: 关闭页面.
 */
public class SimpleProductBackClickListener implements View.OnClickListener {

    private final SimpleProductListActivity activity;

    public SimpleProductBackClickListener(SimpleProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
