package com.velvavex.agent.activity;

import android.view.View;

/**
 * 折现计算的 "重置": 清空金额和年数, 隐藏结果.
 */
public class DiscountResetClickListener implements View.OnClickListener {

    private final ToolsDiscountCalculationActivity activity;

    public DiscountResetClickListener(ToolsDiscountCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moneyInput.setText("");
        activity.yearsInput.setText("");
        activity.resultText.setText("");
        activity.resultLayout.setVisibility(View.GONE);
        activity.yearsInput.requestFocus();
    }
}
