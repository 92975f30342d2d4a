package com.velvavex.agent.activity;

import android.view.View;

import java.util.Locale;

/**
 * 社保计算的 "计算": 估算退休后每月领取的基本养老金.
 * <ul>
 * <li>缴费年数 n = 退休年龄 - 当前年龄, 每年的缴费基数按个人工资增长率增长, 社平工资按社会工资增长率增长
 * (个人增长率未填时与社会增长率相同);</li>
 * <li>基础养老金 = (退休时社平工资 + 退休时社平工资 × 平均缴费指数) / 2 × n × 1%,
 * 平均缴费指数为各年缴费基数与当年社平工资之比的平均;</li>
 * <li>个人账户养老金 = (养老金账户现有余额 + 各年缴费基数 × 8% × 12) / 计发月数
 * (退休年龄 60 及以上 139 个月, 55 岁 170 个月, 50 岁 195 个月).</li>
 * </ul>
 */
public class SocialSecuritySubmitClickListener implements View.OnClickListener {

    /** 个人缴费比例 (计入个人账户) */
    static final double PERSONAL_RATE = 0.08;

    private final ToolsSocialSecurityCalculationActivity activity;

    public SocialSecuritySubmitClickListener(ToolsSocialSecurityCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Double base = number(activity.baseInput.getText().toString());
        Double age = number(activity.ageInput.getText().toString());
        if (base == null || base <= 0) {
            activity.showToast("请输入缴费基数");
            return;
        }
        if (age == null || age <= 0) {
            activity.showToast("请输入当前年龄");
            return;
        }
        Double retirementAge = number(activity.retirementAgeInput.getText().toString());
        Double average = number(activity.averageSalaryInput.getText().toString());
        Double socialIncrease = number(activity.socialIncreaseInput.getText().toString());
        Double personalIncrease = number(activity.personalIncreaseInput.getText().toString());
        Double pension = number(activity.pensionInput.getText().toString());
        if (retirementAge == null) retirementAge = 60d;
        if (average == null || average <= 0) average = 4468d;
        if (socialIncrease == null) socialIncrease = 4d;
        if (personalIncrease == null) personalIncrease = socialIncrease;
        if (pension == null) pension = 0d;

        int years = (int) (retirementAge - age);
        if (years <= 0) {
            activity.showToast("当前年龄须小于退休年龄");
            return;
        }
        double socialRate = socialIncrease / 100;
        double personalRate = personalIncrease / 100;
        double account = pension;
        double indexSum = 0;
        for (int k = 0; k < years; k++) {
            double yearBase = base * Math.pow(1 + personalRate, k);
            double yearAverage = average * Math.pow(1 + socialRate, k);
            account += yearBase * PERSONAL_RATE * 12;
            indexSum += yearBase / yearAverage;
        }
        double averageIndex = indexSum / years;
        double averageAtRetirement = average * Math.pow(1 + socialRate, years);
        double basicPension = (averageAtRetirement + averageAtRetirement * averageIndex) / 2 * years * 0.01;
        int months = retirementAge >= 60 ? 139 : retirementAge >= 55 ? 170 : 195;
        double monthly = basicPension + account / months;

        activity.resultText.setText(String.format(Locale.CHINA, "缴费%d年，退休后每月可领取基本养老金约", years));
        activity.personCountText.setText(String.format(Locale.CHINA, "%.2f元", monthly));
        activity.resultLayout.setVisibility(View.VISIBLE);
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
