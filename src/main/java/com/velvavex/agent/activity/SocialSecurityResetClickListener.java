package com.velvavex.agent.activity;

import android.view.View;

/**
 * 社保计算的 "重置": 清空输入, 恢复默认值 (退休年龄 60, 养老金账户 0, 社平工资 4468, 社会工资增长率 4%),
 * 隐藏结果.
 */
public class SocialSecurityResetClickListener implements View.OnClickListener {

    private final ToolsSocialSecurityCalculationActivity activity;

    public SocialSecurityResetClickListener(ToolsSocialSecurityCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.baseInput.setText("");
        activity.ageInput.setText("");
        activity.personalIncreaseInput.setText("");
        activity.retirementAgeInput.setText("60");
        activity.pensionInput.setText("0");
        activity.averageSalaryInput.setText("4468");
        activity.socialIncreaseInput.setText("4");
        activity.resultText.setText("");
        activity.personCountText.setText("");
        activity.resultLayout.setVisibility(View.GONE);
    }
}
