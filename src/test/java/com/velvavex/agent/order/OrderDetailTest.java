package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.OrderConfirmActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.OrderDetailActivity1;
import com.velvavex.agent.activity.OrderDetailArkActivity;
import com.velvavex.agent.activity.OrderDetailArkNewActivity;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.OrderListEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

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
    public void aNamedBeneficiaryIsShownOnce() {
        detailAnswers();
        answer(ApiPaths.getOrderPath, ok(UNPAID.replace("\"repayType\":0", "\"beneficiaryList\":[{\"beneficiaryId\":\"110101198001010033\","
                + "\"beneficiaryName\":\"王五\",\"order\":1,\"share\":\"100\"}]")));
        OrderDetailActivity a = open(c -> OrderDetailActivity.start(c, listed("N1")));
        waitFor(() -> a.findViewById(R.id.tv_product_name) != null && text(a, R.id.tv_product_name).equals("少儿意外险"));
        android.widget.LinearLayout beneficiaries = a.findViewById(R.id.ll_beneficiary_container);
        assertEquals(2, beneficiaries.getChildCount());
        assertEquals("第1受益人", ((android.widget.TextView) beneficiaries.getChildAt(0)).getText().toString());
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
    @Test
    public void detailThatArrivesAfterTheUserLeftShowsOnReturn() {
        detailAnswers();
        answer(ApiPaths.getOrderPath, ok(UNPAID));
        ActivityController<OrderDetailActivity> c = controller(launched(ctx -> OrderDetailActivity.start(ctx, listed("N1"))));
        c.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        c.restart().resume();
        waitFor(() -> c.get().findViewById(R.id.tv_product_name) != null && text(c.get(), R.id.tv_product_name).equals("少儿意外险"));
    }

    @Test
    public void olderDetailScreenOpensTheOrderOfAListEntry() {
        detailAnswers();
        answer(ApiPaths.getOrderPath, ok(UNPAID));
        OrderListEntity entry = new OrderListEntity();
        entry.setId("N1");
        OrderDetailActivity1 a = open(c -> OrderDetailActivity1.start(c, entry));
        waitFor(() -> a.findViewById(R.id.tv_product_name) != null && text(a, R.id.tv_product_name).equals("少儿意外险"));
        assertEquals("orderNO=N1", sent(ApiPaths.getOrderPath).query);
    }
    @Test
    public void olderDetailScreenShowsAnOrderThatArrivesAfterTheUserLeft() {
        detailAnswers();
        answer(ApiPaths.getOrderPath, ok(UNPAID));
        OrderListEntity entry = new OrderListEntity();
        entry.setId("N1");
        ActivityController<OrderDetailActivity1> c = controller(launched(ctx -> OrderDetailActivity1.start(ctx, entry)));
        c.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
    }
    static final String ARK = ark("{\"orderCode\":\"O1\",\"goodsCode\":\"G1\",\"goodsName\":\"安心重疾险\",\"status\":20,"
            + "\"statusName\":\"待支付\",\"hintMsg\":\"请在30分钟内支付\",\"orderedTime\":\"2024-05-01 10:00\",\"paidPrice\":\"32000\","
            + "\"cancelable\":true,\"deletable\":false,\"policySimpleResponseList\":[{\"policyCode\":\"PC1\",\"productName\":\"安心重疾险\","
            + "\"holderName\":\"张三\",\"insuredNames\":[\"张三\",\"李四\"]}]}");

    /** The Ark order a row of the new orders list hands on. */
    static InsuranceOrderEntity arkOrder() {
        InsuranceOrderEntity order = new InsuranceOrderEntity();
        order.setInsnailOrderId("O1");
        return order;
    }

    @Test
    public void arkOrderToPayShowsItsPoliciesAndPaysOrCancelsOnline() {
        login();
        answer(ApiPaths.insuranceOrdersPath + "O1", ARK);
        answer(ApiPaths.signGoodsToProductPath, ark("{\"url\":\"sign=abc\"}"));
        answer(ApiPaths.getPayUrlPath2 + "O1", "{\"code\":\"0000\",\"data\":\"http://127.0.0.1:1/pay/O1\"}");
        OrderDetailArkNewActivity a = open(c -> OrderDetailArkNewActivity.launch(c, arkOrder()));
        waitFor(() -> shown(a, R.id.rl_all));
        assertEquals("待支付", text(a, R.id.tv_status));
        assertEquals("安心重疾险", text(a, R.id.text_online));
        assertEquals("订单编号：O1", text(a, R.id.order_count));
        assertEquals("¥320.00", text(a, R.id.tv_money));
        assertEquals("¥320.00", text(a, R.id.tv_money_btn));
        assertEquals("请在30分钟内支付", text(a, R.id.tv_fail_text));
        assertEquals("关联保单1", text(a, R.id.tv_policy));
        assertEquals("被保人：张三,李四", text(a, R.id.tv_namenew));
        assertEquals("取消订单", text(a, R.id.tv_cancel));
        assertEquals("code=G1", sent(ApiPaths.getInsureUrlWechatSharePath).query);

        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("userId=U1", sent(ApiPaths.getPayUrlPath2 + "O1").query);
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(a)) != null);
        assertEquals("http://127.0.0.1:1/pay/O1", ((BrowserParamEntity) found[0].getSerializableExtra("param")).getUrl());

        a.findViewById(R.id.rl_view).performClick();
        assertEquals(PolicyDetailArkActivity.class.getName(), nextName(a));

        a.findViewById(R.id.tv_cancel).performClick();
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        StubServer.Request cancel = sent(ApiPaths.cancelInsuranceOrderPath + "O1");
        assertEquals("DELETE", cancel.method);
        assertEquals("T1", cancel.header("token"));
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> requests(ApiPaths.insuranceOrdersPath + "O1").size() >= 2);
    }

    @Test
    public void arkOrderToPayWithoutPoliciesOffersPayAndARefusedCancelIsNotReportedDone() {
        login();
        answer(ApiPaths.insuranceOrdersPath + "O1", ARK.replace("\"cancelable\":true", "\"cancelable\":true,\"reinsurable\":false")
                .replaceAll(",\"policySimpleResponseList\":\\[.*\\]", ""));
        answer(ApiPaths.cancelInsuranceOrderPath + "O1", "{\"code\":\"9999\"}", 500);
        OrderDetailArkNewActivity a = open(c -> OrderDetailArkNewActivity.launch(c, arkOrder()));
        waitFor(() -> shown(a, R.id.rl_all));
        assertEquals("¥320.00", text(a, R.id.tv_money));
        assertEquals("去支付", text(a, R.id.tv_commit));
        assertTrue(shown(a, R.id.tv_commit));

        a.findViewById(R.id.tv_cancel).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, requests(ApiPaths.insuranceOrdersPath + "O1").size());
    }

    @Test
    public void arkOrderOfTheOlderListWithoutPoliciesShows() {
        login();
        answer(ApiPaths.insuranceOrdersPath + "O1", ARK.replaceAll(",\"policySimpleResponseList\":\\[.*\\]", ""));
        OrderDetailArkActivity a = open(c -> OrderDetailArkActivity.start(c, arkOrder()));
        waitFor(() -> text(a, R.id.text_online).equals("安心重疾险"));
        waitForAnswers();
        assertEquals("¥320.00", text(a, R.id.tv_money));
    }

    @Test
    public void arkOrderOfTheOlderListPaysOnItsPage() {
        login();
        answer(ApiPaths.insuranceOrdersPath + "O1", ARK);
        answer(ApiPaths.getPayUrlPath + "O1", "{\"code\":\"0000\",\"data\":\"http://127.0.0.1:1/pay/O1\"}");
        OrderDetailArkActivity a = open(c -> OrderDetailArkActivity.start(c, arkOrder()));
        waitFor(() -> text(a, R.id.text_online).equals("安心重疾险"));
        assertEquals("订单编号：O1", text(a, R.id.order_count));
        a.findViewById(R.id.tv_commit).performClick();
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(a)) != null);
        assertEquals("http://127.0.0.1:1/pay/O1", ((BrowserParamEntity) found[0].getSerializableExtra("param")).getUrl());
    }
}
