package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.OrderConfirmActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The insurance order detail of the orders lists (and of push and message links by order id). */
public class OrderDetailTest extends OrderTestBase {

    static final String UNPAID = "{\"orderNO\":\"N1\",\"productId\":\"P1\",\"productName\":\"少儿意外险\",\"statusStr\":\"待付款\","
            + "\"status\":1,\"orderType\":1,\"productType\":0,\"amount\":\"320\",\"snailPoint\":20,\"denom\":0,\"ultimatePrice\":300,"
            + "\"orderTime\":\"2024-05-01 10:00\",\"policyHolderName\":\"张三\",\"policyHolderId\":\"110101198001010011\","
            + "\"policyHolderPhoneNO\":\"13800000000\",\"insuredName\":\"李四#实验小学#三班\",\"insuredRel\":\"子女\","
            + "\"insuredId\":\"110101201501010022\",\"repayType\":0,\"payChannel\":\"wxpay\"}";

    /** The answers the detail loads beside the order: no online revisit for it. */
    static void detailAnswers() {
        login();
        answer(ApiPaths.policyRevisitPath, ok("{\"status\":0}"));
    }

    static InsuranceOrderEntity listed(String orderNo) {
        InsuranceOrderEntity order = new InsuranceOrderEntity();
        order.setOrderNO(orderNo);
        return order;
    }

    @Test
    public void unpaidOrderShowsThePolicyAndCanBeCancelledOrPaid() {
        detailAnswers();
        answer(ApiPaths.getOrderPath, ok(UNPAID));
        OrderDetailActivity a = open(c -> OrderDetailActivity.start(c, listed("N1")));
        assertEquals("订单详情", title(a));
        waitFor(() -> a.findViewById(R.id.tv_product_name) != null && text(a, R.id.tv_product_name).equals("少儿意外险"));
        assertEquals("orderNO=N1", sent(ApiPaths.getOrderPath).query);
        assertEquals("待付款", text(a, R.id.tv_order_status));
        assertEquals("编号:N1", text(a, R.id.tv_order_number));
        assertEquals("¥320", text(a, R.id.tv_order_amount));
        assertEquals("-¥20.00", text(a, R.id.tv_balance));
        assertTrue(shown(a, R.id.balance_layout));
        assertFalse(shown(a, R.id.card_denom_layout));
        assertEquals("¥300.00", text(a, R.id.tv_pay_amount));
        assertEquals("下单时间：2024-05-01 10:00", text(a, R.id.tv_order_time));
        assertEquals("姓名：张三", text(a, R.id.tv_policy_holder_name));
        assertEquals("身份证: 110101198001010011", text(a, R.id.tv_policy_holder_id));
        assertEquals("被保人姓名：李四", text(a, R.id.tv_insured_name));
        assertEquals("学校：实验小学", text(a, R.id.tv_insured_school));
        assertEquals("班级：三班", text(a, R.id.tv_insured_class));
        assertTrue(shown(a, R.id.ll_operation));

        a.findViewById(R.id.tv_pay).performClick();
        Intent pay = next(a);
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("N1", ((InsuranceOrderEntity) pay.getSerializableExtra("orderEntity")).getOrderNO());

        answer(ApiPaths.cancelInsuranceOrderOldPath, "{\"status\":0}");
        a.findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("orderNO=N1", sent(ApiPaths.cancelInsuranceOrderOldPath).body);
        waitFor(() -> "取消失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.cancelInsuranceOrderOldPath, "{\"status\":1}");
        answer(ApiPaths.getOrderPath, ok(UNPAID.replace("\"status\":1,", "\"status\":8,").replace("待付款", "已取消")));
        a.findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(a, R.id.tv_order_status).equals("已取消"));
        assertFalse(shown(a, R.id.ll_operation));
    }

    @Test
    public void refundedAndFailedOrdersShowTheirStateAndOrderAgain() {
        detailAnswers();
        answer(ApiPaths.getOrderPath, ok(UNPAID.replace("\"status\":1,", "\"status\":11,").replace("待付款", "已退保")
                .replace("\"repayType\":0", "\"collectOrNotPremium\":0,\"retreatsTime\":\"2024-06-01\",\"refundTimeText\":\"3_7\"")));
        answer(ApiPaths.initOrderAppPath, ok("\"http://127.0.0.1:1/insure/P1\""));
        OrderDetailActivity a = open(c -> OrderDetailActivity.startByOrderId(c, "N1"));
        waitFor(() -> a.findViewById(R.id.ll_order_tuifei) != null && shown(a, R.id.ll_order_tuifei));
        assertFalse(shown(a, R.id.ll_order_detail));
        assertEquals("退保时间", text(a, R.id.tv_order_detail_tuifei_amount));
        assertEquals("2024-06-01", text(a, R.id.tv_order_amount_tuifei));
        assertEquals("退款于3-7个工作日内到账", text(a, R.id.tv_order_detail_tuifei_time));
        assertTrue(shown(a, R.id.reOrder));

        a.findViewById(R.id.reOrder).performClick();
        assertEquals("orderId=N1", sent(ApiPaths.initOrderAppPath).body);
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(a)) != null);
        assertEquals(BrowserActivity.class.getName(), found[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/insure/P1", ((BrowserParamEntity) found[0].getSerializableExtra("param")).getUrl());

        answer(ApiPaths.getOrderPath, ok(UNPAID.replace("\"status\":1,", "\"status\":2,").replace("待付款", "已失效")
                .replace("\"repayType\":0", "\"errorMsg\":\"超时未支付，订单已失效\"")));
        OrderDetailActivity lapsed = open(c -> OrderDetailActivity.start(c, listed("N1")));
        waitFor(() -> lapsed.findViewById(R.id.rl_lose) != null && shown(lapsed, R.id.rl_lose));
        assertEquals("超时未支付，订单已失效", text(lapsed, R.id.tv_lose));
        assertFalse(shown(lapsed, R.id.ll_operation));

        answer(ApiPaths.getOrderPath, "{\"status\":0}");
        open(c -> OrderDetailActivity.start(c, listed("N1")));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
