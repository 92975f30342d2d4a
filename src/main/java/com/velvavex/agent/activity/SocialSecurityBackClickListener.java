package com.velvavex.agent.activity;

import android.view.View;

/**
 * 标题栏的返回按钮: 关闭页面.
 */
public class SocialSecurityBackClickListener implements View.OnClickListener {

    private final ToolsSocialSecurityCalculationActivity activity;

    public SocialSecurityBackClickListener(ToolsSocialSecurityCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
