package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.CardVoucherSelectionActivity;
import com.velvavex.agent.activity.MyOrdersOldActivity;
import com.velvavex.agent.activity.PaymentSelectionActivity;
import com.velvavex.agent.entity.InsuranceTicketEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends OrderTestBase {

    static final String OLD_ORDERS = "{\"status\":1,\"list\":[{\"orderNO\":\"N1\",\"productId\":\"P1\",\"productName\":\"旅行意外险\","
            + "\"statusStr\":\"待付款\",\"status\":1,\"ultimatePrice\":300,\"amount\":\"300\",\"price\":300,\"payChannel\":\"wxpay\"}]}";
    static final String COUPON = ok("{\"availableList\":[{\"id\":8,\"couponId\":3,\"denom\":50,\"type\":1,\"relId\":\"R1\","
            + "\"relType\":2,\"isDefault\":true,\"useStatus\":true,\"name\":\"满减券\"}]}");

    /** The orders list's 付款 button on an unpaid order, then the payment page it opens. */
    static ActivityController<PaymentSelectionActivity> payFromOrders() {
        answer(ApiPaths.getAllInsuranceOrdersOldPath, OLD_ORDERS);
        MyOrdersOldActivity orders = open(MyOrdersOldActivity::launch);
        ListView list = orders.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.btn_pay).performClick();
        return controller(next(orders));
    }

    @Test
    public void weChatPaymentWithCouponAndBalanceIsCancelledAndOffersARetry() {
        login();
        answer(ApiPaths.listCouponForPay2Path, COUPON);
        answer(ApiPaths.getBalancePath, ok("{\"amount\":100}"));
        answer(ApiPaths.createWxprepayPath, ok("{\"appid\":\"wx1\",\"prepayid\":\"pre1\",\"partnerid\":\"m1\",\"sign\":\"s\"}"));
        ActivityController<PaymentSelectionActivity> c = payFromOrders();
        PaymentSelectionActivity a = c.get();
        assertEquals("选择支付平台", title(a));
        assertEquals("旅行意外险", text(a, R.id.tv_name));
        assertEquals("300.00", text(a, R.id.tv_amount));
        waitFor(() -> text(a, R.id.tv_balance).equals("(余额¥100.00)") && text(a, R.id.tv_card_denom).equals("¥50.00"));
        waitFor(() -> text(a, R.id.tv_pay_amount).equals("150.00"));
        assertEquals("¥100.00", text(a, R.id.tv_pay_balance));
        assertTrue(shown(a, R.id.rl_wechat_pay));
        assertFalse(shown(a, R.id.rl_snail_pay));

        a.findViewById(R.id.rl_wechat_pay).performClick();
        String prepay = sent(ApiPaths.createWxprepayPath).body;
        for (String field : new String[] {"orderId=N1", "useBalance=true", "useCoupon=true", "couponId=3", "couponType=1", "relId=R1", "relType=2"}) {
            assertTrue(prepay, prepay.contains(field));
        }

        // No WeChat here: its answer is "cancelled", which WXPayEntryActivity hands to this page.
        Intent answer = wxPayAnswer(WX_CANCEL);
        assertEquals(PaymentSelectionActivity.class.getName(), answer.getComponent().getClassName());
        c.newIntent(answer);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("支付失败(-2)，是否重试？", ((TextView) retry.findViewById(R.id.hints)).getText().toString());
        retry.findViewById(R.id.dialog_btn_positive).performClick();
        waitFor(() -> requests(ApiPaths.createWxprepayPath).size() == 2);
        assertFalse(a.isFinishing());
    }

    @Test
    public void balanceThatCoversTheRestPaysInTheAppAndAFailureIsShown() {
        login();
        answer(ApiPaths.listCouponForPay2Path, COUPON);
        answer(ApiPaths.getBalancePath, ok("{\"amount\":1000}"));
        answer(ApiPaths.unifiedPaymentPath, "{\"status\":0,\"message\":\"余额不足\"}");
        PaymentSelectionActivity a = payFromOrders().get();
        waitFor(() -> text(a, R.id.tv_pay_balance).equals("¥250.00"));
        assertEquals("0.00", text(a, R.id.tv_pay_amount));
        assertTrue(shown(a, R.id.rl_snail_pay));
        assertFalse(shown(a, R.id.rl_wechat_pay));

        // unticking the balance leaves WeChat to pay the rest
        ((CheckBox) a.findViewById(R.id.cb_balance)).setChecked(false);
        assertEquals("250.00", text(a, R.id.tv_pay_amount));
        assertTrue(shown(a, R.id.rl_wechat_pay));
        ((CheckBox) a.findViewById(R.id.cb_balance)).setChecked(true);

        a.findViewById(R.id.rl_snail_pay).performClick();
        String pay = sent(ApiPaths.unifiedPaymentPath).body;
        assertTrue(pay, pay.contains("payType=snailpay") && pay.contains("useBalance=true") && pay.contains("couponId=3"));
        waitFor(() -> "支付失败(0)，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));

        // the coupon row opens the voucher list; choosing none drops the coupon
        a.findViewById(R.id.ll_choose_card).performClick();
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CardVoucherSelectionActivity.class.getName(), pick.getComponent().getClassName());
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cancelCard", true));
        assertEquals("不使用卡券", text(a, R.id.tv_card_denom));
        assertEquals("¥300.00", text(a, R.id.tv_pay_balance));
    }

    @Test
    public void balanceThatFailedToLoadStaysOffAfterAnotherCouponIsChosen() {
        login();
        answer(ApiPaths.listCouponForPay2Path, COUPON);
        answer(ApiPaths.getBalancePath, "{\"status\":0}");
        PaymentSelectionActivity a = payFromOrders().get();
        waitFor(() -> text(a, R.id.tv_balance).equals("余额加载失败") && text(a, R.id.tv_card_denom).equals("¥50.00"));

        a.findViewById(R.id.ll_choose_card).performClick();
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cancelCard", true));
        assertEquals("300.00", text(a, R.id.tv_pay_amount));
        assertFalse(a.findViewById(R.id.cb_balance).isEnabled());
    }

    @Test
    public void ticketPaymentDeductsTheCompensationAndHasNoCoupon() {
        login();
        answer(ApiPaths.getBalancePath, ok("{\"amount\":30}"));
        answer(ApiPaths.getTicketPrepayInfoPath, "{\"status\":0,\"message\":\"工单已关闭\"}");
        InsuranceTicketEntity ticket = new InsuranceTicketEntity();
        ticket.setId("T1");
        ticket.setName("屏幕维修");
        ticket.setQuotePrice(200);
        ticket.setDiscountPrice(20);
        PaymentSelectionActivity a = open(c -> PaymentSelectionActivity.startFromTicket(c, ticket));
        assertEquals("20.00", text(a, R.id.tv_compensation));
        assertFalse(shown(a, R.id.ll_choose_card));
        waitFor(() -> text(a, R.id.tv_pay_amount).equals("150.00"));
        assertEquals("¥30.00", text(a, R.id.tv_pay_balance));
        assertTrue(requests(ApiPaths.listCouponForPay2Path).isEmpty());

        a.findViewById(R.id.rl_wechat_pay).performClick();
        String query = sent(ApiPaths.getTicketPrepayInfoPath).query;
        assertTrue(query, query.contains("ticketId=T1") && query.contains("useBalance=true"));
        waitFor(() -> "获取支付信息失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
