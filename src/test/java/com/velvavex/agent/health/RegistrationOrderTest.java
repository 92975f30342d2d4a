package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.RegistrationConfirmOrderActivity;
import com.velvavex.agent.activity.RegistrationConfirmOrderActivity1;
import com.velvavex.agent.activity.RegistrationConfirmOrderArkActivity;
import com.velvavex.agent.activity.RegistrationDiseaseInfoActivity;
import com.velvavex.agent.activity.RegistrationRecordDetailActivity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegistrationOrderTest extends HealthTestBase {

    static final String PRICE = ok("{\"price\":99.0,\"type\":1,\"addPrice\":0,\"policyAnalNum\":0,\"policyAnalPrice\":0}");
    static final String COUPONS = ok("{\"availableList\":[{\"id\":7,\"couponId\":3,\"denom\":30,\"type\":1,"
            + "\"isDefault\":true,\"useStatus\":true,\"name\":\"挂号券\"}]}");
    static final String TIMES = ok("{\"message\":\"\",\"list\":[{\"date\":\"2026-12-20\",\"dayOfWeek\":\"周日\","
            + "\"yuYueTime\":[{\"time\":\"09:00-10:00\",\"type\":1,\"canUse\":1}]}]}");

    @Test
    public void confirmOrderShowsPriceCouponAndTimeThenPays() {
        answer(ApiPaths.getPriceByTypePath, PRICE);
        answer(ApiPaths.listCouponForPay2Path, COUPONS);
        answer(ApiPaths.getAppointmentTimePath, TIMES);
        answer(ApiPaths.addClinicRegistrationPath, ok("{\"regId\":\"R1\"}"));
        answer(ApiPaths.prepayRegistrationFeePath, ok("{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"sign\":\"s\"}"));
        Intent intent = launched(ctx -> RegistrationConfirmOrderActivity1.startWithType(ctx, "0", "1"));
        ActivityController<RegistrationConfirmOrderActivity1> c = controller(RegistrationConfirmOrderActivity1.class, intent);
        RegistrationConfirmOrderActivity1 a = c.get();
        waitForAnswers(); // price, coupons and times come in separate answers
        waitFor(() -> text(a, R.id.tv_confirm_order_money2).equals("-￥30.0"));
        assertEquals("初级经纪人", text(a, R.id.tv_confirm_order_title));
        assertEquals("￥99.0", text(a, R.id.tv_confirm_order_money1));
        assertEquals("￥69.00", text(a, R.id.tv_confirm_order_money_total));
        assertEquals("2026-12-20(周日) 09:00-10:00", text(a, R.id.tv_confirm_order_time));
        assertTrue(sent(ApiPaths.getAppointmentTimePath).query.contains("type=0"));

        // the coupon list, confirmed without a change, keeps the default coupon
        a.findViewById(R.id.ll_confirm_order_coupon).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_coupon_confirm).performClick();
        assertEquals("-￥30.0", text(a, R.id.tv_confirm_order_money2));
        assertEquals("￥69.00", text(a, R.id.tv_confirm_order_money_total));

        a.findViewById(R.id.btn_wechat_pay).performClick();
        String order = sent(ApiPaths.addClinicRegistrationPath).body;
        assertTrue(order, order.contains("\"yuyueDateNonVIP\":\"2026-12-20\"") && order.contains("\"levelrank\":\"1\""));
        String prepay = sent(ApiPaths.prepayRegistrationFeePath).body;
        assertTrue(prepay, prepay.contains("\"apptId\":\"R1\"") && prepay.contains("\"userCouponId\":\"7\"") && prepay.contains("\"couponId\":\"3\""));

        // WeChat isn't installed here: the pay result comes back as WXPayEntryActivity hands it on.
        c.newIntent(new Intent().putExtra("wx_pay_error_code", -2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(RegistrationRecordDetailActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void diseaseConsultOrderNeedsTheNoticeThenPaysAndOpensTheDiseaseForm() {
        answer(ApiPaths.getPriceByTypePath, ok("{\"price\":49.0,\"type\":4}"));
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.newAddProcessHealthPath, ok("{\"regId\":\"R4\"}"));
        answer(ApiPaths.prepayClinicRegistrationPath, ok("{\"appid\":\"wx1\",\"prepayid\":\"p4\"}"));
        Intent intent = launched(ctx -> RegistrationConfirmOrderActivity.start(ctx, "4", "0"));
        ActivityController<RegistrationConfirmOrderActivity> c = controller(RegistrationConfirmOrderActivity.class, intent);
        RegistrationConfirmOrderActivity a = c.get();
        // the price, then the coupons it asks for (the layout already says there are none)
        waitForAnswers();
        assertEquals("没有可用的优惠券", text(a, R.id.tv_is_no_discount_coupon));
        assertEquals("疾病咨询/预核保", text(a, R.id.tv_registration_type));
        assertEquals("￥49.0", text(a, R.id.tv_total_price));

        a.findViewById(R.id.btn_wechat_pay).performClick();
        assertEquals("请阅读并同意客户告知书", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.gou).performClick();
        ((TextView) a.findViewById(R.id.tv_phone)).setText("13900000000");
        a.findViewById(R.id.btn_wechat_pay).performClick();
        assertEquals("phone=13900000000", sent(ApiPaths.newAddProcessHealthPath).body);
        String prepay = sent(ApiPaths.prepayClinicRegistrationPath).body;
        assertTrue(prepay, prepay.contains("\"apptId\":\"R4\"") && prepay.contains("\"useCoupon\":\"0\""));

        c.newIntent(new Intent().putExtra("wx_pay_error_code", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent form = next(a);
        assertEquals(RegistrationDiseaseInfoActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void arkOrderTakesTheLevelsDefaultTimeAndCoupon() {
        login();
        answer(ApiPaths.listConsultationLevelsPath, "{\"code\":\"0000\",\"list\":[{\"id\":5}]}");
        answer(ApiPaths.listCalendarsDefaultPath, ark("{\"dateStr\":\"12-20\",\"dayStr\":\"周日\",\"startTimeStr\":\"09:00\","
                + "\"endTimeStr\":\"10:00\",\"periodCode\":\"AM1\"}"));
        answer(ApiPaths.listCalendars3dayPath, ark("{\"calendarList\":[{\"dateStr\":\"12-20\",\"dayStr\":\"周日\","
                + "\"periodList\":[{\"startTimeStr\":\"09:00\",\"endTimeStr\":\"10:00\",\"periodCode\":\"AM1\",\"selectable\":true}]}]}"));
        answer(ApiPaths.couponsForRegOrderPath, "{\"code\":\"0000\",\"list\":[{\"userCouponId\":9,\"couponType\":1,"
                + "\"denom\":5000,\"isDefault\":true,\"usable\":true,\"couponName\":\"券\"}]}");
        answer(ApiPaths.listRegistersPath, ark("{\"registerOrderSn\":\"SN1\",\"prepayId\":\"p\"}"));
        Intent intent = launched(ctx -> RegistrationConfirmOrderArkActivity.startForLevel(ctx, 12, "资深", 6, 1, 19900, 0));
        ActivityController<RegistrationConfirmOrderArkActivity> c = controller(RegistrationConfirmOrderArkActivity.class, intent);
        RegistrationConfirmOrderArkActivity a = c.get();
        waitForAnswers();
        waitFor(() -> text(a, R.id.tv_confirm_order_time).equals("12-20（周日）09:00-10:00"));
        waitFor(() -> text(a, R.id.tv_confirm_order_money2).equals("-￥50"));
        assertEquals("资深经纪人", text(a, R.id.tv_confirm_order_title));
        assertEquals("￥199.0", text(a, R.id.tv_confirm_order_money1));
        assertEquals("￥149.00", text(a, R.id.tv_confirm_order_money_total));
        assertTrue(sent(ApiPaths.listCalendarsDefaultPath).query.contains("planId=5"));

        a.findViewById(R.id.btn_wechat_pay).performClick();
        String order = sent(ApiPaths.listRegistersPath).body;
        assertTrue(order, order.contains("\"appointmentPeriodCode\":\"AM1\"") && order.contains("\"userCouponId\":\"9\"")
                && order.contains("\"customBindPhone\":\"13800000000\""));
        c.newIntent(new Intent().putExtra("wx_pay_error_code", 0));
        assertEquals(ChatArkActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void aFailedArkPaymentOpensTheRecordOfItsOrder() {
        login();
        answer(ApiPaths.listConsultationLevelsPath, "{\"code\":\"0000\",\"list\":[{\"id\":5}]}");
        answer(ApiPaths.listRegistersPath, ark("{\"registerOrderSn\":\"SN1\",\"prepayId\":\"p\"}"));
        ActivityController<RegistrationConfirmOrderArkActivity> c = controller(RegistrationConfirmOrderArkActivity.class,
                launched(ctx -> RegistrationConfirmOrderArkActivity.startForLevel(ctx, 12, "资深", 6, 1, 19900, 0)));
        waitForAnswers();
        c.get().findViewById(R.id.btn_wechat_pay).performClick();
        sent(ApiPaths.listRegistersPath);
        waitForAnswers();
        c.newIntent(new Intent().putExtra("wx_pay_error_code", -2));
        Intent record = next(c.get(), RegistrationRecordDetailActivity.class);
        assertEquals("SN1", ((RegistrationRecordEntity) record.getSerializableExtra("entity")).getId());
    }

    @Test
    public void arkTimePopupClosedUnchangedKeepsTheDefaultDay() {
        login();
        answer(ApiPaths.listConsultationLevelsPath, "{\"code\":\"0000\",\"list\":[{\"id\":5}]}");
        answer(ApiPaths.listCalendarsDefaultPath, ark("{\"dateStr\":\"12-21\",\"dayStr\":\"周一\",\"startTimeStr\":\"14:00\","
                + "\"endTimeStr\":\"15:00\",\"periodCode\":\"PM1\"}"));
        answer(ApiPaths.listCalendars3dayPath, ark("{\"calendarList\":[{\"dateStr\":\"12-20\",\"dayStr\":\"周日\",\"periodList\":[]},"
                + "{\"dateStr\":\"12-21\",\"dayStr\":\"周一\",\"periodList\":[{\"startTimeStr\":\"14:00\",\"endTimeStr\":\"15:00\","
                + "\"periodCode\":\"PM1\",\"selectable\":true}]}]}"));
        RegistrationConfirmOrderArkActivity a = open(RegistrationConfirmOrderArkActivity.class,
                launched(ctx -> RegistrationConfirmOrderArkActivity.startForLevel(ctx, 12, "资深", 6, 1, 19900, 0)));
        waitFor(() -> !requests(ApiPaths.listCalendars3dayPath).isEmpty());
        waitForAnswers();
        a.findViewById(R.id.ll_confirm_order_change).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.img_order_time_close).performClick();
        a.findViewById(R.id.btn_wechat_pay).performClick();
        String order = sent(ApiPaths.listRegistersPath).body;
        assertTrue(order, order.contains("\"appointmentDate\":\"12-21\"") && order.contains("\"appointmentPeriodCode\":\"PM1\""));
    }

    @Test
    public void vipOrderRulesAgreementAndAFullDiary() {
        answer(ApiPaths.getPriceByTypePath, PRICE);
        answer(ApiPaths.listCouponForPay2Path, COUPONS);
        answer(ApiPaths.getAppointmentTimePath, ok("{\"message\":\"本周已约满，下周一开放\",\"list\":[]}"));
        RegistrationConfirmOrderActivity1 a = open(RegistrationConfirmOrderActivity1.class,
                launched(ctx -> RegistrationConfirmOrderActivity1.startWithType(ctx, "1", "0")));
        waitForAnswers();
        waitFor(() -> text(a, R.id.tv_confirm_order_money2).equals("-￥30.0"));
        assertEquals("资深经纪人", text(a, R.id.tv_confirm_order_title));
        assertEquals("本周已约满，下周一开放", text(a, R.id.tv_confirm_order_time));
        assertEquals("已满", text(a, R.id.tv_confirm_order_change));
        waitFor(() -> requests(ApiPaths.listCouponForPay2Path).size() == 2); // the popup's list follows the default coupon
        waitForAnswers();

        a.findViewById(R.id.img_confirm_order_tip).performClick();
        a.findViewById(R.id.btn_wechat_pay).performClick();
        assertEquals("请阅读并同意客户告知书内容", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_confirm_order_tip).performClick();
        settle(600); // past the double-tap guard, which reads the wall clock
        a.findViewById(R.id.btn_wechat_pay).performClick();
        assertEquals("当前可预约时间已约满", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_confirm_order_change).performClick();
        assertEquals("当前可预约时间已约满", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.addClinicRegistrationPath).isEmpty());
    }

    @Test
    public void orderTheServerRefusesShowsItsMessage() {
        answer(ApiPaths.getPriceByTypePath, PRICE);
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.getAppointmentTimePath, TIMES);
        answer(ApiPaths.addClinicRegistrationPath, "{\"status\":0,\"message\":\"您有未支付的挂号单\"}");
        RegistrationConfirmOrderActivity1 a = open(RegistrationConfirmOrderActivity1.class,
                launched(ctx -> RegistrationConfirmOrderActivity1.startWithType(ctx, "0", "2")));
        // the price shows first as "￥99.0"; the empty coupon list then restores the full price as "￥99.00"
        waitForAnswers();
        assertEquals("￥99.00", text(a, R.id.tv_confirm_order_money_total));
        assertEquals("去支付 ¥ 99.0", text(a, R.id.btn_wechat_pay));
        a.findViewById(R.id.btn_wechat_pay).performClick();
        waitFor(() -> "您有未支付的挂号单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.prepayRegistrationFeePath).isEmpty());
    }

    @Test
    public void vipTimePickedInTheWheelIsTheTimeBooked() {
        answer(ApiPaths.getPriceByTypePath, ok("{\"price\":199.0,\"type\":1}"));
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.chechVipDatePath, okList("[{\"time\":\"2026-12-20\",\"day\":\"周日\"},{\"time\":\"2026-12-21\",\"day\":\"周一\"}]"));
        answer(ApiPaths.addClinicRegistrationPath, ok("{\"regId\":\"R1\"}"));
        answer(ApiPaths.prepayClinicRegistrationPath, ok("{\"appid\":\"wx1\",\"prepayid\":\"p1\"}"));
        RegistrationConfirmOrderActivity a = open(RegistrationConfirmOrderActivity.class,
                launched(ctx -> RegistrationConfirmOrderActivity.start(ctx, "1", "0")));
        waitForAnswers();
        assertEquals("2026-12-20(周日)", text(a, R.id.tv_appointment_time));
        a.findViewById(R.id.tv_appointment_time).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(wheel).getView()).setValue(1);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a, R.id.tv_appointment_time).equals("2026-12-21(周一)"));
        a.findViewById(R.id.gou).performClick();
        a.findViewById(R.id.btn_wechat_pay).performClick();
        String order = sent(ApiPaths.addClinicRegistrationPath).body;
        assertTrue(order, order.contains("\"yuyueTime\":\"2026-12-21\""));
    }

    @Test
    public void aPriceThatFailsToLoadLeavesNothingToPay() {
        answer(ApiPaths.getPriceByTypePath, "", 500);
        RegistrationConfirmOrderActivity a = open(RegistrationConfirmOrderActivity.class,
                launched(ctx -> RegistrationConfirmOrderActivity.start(ctx, "4", "0")));
        waitForAnswers();
        assertEquals("价格加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_wechat_pay).isEnabled());
        RegistrationConfirmOrderActivity litigation = open(RegistrationConfirmOrderActivity.class,
                launched(ctx -> RegistrationConfirmOrderActivity.start(ctx, "7", "0")));
        waitForAnswers();
        assertTrue(litigation.findViewById(R.id.btn_wechat_pay).isEnabled());
    }

    /** The new phone's code: an empty answer is reported, and a second tap runs one countdown that ends. */
    @Test
    public void changePhoneCodeCountdownEndsOnce() {
        answer(ApiPaths.getPriceByTypePath, ok("{\"price\":49.0,\"type\":4}"));
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        RegistrationConfirmOrderActivity a = open(RegistrationConfirmOrderActivity.class,
                launched(ctx -> RegistrationConfirmOrderActivity.start(ctx, "4", "0")));
        waitForAnswers();
        a.findViewById(R.id.ll_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_edittext)).setText("13900000000");
        TextView getCode = dialog.findViewById(R.id.get_auth_code_textview);
        answer(ApiPaths.sendAuthCodePath, "");
        getCode.performClick();
        sent(ApiPaths.sendAuthCodePath);
        waitForAnswers();
        assertEquals("获取验证码失败，请重试", ShadowToast.getTextOfLatestToast());

        answer(ApiPaths.sendAuthCodePath, "{\"status\":1}");
        getCode.performClick();
        waitFor(() -> requests(ApiPaths.sendAuthCodePath).size() == 2);
        waitForAnswers();
        getCode.performClick(); // again before the first tick disables it
        waitFor(() -> requests(ApiPaths.sendAuthCodePath).size() == 3);
        waitForAnswers();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void arkOrderWithoutACalendarSaysTheTimesAreFull() {
        login();
        answer(ApiPaths.listConsultationLevelsPath, "{\"code\":\"0000\",\"list\":[{\"id\":5}]}");
        answer(ApiPaths.listCalendars3dayPath, ark("{}"));
        RegistrationConfirmOrderArkActivity a = open(RegistrationConfirmOrderArkActivity.class,
                launched(ctx -> RegistrationConfirmOrderArkActivity.startForLevel(ctx, 12, "资深", 6, 1, 19900, 0)));
        waitFor(() -> !requests(ApiPaths.listCalendars3dayPath).isEmpty());
        waitForAnswers();
        a.findViewById(R.id.ll_confirm_order_change).performClick();
        assertEquals("当前可预约时间已约满", ShadowToast.getTextOfLatestToast());
    }

    /** The ark order screen of levelType, its three-day calendar one day with one slot. */
    private static RegistrationConfirmOrderArkActivity arkOrderWithOneSlot(int levelType, boolean selectable) {
        login();
        answer(ApiPaths.listConsultationLevelsPath, "{\"code\":\"0000\",\"list\":[{\"id\":5}]}");
        answer(ApiPaths.listCalendars3dayPath, ark("{\"calendarList\":[{\"dateStr\":\"12-21\",\"dayStr\":\"周一\","
                + "\"periodList\":[{\"startTimeStr\":\"14:00\",\"endTimeStr\":\"15:00\",\"periodCode\":\"PM1\",\"selectable\":" + selectable + "}]}]}"));
        RegistrationConfirmOrderArkActivity a = open(RegistrationConfirmOrderArkActivity.class,
                launched(ctx -> RegistrationConfirmOrderArkActivity.startForLevel(ctx, 12, "资深", levelType, 1, 19900, 0)));
        waitFor(() -> !requests(ApiPaths.listCalendars3dayPath).isEmpty());
        waitForAnswers();
        a.findViewById(R.id.ll_confirm_order_change).performClick();
        return a;
    }

    /** Taps the time popup's first slot. */
    private static View tapFirstSlot() {
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        RecyclerView slots = popup.findViewById(R.id.rcy_order_time);
        RecyclerView.ViewHolder slot = slots.getAdapter().createViewHolder(slots, 0);
        slots.getAdapter().bindViewHolder(slot, 0);
        slot.itemView.findViewById(R.id.rl_item_order_time).performClick();
        return popup;
    }

    @Test
    public void aFullSlotTappedAloneIsNoTimeToConfirm() {
        RegistrationConfirmOrderArkActivity a = arkOrderWithOneSlot(6, false);
        View popup = tapFirstSlot();
        assertEquals("该时间段已约满请重新选择", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.tv_order_time_confirm).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertFalse(text(a, R.id.tv_confirm_order_time).contains("null"));
    }

    @Test
    public void aFullSlotOnAnotherDayLeavesTheTimeChosen() {
        answer(ApiPaths.getPriceByTypePath, PRICE);
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.getAppointmentTimePath, ok("{\"message\":\"\",\"list\":[{\"date\":\"2026-12-20\",\"dayOfWeek\":\"周日\","
                + "\"yuYueTime\":[{\"time\":\"09:00-10:00\",\"type\":1,\"canUse\":1}]},{\"date\":\"2026-12-21\",\"dayOfWeek\":\"周一\","
                + "\"yuYueTime\":[{\"time\":\"14:00-15:00\",\"type\":2,\"canUse\":0}]}]}"));
        RegistrationConfirmOrderActivity1 a = open(RegistrationConfirmOrderActivity1.class,
                launched(ctx -> RegistrationConfirmOrderActivity1.startWithType(ctx, "0", "1")));
        waitForAnswers();
        a.findViewById(R.id.ll_confirm_order_change).performClick();
        tapFirstSlot();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.ll_confirm_order_time)).getChildAt(1).performClick();
        tapFirstSlot();
        assertEquals("该时间段已约满请重新选择", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.tv_order_time_confirm).performClick();
        assertEquals("2026-12-20(周日) 09:00-10:00", text(a, R.id.tv_confirm_order_time));
        a.findViewById(R.id.btn_wechat_pay).performClick();
        String order = sent(ApiPaths.addClinicRegistrationPath).body;
        assertTrue(order, order.contains("\"yuyueDateNonVIP\":\"2026-12-20\"") && order.contains("\"yuyueTimeNonVIP\":1"));
    }

    @Test
    public void typeOneOrderBooksTheDayOfTheSlotPicked() {
        RegistrationConfirmOrderArkActivity a = arkOrderWithOneSlot(1, true);
        tapFirstSlot().findViewById(R.id.tv_order_time_confirm).performClick();
        assertEquals("12-21(周一) 14:00-15:00", text(a, R.id.tv_confirm_order_time));
        a.findViewById(R.id.btn_wechat_pay).performClick();
        String order = sent(ApiPaths.listRegistersPath).body;
        assertTrue(order, order.contains("\"appointmentDate\":\"12-21\"") && order.contains("\"appointmentPeriodCode\":\"PM1\""));
    }
}
