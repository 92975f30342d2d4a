package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CollectFeeCourseConfirmOrderActivity;
import com.velvavex.agent.activity.CollectFeeCoursePaySuccessActivity;
import com.velvavex.agent.activity.OrderActivity;
import com.velvavex.agent.activity.OrderFinishActivity;
import com.velvavex.agent.activity.OrderLoseActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Course (WeChat group) orders: unpaid, finished and lapsed, and the paid course bought from its web page. */
public class CourseOrderTest extends OrderTestBase {

    static final String DETAIL = ok("{\"id\":\"K1\",\"name\":\"理财入门课\",\"createTime\":\"2024-05-02 09:00\",\"price\":199.5,"
            + "\"url\":\"http://127.0.0.1:1/class/5\",\"wechatClassId\":5,\"groupAssistantWxId\":\"wx_helper\","
            + "\"groupAssistantQrUrl\":\"http://127.0.0.1:1/qr.png\",\"cancelTypeCn\":\"超时未支付，已取消\"}");

    /** The course order a row of the orders list hands on. */
    static InsuranceOrderEntity courseOrder() {
        InsuranceOrderEntity order = new InsuranceOrderEntity();
        order.setInsnailOrderId("K1");
        order.setImgUrl("http://127.0.0.1:1/k.png");
        return order;
    }

