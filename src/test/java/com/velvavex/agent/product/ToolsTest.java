package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ToolsDiscountCalculationActivity;
import com.velvavex.agent.activity.ToolsPremiumCalculationActivity;
import com.velvavex.agent.activity.ToolsSocialSecurityCalculationActivity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.WheelSelectorView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ToolsTest extends ProductTestBase {

    static final String FACTORS = okList("[{\"id\":\"termId\",\"name\":\"保险期间\",\"values\":[{\"key\":\"T20\",\"value\":\"20年\"},{\"key\":\"TL\",\"value\":\"终身\"}]},"
            + "{\"id\":\"paymentMode\",\"name\":\"缴费方式\",\"values\":[{\"key\":\"Y10\",\"value\":\"10年交\"},{\"key\":\"Y20\",\"value\":\"20年交\"}]},"
            + "{\"id\":\"fixedPremium\",\"name\":\"保额\",\"values\":[{\"key\":\"100000\",\"value\":\"10万\"},{\"key\":\"300000\",\"value\":\"30万\"}]},"
            + "{\"id\":\"socializedMedicine\",\"name\":\"有医保\",\"values\":[]}]");

    /** The selector the factor list put under label. */
    static WheelSelectorView selector(ToolsPremiumCalculationActivity a, String label) {
        ViewGroup factors = a.findViewById(R.id.add_view);
        for (int i = 0; i < factors.getChildCount(); i++) {
            View item = factors.getChildAt(i);
            if (label.equals(text(item, R.id.sp_name))) {
                return item.findViewById(R.id.tv_item);
            }
        }
        throw new AssertionError("no selector " + label);
    }

    /** Opens the wheel of a selector and confirms option index. */
    static void pick(View selector, int index) {
        selector.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void premiumCalculatorLoadsTheFactorsForTheAgeAndCalculates() {
        login();
        answer(ApiPaths.getProductDetailPath, okData("[{\"id\":\"P1\",\"name\":\"安心重疾\",\"isExistRate\":true}]"));
        com.velvavex.agent.activity.ProductDetailActivity detail = open(com.velvavex.agent.activity.ProductDetailActivity.class,
                launched(c -> com.velvavex.agent.activity.ProductDetailActivity.launch(c, "P1")));
        waitFor(() -> "安心重疾".equals(text(detail, R.id.tv_prd_name)));
        detail.findViewById(R.id.tv_premium_calculation).performClick();
        Intent intent = next(detail);

        answer(ApiPaths.getFactorsPath, ok("{\"m\":\"18..60\",\"f\":\"18..55\",\"type\":\"A\",\"remark\":\"按年缴计算\"}"));
        ToolsPremiumCalculationActivity a = open(ToolsPremiumCalculationActivity.class, intent);
        waitFor(() -> "请输入年龄18-60（岁）".equals(((EditText) a.findViewById(R.id.age_text)).getHint().toString()));
        assertEquals("productId=P1", sent(ApiPaths.getFactorsPath).query);
        assertEquals("安心重疾", title(a));
        assertEquals("男", text(a, R.id.tv_gender));
        assertEquals("说明：\n按年缴计算", text(a, R.id.tv_remark));
        assertEquals("保额", text(a, R.id.premium_title));

        EditText age = a.findViewById(R.id.age_text);
        age.setText("70");
        advance(1000);
        assertEquals("请输入18-60范围内的年龄值", toast());
        assertEquals("", age.getText().toString());
        assertTrue(requests(ApiPaths.getInsureOptionsPath).isEmpty());

        answer(ApiPaths.getInsureOptionsPath, FACTORS);
        age.setText("30");
        advance(1000);
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.add_view)).getChildCount() == 3);
        JsonObject asked = JsonParser.parseString(sent(ApiPaths.getInsureOptionsPath).body).getAsJsonObject();
        assertEquals("P1", asked.get("productId").getAsString());
        assertEquals("30", asked.get("age").getAsString());
        assertEquals("M", asked.get("gender").getAsString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_socialized_medicine).getVisibility());

        a.findViewById(R.id.submitButton).performClick();
        assertTrue(toast().startsWith("请选择"));
        assertTrue(requests(ApiPaths.calcInsureRatePath).isEmpty());

        // Each choice asks the server again for the options that fit the choices so far. Its answer
        // rebuilds the selectors (keeping the choices sent), so the next pick waits for it.
        pick(selector(a, "保险期间"), 2);
        advance(500);
        waitForAnswers();
        waitFor(() -> requests(ApiPaths.getInsureOptionsPath).size() == 2 && "终身".equals(selector(a, "保险期间").getText().toString()));
        assertEquals("TL", JsonParser.parseString(requests(ApiPaths.getInsureOptionsPath).get(1).body).getAsJsonObject().get("termId").getAsString());
        pick(selector(a, "缴费方式"), 1);
        advance(500);
        waitForAnswers();
        waitFor(() -> requests(ApiPaths.getInsureOptionsPath).size() == 3 && "10年交".equals(selector(a, "缴费方式").getText().toString()));
        pick(selector(a, "保额"), 2);
        advance(500);
        waitForAnswers();
        waitFor(() -> requests(ApiPaths.getInsureOptionsPath).size() == 4 && "30万".equals(selector(a, "保额").getText().toString()));
        ((android.widget.CheckBox) a.findViewById(R.id.cb_socialized_medicine)).setChecked(true);

        answer(ApiPaths.calcInsureRatePath, okList("[{\"rateCalcType\":\"A\",\"valueUnitCent\":123456,\"extraValueUnitCent\":5000}]"));
        a.findViewById(R.id.submitButton).performClick();
        JsonObject body = JsonParser.parseString(sent(ApiPaths.calcInsureRatePath).body).getAsJsonObject();
        assertEquals("P1", body.get("productId").getAsString());
        assertEquals(30, body.get("age").getAsInt());
        assertEquals(300000, body.get("amount").getAsInt());
        assertEquals("TL", body.get("termId").getAsString());
        assertEquals("Y10", body.get("paymentMode").getAsString());
        assertEquals("Y", body.get("socializedMedicine").getAsString());
        ViewGroup result = a.findViewById(R.id.result_view);
        waitFor(() -> result.getChildCount() == 1);
        assertEquals("保费 : 1284.56元\n", text(result.getChildAt(0), R.id.tv_name));

        answer(ApiPaths.calcInsureRatePath, "{\"status\":0,\"message\":\"无费率\"}");
        a.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "没有计算结果".equals(toast()));

        a.findViewById(R.id.resetButton).performClick();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.add_view)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.button_ll).getVisibility());
    }

    @Test
    public void premiumCalculatorTakesATermForAProductWithoutPaymentModes() {
        answer(ApiPaths.getFactorsPath, ok("{\"m\":\"18..60\",\"f\":\"18..55\",\"type\":\"A\"}"));
        ToolsPremiumCalculationActivity a = open(ToolsPremiumCalculationActivity.class,
                ToolsPremiumCalculationActivity.createIntent(app(), "安心重疾", "P1"));
        waitFor(() -> "请输入年龄18-60（岁）".equals(((EditText) a.findViewById(R.id.age_text)).getHint().toString()));
        answer(ApiPaths.getInsureOptionsPath, okList("[{\"id\":\"termId\",\"name\":\"保险期间\",\"values\":[{\"key\":\"T20\",\"value\":\"20年\"},"
                + "{\"key\":\"TL\",\"value\":\"终身\"}]}]"));
        ((EditText) a.findViewById(R.id.age_text)).setText("30");
        advance(1000);
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.add_view)).getChildCount() == 1);
        pick(selector(a, "保险期间"), 2);
        advance(500);
        waitFor(() -> requests(ApiPaths.getInsureOptionsPath).size() == 2);
        assertEquals("TL", JsonParser.parseString(requests(ApiPaths.getInsureOptionsPath).get(1).body).getAsJsonObject().get("termId").getAsString());
    }

    @Test
    public void premiumCalculatorSaysWhenTheProductHasNoAgeRange() {
        answer(ApiPaths.getFactorsPath, "{\"status\":0,\"message\":\"no\"}");
        open(ToolsPremiumCalculationActivity.class, ToolsPremiumCalculationActivity.createIntent(app(), "安心重疾", "P1"));
        waitFor(() -> "获取产品保费年龄范围出错".equals(toast()));
    }

    @Test
    public void discountCalculatorChecksItsInputAndDiscountsAtThreePercent() {
        ToolsDiscountCalculationActivity a = open(ToolsDiscountCalculationActivity.class, ToolsDiscountCalculationActivity.newIntent(app()));
        assertEquals("折现计算", title(a));
        EditText money = a.findViewById(R.id.moneyEditText);
        EditText years = a.findViewById(R.id.nianEditText);
        View submit = a.findViewById(R.id.submitButton);
        submit.performClick();
        assertEquals("请输入年数", toast());
        years.setText("10");
        submit.performClick();
        assertEquals("请输入金额", toast());
        money.setText("abc");
        submit.performClick();
        assertEquals("请输入正确的数字", toast());
        money.setText("0");
        submit.performClick();
        assertEquals("金额和年数须大于0", toast());
        money.setText("10000");
        submit.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.resultLinearLayout).getVisibility());
        assertEquals("10年后的10000.00元，按年折现率3%计算，相当于现在的7440.94元", text(a, R.id.resultText));
        a.findViewById(R.id.resetButton).performClick();
        assertEquals("", money.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.resultLinearLayout).getVisibility());
    }

    @Test
    public void socialSecurityCalculatorEstimatesTheMonthlyPension() {
        ToolsSocialSecurityCalculationActivity a = open(ToolsSocialSecurityCalculationActivity.class,
                ToolsSocialSecurityCalculationActivity.newIntent(app()));
        assertEquals("社保养老保险计算器", title(a));
        View submit = a.findViewById(R.id.submitButton);
        submit.performClick();
        assertEquals("请输入缴费基数", toast());
        ((EditText) a.findViewById(R.id.jishuEditText)).setText("5000");
        submit.performClick();
        assertEquals("请输入当前年龄", toast());
        ((EditText) a.findViewById(R.id.ageEditText)).setText("60");
        submit.performClick();
        assertEquals("当前年龄须小于退休年龄", toast());

        // One year of paying on the average wage: 5200 × 1% pension plus 4800 / 139 from the account.
        TextView toggle = a.findViewById(R.id.gaojiText);
        toggle.performClick();
        assertEquals("简单计算", toggle.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gaojiLinearLayout).getVisibility());
        ((EditText) a.findViewById(R.id.ageEditText)).setText("59");
        ((EditText) a.findViewById(R.id.pingjungongzhiEditText)).setText("5000");
        submit.performClick();
        assertEquals("缴费1年，退休后每月可领取基本养老金约", text(a, R.id.resultText));
        assertEquals("86.53元", text(a, R.id.duoshaoyuan_txt));

        // Retiring at 55 divides the account by 170 months.
        ((EditText) a.findViewById(R.id.tuixiuageEditText)).setText("55");
        ((EditText) a.findViewById(R.id.ageEditText)).setText("54");
        submit.performClick();
        assertEquals("80.24元", text(a, R.id.duoshaoyuan_txt));

        a.findViewById(R.id.resetButton).performClick();
        assertEquals("4468", ((EditText) a.findViewById(R.id.pingjungongzhiEditText)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.resultLinearLayout).getVisibility());
    }
}
