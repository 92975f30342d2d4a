package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.MyRegistrationRecordActivity;
import com.velvavex.agent.activity.RegistrationInsuranceComparisonDetailActivity;
import com.velvavex.agent.activity.RegistrationRecordDetailActivity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationRecordTest extends HealthTestBase {

    static final String UNPAID = "{\"id\":\"R4\",\"type\":4,\"levelrank\":\"0\",\"status\":1,\"cnName\":\"疾病咨询/预核保\","
            + "\"cnStatus\":\"待支付\",\"createTime\":\"2026-12-01 10:00\",\"totalPrice\":\"49\",\"price\":\"49\",\"regProcessStatusCn\":\"待支付\"}";

    @Test
    public void recordListOpensTheUnpaidRecordWhichPaysAgain() {
        answer(ApiPaths.listRegistrationsPath, okList("[" + UNPAID + "]"));
        Intent intent = launched(ctx -> MyRegistrationRecordActivity.start(ctx, "1"));
        MyRegistrationRecordActivity list = open(MyRegistrationRecordActivity.class, intent);
        ListView listView = list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals("status=1", sent(ApiPaths.listRegistrationsPath).query);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("疾病咨询/预核保", text(row, R.id.tv_registration_type));
        assertEquals("待支付", text(row, R.id.tv_status));
        listView.performItemClick(row, 0, 0);
        Intent detail = next(list);
        assertEquals(RegistrationRecordDetailActivity.class.getName(), detail.getComponent().getClassName());

        answer(ApiPaths.getRegistrationV6Path, ok(UNPAID.replace("\"price\":\"49\"", "\"price\":\"39\",\"couponPrice\":\"10\"")));
        answer(ApiPaths.repayRegistrationFeePath4, ok("{\"appid\":\"wx1\",\"prepayid\":\"p\"}"));
        ActivityController<RegistrationRecordDetailActivity> c = controller(RegistrationRecordDetailActivity.class, detail);
        RegistrationRecordDetailActivity a = c.get();
        waitForAnswers(); // the layout's button already reads 立即支付
        assertEquals("立即支付", text(a, R.id.btn_register));
        assertTrue(sent(ApiPaths.getRegistrationV6Path).query.contains("id=R4"));
        assertEquals("疾病咨询/预核保", text(a, R.id.tv_registration_type));
        assertEquals("¥49", text(a, R.id.tv_price));
        assertEquals("¥ 10", text(a, R.id.tv_coupon));
        assertEquals("¥ 39", text(a, R.id.tv_total));
        a.findViewById(R.id.btn_register).performClick();
        String prepay = sent(ApiPaths.repayRegistrationFeePath4).body;
        assertTrue(prepay, prepay.contains("\"apptId\":\"R4\"") && prepay.contains("\"regType\":\"4\""));
        c.newIntent(new Intent().putExtra("wx_pay_error_code", -2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRecordIsDeletedAfterConfirming() {
        answer(ApiPaths.listRegistrationsPath, okList("[" + UNPAID.replace("\"status\":1", "\"status\":3,\"cancelStatus\":1,\"cancelTime\":\"12-02\"") + "]"));
        MyRegistrationRecordActivity list = open(MyRegistrationRecordActivity.class,
                launched(ctx -> MyRegistrationRecordActivity.start(ctx, "3")));
        ListView listView = list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("12-02", text(row, R.id.time));
        row.findViewById(R.id.delete_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        waitFor(() -> listView.getAdapter().getCount() == 0);
        assertEquals("id=R4", sent(ApiPaths.delRegPath).body);
    }

    @Test
    public void paidComparisonRecordShowsTheReportAndOpensItsDetails() {
        String record = "{\"id\":\"R3\",\"type\":3,\"levelrank\":\"0\",\"status\":2,\"processStatus\":2,\"totalPrice\":\"99\","
                + "\"productName1\":\"甲产品\",\"productName2\":\"乙产品\",\"result1\":\"保障全\",\"result2\":\"价格低\","
                + "\"analysis\":\"两者各有侧重\",\"recommend\":\"选甲\",\"effectiveDate\":\"2027-01-01\"}";
        answer(ApiPaths.getRegistrationV6Path, ok(record));
        RegistrationRecordEntity entity = new RegistrationRecordEntity();
        entity.setId("R3");
        entity.setType(3);
        entity.setLevel("0");
        RegistrationRecordDetailActivity a = open(RegistrationRecordDetailActivity.class,
                launched(ctx -> RegistrationRecordDetailActivity.start(ctx, entity)));
        waitFor(() -> text(a, R.id.tv_recommend).equals("选甲"));
        assertEquals("保险对比", text(a, R.id.tv_registration_type));
        assertEquals("甲产品", text(a, R.id.tv_product_name1));
        assertEquals("价格低", text(a, R.id.tv_product_result2));
        assertEquals("2027-01-01", text(a, R.id.tv_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        a.findViewById(R.id.ll_policy_plan).performClick();
        assertEquals(RegistrationInsuranceComparisonDetailActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void recordOpenedAfterAFailedPaymentPaysAgainAtItsLevel() {
        // As the confirm-order screens open it when WeChat reports a failed payment.
        RegistrationRecordEntity entity = new RegistrationRecordEntity();
        entity.setType(0);
        entity.setLevel("1");
        entity.setId("R1");
        answer(ApiPaths.getRegistrationV6Path, ok("{\"id\":\"R1\",\"type\":0,\"levelrank\":\"1\",\"status\":1,\"totalPrice\":\"99\",\"price\":\"99\"}"));
        answer(ApiPaths.repayRegistrationFeePath4, ok("{\"appid\":\"wx1\",\"prepayid\":\"p\"}"));
        ActivityController<RegistrationRecordDetailActivity> c = controller(RegistrationRecordDetailActivity.class,
                launched(ctx -> RegistrationRecordDetailActivity.start(ctx, entity)));
        RegistrationRecordDetailActivity a = c.get();
        waitForAnswers(); // the layout's button already reads 立即支付
        assertEquals("立即支付", text(a, R.id.btn_register));
        a.findViewById(R.id.btn_register).performClick();
        String prepay = sent(ApiPaths.repayRegistrationFeePath4).body;
        assertTrue(prepay, prepay.contains("\"regLevel\":\"1\""));
        c.newIntent(new Intent().putExtra("wx_pay_error_code", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(com.velvavex.agent.activity.ChatArkActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordListThatFailsOrCannotBeReadSaysSo() {
        answer(ApiPaths.listRegistrationsPath, "{\"status\":0}", 500);
        MyRegistrationRecordActivity list = open(MyRegistrationRecordActivity.class,
                launched(ctx -> MyRegistrationRecordActivity.start(ctx, "1")));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        answer(ApiPaths.listRegistrationsPath, "<html>gateway</html>");
        list.findViewById(R.id.btn_registration_success).performClick();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("status=2", requests(ApiPaths.listRegistrationsPath).get(1).query);
    }
}
