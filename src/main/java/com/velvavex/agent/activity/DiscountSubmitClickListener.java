package com.velvavex.agent.activity;

import android.view.View;

import java.util.Locale;

/**
 * 折现计算的 "计算": N 年后的一笔钱按每年 3% 的折现率 (通货膨胀) 折算为现值,
 * 现值 = 金额 / (1 + 3%)^N.
 */
public class DiscountSubmitClickListener implements View.OnClickListener {

    /** 年折现率 */
    static final double DISCOUNT_RATE = 0.03;

    private final ToolsDiscountCalculationActivity activity;

    public DiscountSubmitClickListener(ToolsDiscountCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String moneyText = activity.moneyInput.getText().toString().trim();
        String yearsText = activity.yearsInput.getText().toString().trim();
        if (yearsText.length() == 0) {
            activity.showToast("请输入年数");
            return;
        }
        if (moneyText.length() == 0) {
            activity.showToast("请输入金额");
            return;
        }
        double money;
        int years;
        try {
            money = Double.parseDouble(moneyText);
            years = Integer.parseInt(yearsText);
        } catch (NumberFormatException e) {
            activity.showToast("请输入正确的数字");
            return;
        }
        if (money <= 0 || years <= 0) {
            activity.showToast("金额和年数须大于0");
            return;
        }
        double presentValue = money / Math.pow(1 + DISCOUNT_RATE, years);
        activity.resultText.setText(String.format(Locale.CHINA, "%d年后的%.2f元，按年折现率3%%计算，相当于现在的%.2f元",
                years, money, presentValue));
        activity.resultLayout.setVisibility(View.VISIBLE);
    }
}
