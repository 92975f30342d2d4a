package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ServiceDetailActivity;
import com.velvavex.agent.activity.ServiceDetailArkActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ServiceDetailTest extends HealthTestBase {

    static RegistrationRecordEntity record(String id, Integer type, String level) {
        // As the order lists build it for a registration order.
        RegistrationRecordEntity r = new RegistrationRecordEntity();
        r.setId(id);
        r.setType(type);
        r.setLevelrank(level);
        return r;
    }

    @Test
    public void unpaidServicePaysAgainAndAPaidResultOpensTheChat() {
        answer(ApiPaths.getRegistrationInfoPath, ok("{\"registrationId\":\"R0\",\"levelrank\":1,\"registrationStatus\":1,"
                + "\"price\":99.0,\"totalPrice\":129.0,\"createTime\":\"2026-12-01 10:00\",\"isPublic\":\"0\"}"));
        answer(ApiPaths.repayRegistrationFeePath4, ok("{\"appid\":\"wx1\",\"prepayid\":\"p\"}"));
        Intent intent = launched(ctx -> ServiceDetailActivity.start(ctx, record("R0", 0, "1")));
        ActivityController<ServiceDetailActivity> c = controller(ServiceDetailActivity.class, intent);
        ServiceDetailActivity a = c.get();
        waitForAnswers(); // the layout's button already reads 立即支付
        assertEquals("立即支付", text(a, R.id.btn_pay));
        assertEquals("registrationId=R0", sent(ApiPaths.getRegistrationInfoPath).body);
        assertEquals("初级经纪人", text(a, R.id.levelrank_tv));
        assertEquals("待支付", text(a, R.id.servicestatus));
        assertEquals("￥129.0", text(a, R.id.allpay_tv));
        assertEquals("R0", text(a, R.id.registrationId_tv));

        a.findViewById(R.id.btn_pay).performClick();
        String prepay = sent(ApiPaths.repayRegistrationFeePath4).body;
        assertTrue(prepay, prepay.contains("\"apptId\":\"R0\"") && prepay.contains("\"regLevel\":\"1\""));
        c.newIntent(new Intent().putExtra("wx_pay_error_code", -2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        c.newIntent(new Intent().putExtra("wx_pay_error_code", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ChatArkActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordWithoutAnIdPaysAgainForTheStoredOrder() {
        AppPreferences.getInstance().setOrderId("R0");
        answer(ApiPaths.getRegistrationInfoPath, ok("{\"registrationId\":\"R0\",\"levelrank\":1,\"registrationStatus\":1}"));
        answer(ApiPaths.repayRegistrationFeePath4, ok("{\"appid\":\"wx1\",\"prepayid\":\"p\"}"));
        ServiceDetailActivity a = open(ServiceDetailActivity.class,
                launched(ctx -> ServiceDetailActivity.start(ctx, record(null, 0, "1"))));
        waitForAnswers();
        assertEquals("registrationId=R0", sent(ApiPaths.getRegistrationInfoPath).body);
        a.findViewById(R.id.btn_pay).performClick();
        String prepay = sent(ApiPaths.repayRegistrationFeePath4).body;
        assertTrue(prepay, prepay.contains("\"apptId\":\"R0\""));
    }

    @Test
    public void paidArkServiceShowsItsAmountsAndOpensThePlanAndTheChat() {
        String detail = ApiPaths.getOrdersListDetail + "SN1";
        answer(detail, ark("{\"registerOrderSn\":\"SN1\",\"serverLevelType\":6,\"consultOrderPaidAmount\":14900,"
                + "\"consultOrderAmount\":19900,\"payStatus\":2,\"serviceStatus\":4,\"consultOrderStatus\":1,\"orderPaidTime\":\"12-01 10:05\"}"));
        answer(ApiPaths.getOrderBaseInfo, ark("{\"levelId\":5}"));
        ServiceDetailArkActivity a = open(ServiceDetailArkActivity.class,
                launched(ctx -> ServiceDetailArkActivity.start11(ctx, record("SN1", 0, "1"))));
        waitForAnswers();
        assertEquals("立即咨询", text(a, R.id.btn_pay));
        assertEquals("GET", sent(detail).method);
        assertEquals("资深经纪人", text(a, R.id.levelrank_tv));
        assertEquals("￥149", text(a, R.id.realpay_tv));
        assertEquals("￥199", text(a, R.id.allpay_tv));
        assertEquals("已生效", text(a, R.id.servicestatus));
        assertEquals("已发布", text(a, R.id.servicestatus_tv));
        assertEquals("12-01 10:05", text(a, R.id.paytime_tv));

        waitFor(() -> !requests(ApiPaths.getOrderBaseInfo).isEmpty());
        a.findViewById(R.id.ll_status).performClick();
        Intent plan = next(a);
        assertEquals(BrowserActivity.class.getName(), plan.getComponent().getClassName());
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(ChatArkActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void unpaidArkServiceAsksForTheOrdersPaymentAgain() {
        String detail = ApiPaths.getOrdersListDetail + "SN2";
        answer(detail, ark("{\"registerOrderSn\":\"SN2\",\"serverLevelType\":3,\"consultOrderAmount\":9900,\"payStatus\":0,"
                + "\"orderAddTime\":\"12-01 09:00\"}"));
        answer(ApiPaths.repayByPayTypePath + "SN2", "{\"code\":\"1001\",\"msg\":\"订单已超时\"}");
        Intent intent = launched(ctx -> ServiceDetailArkActivity.start(ctx, record("SN2", 0, "1")));
        ActivityController<ServiceDetailArkActivity> c = controller(ServiceDetailArkActivity.class, intent);
        ServiceDetailArkActivity a = c.get();
        waitForAnswers(); // the layout's button already reads 立即支付
        assertEquals("立即支付", text(a, R.id.btn_pay));
        assertEquals("待支付", text(a, R.id.servicestatus));
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("POST", sent(ApiPaths.repayByPayTypePath + "SN2").method);
        waitFor(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        c.newIntent(new Intent().putExtra("wx_pay_error_code", -1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arkRecordWithoutAnIdPaysAgainForTheStoredOrder() {
        AppPreferences.getInstance().setOrderId("SN2");
        answer(ApiPaths.getOrdersListDetail + "SN2", ark("{\"registerOrderSn\":\"SN2\",\"payStatus\":0}"));
        answer(ApiPaths.repayByPayTypePath + "SN2", "{\"code\":\"1001\",\"msg\":\"订单已超时\"}");
        ServiceDetailArkActivity a = open(ServiceDetailArkActivity.class,
                launched(ctx -> ServiceDetailArkActivity.start(ctx, record(null, 0, "1"))));
        waitForAnswers();
        a.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("POST", sent(ApiPaths.repayByPayTypePath + "SN2").method);
    }

    @Test
    public void arkDetailAnsweredWithoutDataLeavesThePayButtonIdle() {
        answer(ApiPaths.getOrdersListDetail + "SN3", "{\"code\":\"0000\",\"msg\":\"success\"}");
        ServiceDetailArkActivity a = open(ServiceDetailArkActivity.class,
                launched(ctx -> ServiceDetailArkActivity.start(ctx, record("SN3", 0, "1"))));
        waitForAnswers();
        a.findViewById(R.id.btn_pay).performClick();
        assertNull(next(a));
    }
}
