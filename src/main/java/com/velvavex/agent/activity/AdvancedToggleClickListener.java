package com.velvavex.agent.activity;

import android.view.View;

/**
 * 社保计算器的 "高级计算/简单计算" 切换.
 */
public class AdvancedToggleClickListener implements View.OnClickListener {

    private final ToolsSocialSecurityCalculationActivity activity;

    public AdvancedToggleClickListener(ToolsSocialSecurityCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleAdvanced();
    }
}