    @Test
    public void unpaidCourseOrderShowsItsDetailAndPaysByWeChat() {
        answer(ApiPaths.getWechatClassOrderByIdPath, DETAIL);
        answer(ApiPaths.prepayClinicRegistrationPath, ok("{\"appid\":\"wx1\",\"prepayid\":\"pre2\"}"));
        ActivityController<OrderActivity> c = controller(launched(ctx -> OrderActivity.start(ctx, courseOrder())));
        OrderActivity a = c.get();
        waitFor(() -> text(a, R.id.text_online).equals("理财入门课"));
        assertEquals("orderId=K1", sent(ApiPaths.getWechatClassOrderByIdPath).query);
        assertEquals("订单编号：K1", text(a, R.id.order_count));
        assertEquals("下单时间：2024-05-02 09:00", text(a, R.id.tv_creattime));
        assertEquals("￥199", text(a, R.id.real_money));
        assertEquals(".5", text(a, R.id.money_xiaoshu));

        a.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("K1", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        a.findViewById(R.id.pay).performClick();
        assertEquals("{\"apptId\":\"K1\"}", sent(ApiPaths.prepayClinicRegistrationPath).body);
        c.newIntent(wxPayAnswer(WX_CANCEL));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(next(a) == null);

        a.findViewById(R.id.rl_study).performClick();
        BrowserParamEntity study = (BrowserParamEntity) next(a).getSerializableExtra("param");
        assertEquals("http://127.0.0.1:1/class/5", study.getUrl());
        assertFalse(study.isShowActionBar());
    }

    @Test
    public void courseOrderPaidWhileItsDetailFailedToLoadOpensThePaidPage() {
        answer(ApiPaths.getWechatClassOrderByIdPath, "{}", 500);
        ActivityController<OrderActivity> c = controller(launched(ctx -> OrderActivity.start(ctx, courseOrder())));
        OrderActivity a = c.get();
        waitFor(() -> "订单详情加载失败".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.pay).performClick();
        c.newIntent(wxPayAnswer(0));
        assertEquals(CollectFeeCoursePaySuccessActivity.class.getName(), nextName(a));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lapsedCourseOrderIsBoughtAgainAsANewOrder() {
        answer(ApiPaths.getWechatClassOrderByIdPath, DETAIL.replace("\"wechatClassId\":5,", ""));
        OrderLoseActivity noClass = open(ctx -> OrderLoseActivity.start(ctx, courseOrder()));
        waitFor(() -> text(noClass, R.id.tv_lose).equals("超时未支付，已取消"));
        noClass.findViewById(R.id.two_pay).performClick();
        assertEquals("重新下单失败", ShadowToast.getTextOfLatestToast());

        answer(ApiPaths.getWechatClassOrderByIdPath, DETAIL);
        answer(ApiPaths.jionChatgroupPath, ok("\"K2\""));
        OrderLoseActivity a = open(ctx -> OrderLoseActivity.start(ctx, courseOrder()));
        waitFor(() -> text(a, R.id.tv_lose).equals("超时未支付，已取消"));
        assertEquals("理财入门课", text(a, R.id.text_online));

        a.findViewById(R.id.two_pay).performClick();
        assertEquals("wechatClassId=5", sent(ApiPaths.jionChatgroupPath).body);
        Intent[] again = new Intent[1];
        waitFor(() -> (again[0] = next(a)) != null);
        assertEquals(OrderActivity.class.getName(), again[0].getComponent().getClassName());
        assertEquals("K2", ((InsuranceOrderEntity) again[0].getSerializableExtra("insuranceOrderEntity")).getInsnailOrderId());
    }

    @Test
    public void finishedCourseOrderShowsThePriceAndOpensTheCourse() {
        answer(ApiPaths.getWechatClassOrderByIdPath, DETAIL);
        OrderFinishActivity a = open(ctx -> OrderFinishActivity.start(ctx, courseOrder()));
        waitFor(() -> text(a, R.id.money).equals("￥199.5"));
        assertEquals("订单编号：K1", text(a, R.id.order_count));
        a.findViewById(R.id.rl_study).performClick();
        assertEquals(BrowserActivity.class.getName(), nextName(a));
    }

    @Test
    public void paidCourseFromItsPageIsOrderedAndPaymentCancelled() {
        Intent intent = launched(ctx -> js(ctx, "payCourse", "5"));
        // the course's answer has no result, so it is never loaded: a tap orders nothing
        CollectFeeCourseConfirmOrderActivity unloaded = OrderTestBase.<CollectFeeCourseConfirmOrderActivity>controller(intent).get();
        waitForAnswers();
        unloaded.findViewById(R.id.btn_wechat_pay).performClick();
        waitForAnswers();
        assertTrue(requests(ApiPaths.jionChatgroupPath).isEmpty());

        answer(ApiPaths.getClassMsgV3Path, ok("{\"wechatClassId\":5,\"name\":\"保险入门群\",\"price\":\"9.90\",\"status\":1,"
                + "\"groupAssistantWxId\":\"wx_helper\",\"groupAssistantQrUrl\":\"http://127.0.0.1:1/qr.png\"}"));
        answer(ApiPaths.jionChatgroupPath, ok("\"K3\""));
        answer(ApiPaths.createWxprepayPath, ok("{\"appid\":\"wx1\",\"prepayid\":\"pre3\"}"));
        ActivityController<CollectFeeCourseConfirmOrderActivity> c = controller(intent);
        CollectFeeCourseConfirmOrderActivity a = c.get();
        assertEquals("确认订单", title(a));
        waitFor(() -> text(a, R.id.activity_theme_textview).equals("保险入门群"));
        assertEquals("wechatClassId=5", sent(ApiPaths.getClassMsgV3Path).query);
        assertEquals("￥9.90", text(a, R.id.price_textview));
        assertEquals("入群费用", text(a, R.id.fee_textview));
        assertTrue(shown(a, R.id.ll_notification));

        a.findViewById(R.id.btn_wechat_pay).performClick();
        assertEquals("wechatClassId=5", sent(ApiPaths.jionChatgroupPath).body);
        assertEquals("{\"apptId\":\"K3\"}", sent(ApiPaths.createWxprepayPath).body);
        c.newIntent(wxPayAnswer(WX_CANCEL));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(next(a) == null);
    }

    @Test
    public void coursePaySuccessPageFromTheWebShowsTheGroupAssistant() {
        CollectFeeCoursePaySuccessActivity a = open(ctx ->
                js(ctx, "toCoursePaySuccessPage", (Object) new String[] {"wx_helper", "http://127.0.0.1:1/qr.png"}));
        assertEquals("wx_helper", text(a, R.id.wechat_number_textview));
        a.findViewById(R.id.copy_textview).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx_helper", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
