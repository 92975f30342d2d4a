package com.velvavex.agent.activity;

import android.view.View;

/**
 * 标题栏的返回按钮: 关闭页面.
 */
public class DiscountBackClickListener implements View.OnClickListener {

    private final ToolsDiscountCalculationActivity activity;

    public DiscountBackClickListener(ToolsDiscountCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
