package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ExplainActivity;
import com.velvavex.agent.activity.MyOrdersOldActivity;
import com.velvavex.agent.activity.OnlineOrderActivity;
import com.velvavex.agent.activity.OrderConfirmActivity;
import com.velvavex.agent.entity.ConfigurableEntity;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a product online: the product's form (standard, phone screen, configured), then the order confirmation and its payment. */
public class OnlineOrderTest extends OrderTestBase {

    /** An 18-digit id number with its check digit. */
    static String idNumber(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    static final String HOLDER_ID = idNumber("11010119800101001");
    static final String CHILD_ID = idNumber("11010120180601002");

    static ExplosionEntity product(int type, float amount) {
        ExplosionEntity e = new ExplosionEntity();
        e.setId("P" + type);
        e.setName("学平险");
        e.setProductType(type);
        e.setAmount(amount);
        e.setRelLimit("1,3");
        e.setAgeLimit("0,17");
        e.setRuleUrl("http://127.0.0.1:1/rule");
        return e;
    }

    /** The product page's 立即购买, as ExplosionDetailActivity sends it. */
    static Intent buy(ExplosionEntity product) {
        return new Intent(app(), OnlineOrderActivity.class).putExtra("explosion", product);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 下一步, and the message it shows. */
    static String toastOfNext(Activity a) {
        a.findViewById(R.id.btn_next).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The standard product's order as its form builds it (a child at school, paid by the parent). */
    static InsuranceOrderEntity standardOrder(float amount) {
        InsuranceOrderEntity order = new InsuranceOrderEntity();
        order.setUserId("U1");
        order.setProductId("P0");
        order.setProductName("学平险");
        order.setProductType(0);
        order.setAmount(String.valueOf(amount));
        order.setOrderType(1);
        order.setPolicyHolderName("王大明");
        order.setPolicyHolderId(HOLDER_ID);
        order.setPolicyHolderPhoneNO("13800000000");
        order.setInsuredName("王小明#实验小学#三班");
        order.setInsuredId(CHILD_ID);
        order.setInsuredRel("3");
        return order;
    }

    @Test
    public void standardProductFormChecksEachFieldThenConfirms() {
        login();
        OnlineOrderActivity a = OrderTestBase.<OnlineOrderActivity>controller(buy(product(0, 100))).get();
        assertEquals("填写购买信息", title(a));
        assertEquals("100.00", text(a, R.id.price));
        Spinner rel = a.findViewById(R.id.relSpinner);
        assertEquals(3, rel.getCount()); // 请选择, 本人, 父子: the product's relations
        assertTrue(shown(a, R.id.ll_xuelebao));
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        ((CheckBox) a.findViewById(R.id.agreement_checkbox)).setChecked(true);
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());

        assertEquals("请填写投保人姓名", toastOfNext(a));
        type(a, R.id.policy_holder_name, "王大明");
        type(a, R.id.policy_holder_identification, HOLDER_ID.substring(0, 17) + (HOLDER_ID.endsWith("0") ? "1" : "0"));
        assertEquals("投保人身份证输入有误", toastOfNext(a));
        type(a, R.id.policy_holder_identification, HOLDER_ID);
        type(a, R.id.policy_holder_phone, "1380000000");
        assertEquals("投保人手机号输入有误", toastOfNext(a));
        type(a, R.id.policy_holder_phone, "13800000000");
        type(a, R.id.insured_name, "王小明");
        type(a, R.id.insured_identification, HOLDER_ID);
        assertEquals("请选择投保人与被保险人关系", toastOfNext(a));
        rel.setSelection(2);
        assertEquals("被保险人年龄应在0-17范围内", toastOfNext(a));
        type(a, R.id.insured_identification, CHILD_ID);
        assertEquals("请填写学校", toastOfNext(a));
        type(a, R.id.insured_school, "实验小学");
        type(a, R.id.insured_class, "三班");
        a.findViewById(R.id.btn_next).performClick();

        Intent confirm = next(a);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        InsuranceOrderEntity order = (InsuranceOrderEntity) confirm.getSerializableExtra("orderEntity");
        assertEquals("王小明#实验小学#三班", order.getInsuredName());
        assertEquals("3", order.getInsuredRel());
        assertEquals("100.00", order.getAmount());
        assertEquals(null, order.getOrderNO());
    }

    @Test
    public void confirmedOrderIsPlacedOnceAndWeChatPaymentIsCancelled() {
        login();
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.getBalancePath, ok("{\"amount\":30}"));
        answer(ApiPaths.saveInsuranceOrderPath, ok("{\"orderNO\":\"N5\"}"));
        answer(ApiPaths.createWxprepayPath, ok("{\"appid\":\"wx1\",\"prepayid\":\"pre5\"}"));
        ActivityController<OrderConfirmActivity> c = controller(launched(ctx -> OrderConfirmActivity.start(ctx, standardOrder(100))));
        OrderConfirmActivity a = c.get();
        assertEquals("确认订单", title(a));
        assertEquals("学平险", text(a, R.id.tv_product_name));
        assertEquals("¥100.00", text(a, R.id.tv_order_amount));
        assertEquals("被保人姓名：王小明", text(a, R.id.tv_insured_name));
        waitFor(() -> text(a, R.id.tv_card_denom).equals("无卡券可用") && text(a, R.id.tv_balance).equals("(余额¥30.00)"));
        waitFor(() -> text(a, R.id.tv_pay_amount).equals("¥70.00"));
        assertEquals("0张可用", text(a, R.id.tv_card_number));
        assertEquals("¥30.00", text(a, R.id.tv_pay_balance));
        assertTrue(shown(a, R.id.tv_wechat_pay));

        a.findViewById(R.id.tv_wechat_pay).performClick();
        String placed = sent(ApiPaths.saveInsuranceOrderPath).body;
        assertTrue(placed, placed.contains("\"policyHolderName\":\"王大明\"") && placed.contains("\"insuredRel\":\"3\""));
        String prepay = sent(ApiPaths.createWxprepayPath).body;
        assertTrue(prepay, prepay.contains("orderId=N5") && prepay.contains("useBalance=true") && prepay.contains("useCoupon=false"));

        c.newIntent(wxPayAnswer(WX_CANCEL));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("支付失败(-2)，是否重试？", ((TextView) retry.findViewById(R.id.hints)).getText().toString());
        retry.findViewById(R.id.dialog_btn_positive).performClick();
        waitFor(() -> requests(ApiPaths.createWxprepayPath).size() == 2);
        a.findViewById(R.id.tv_wechat_pay).performClick(); // the order exists: only a new prepay
        waitFor(() -> requests(ApiPaths.createWxprepayPath).size() == 3);
        assertEquals(1, requests(ApiPaths.saveInsuranceOrderPath).size());
    }

    @Test
    public void untickedBalanceIsNotAskedForAndAFailedPrepayIsShown() {
        login();
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.getBalancePath, ok("{\"amount\":30}"));
        answer(ApiPaths.saveInsuranceOrderPath, ok("{\"orderNO\":\"N5\"}"));
        answer(ApiPaths.createWxprepayPath, "{}", 500);
        OrderConfirmActivity a = open(ctx -> OrderConfirmActivity.start(ctx, standardOrder(100)));
        waitFor(() -> text(a, R.id.tv_card_denom).equals("无卡券可用") && text(a, R.id.tv_pay_amount).equals("¥70.00"));
        ((CheckBox) a.findViewById(R.id.cb_balance)).setChecked(false);
        assertEquals("¥100.00", text(a, R.id.tv_pay_amount));

        a.findViewById(R.id.tv_wechat_pay).performClick();
        waitFor(() -> !requests(ApiPaths.createWxprepayPath).isEmpty());
        String prepay = sent(ApiPaths.createWxprepayPath).body;
        assertTrue(prepay, prepay.contains("useBalance=false"));
        waitFor(() -> "获取支付信息失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponAndBalanceThatCoverTheOrderPayInTheAppAndAFreeOrderIsJustPlaced() {
        login();
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[{\"id\":1,\"couponId\":11,\"denom\":40,\"type\":2,"
                + "\"relId\":\"P0\",\"relType\":1,\"isDefault\":true,\"useStatus\":true}]}"));
        answer(ApiPaths.getBalancePath, ok("{\"amount\":500}"));
        answer(ApiPaths.saveInsuranceOrderPath, ok("{\"orderNO\":\"N6\"}"));
        answer(ApiPaths.unifiedPaymentPath, "{\"status\":3}");
        OrderConfirmActivity a = open(ctx -> OrderConfirmActivity.start(ctx, standardOrder(100)));
        waitFor(() -> text(a, R.id.tv_card_denom).equals("¥40.00") && text(a, R.id.tv_pay_balance).equals("¥60.00"));
        waitFor(() -> text(a, R.id.tv_pay_amount).equals("¥0.00"));
        assertTrue(shown(a, R.id.tv_submit_order));
        assertFalse(shown(a, R.id.tv_wechat_pay));
        a.findViewById(R.id.tv_submit_order).performClick();
        String pay = sent(ApiPaths.unifiedPaymentPath).body;
        assertTrue(pay, pay.contains("orderId=N6") && pay.contains("payType=snailpay") && pay.contains("couponId=11"));
        waitFor(() -> "支付失败(3)，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));

        answer(ApiPaths.saveInsuranceOrderPath, ok("{\"orderNO\":\"N7\"}"));
        OrderConfirmActivity free = open(ctx -> OrderConfirmActivity.start(ctx, standardOrder(0)));
        waitFor(() -> shown(free, R.id.tv_submit_order) && text(free, R.id.tv_pay_amount).equals("¥0.00"));
        free.findViewById(R.id.tv_submit_order).performClick();
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(free)) != null);
        assertEquals(MyOrdersOldActivity.class.getName(), found[0].getComponent().getClassName());
        assertEquals(1, requests(ApiPaths.unifiedPaymentPath).size());
    }

    @Test
    public void phoneScreenProductAsksForThePhoneAndPurchaseTime() {
        login();
        OnlineOrderActivity a = OrderTestBase.<OnlineOrderActivity>controller(buy(product(1, 59))).get();
        ((CheckBox) a.findViewById(R.id.agreement_checkbox)).setChecked(true);
        type(a, R.id.policy_holder_name, "王大明");
        type(a, R.id.policy_holder_phone, "13800000000");
        assertEquals("请选择手机型号", toastOfNext(a));
        ((Spinner) a.findViewById(R.id.spinner_phone_type)).setSelection(12);
        assertEquals("请选择购机时长", toastOfNext(a));
        ((Spinner) a.findViewById(R.id.purchase_spinner)).setSelection(2);
        a.findViewById(R.id.btn_next).performClick();
        InsuranceOrderEntity order = (InsuranceOrderEntity) next(a).getSerializableExtra("orderEntity");
        assertEquals("苹果6", order.getPhoneType());
        assertEquals(2, order.getPurchase());
        assertEquals(1, order.getProductType());
    }

    @Test
    public void configuredProductAnswersItsQuestionsAndPlacesAConfiguredOrder() {
        login();
        answer(ApiPaths.listExplosionQuestionsPath, ok("{\"questions\":\"fill###宠物名###请输入###10###false\",\"description\":\"须知\"}"));
        OnlineOrderActivity a = OrderTestBase.<OnlineOrderActivity>controller(buy(product(3, 20))).get();
        LinearLayout form = a.findViewById(R.id.ll_config_container);
        waitFor(() -> form.getChildCount() == 1);
        String query = sent(ApiPaths.listExplosionQuestionsPath).query;
        assertTrue(query, query.contains("productId=P3") && query.contains("type=1"));
        assertEquals("张三", text(a, R.id.policy_holder_name));
        assertEquals("138****0000", text(a, R.id.policy_holder_phone));
        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn).performClick();
        assertEquals(ExplainActivity.class.getName(), nextName(a));

        assertEquals("'宠物名'不能为空", toastOfNext(a));
        ((EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(0).findViewById(R.id.text_item)).setText("旺财");
        a.findViewById(R.id.btn_next).performClick();
        Intent confirm = next(a);
        assertTrue(confirm.getSerializableExtra("configurableEntity") instanceof ConfigurableEntity);

        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[]}"));
        answer(ApiPaths.getBalancePath, ok("{\"amount\":0}"));
        answer(ApiPaths.saveExplosionOrderPath, "{\"status\":0}");
        OrderConfirmActivity c = OrderTestBase.<OrderConfirmActivity>controller(confirm).get();
        LinearLayout answered = c.findViewById(R.id.ll_configurable_answer_container);
        assertEquals("宠物名：旺财", ((TextView) answered.getChildAt(0)).getText().toString());
        waitFor(() -> text(c, R.id.tv_pay_amount).equals("¥20.00"));
        c.findViewById(R.id.tv_wechat_pay).performClick();
        String body = sent(ApiPaths.saveExplosionOrderPath).body;
        assertTrue(body, body.contains("\"productId\":\"P3\"") && body.contains("\"answer\":\"旺财\"") && body.contains("\"contactName\":\"张三\"")
                && body.contains("\"contactPhone\":\"13800000000\""));
        waitFor(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.createWxprepayPath).isEmpty());
    }

    @Test
    public void configuredProductWaitsForTheAgreement() {
        login();
        answer(ApiPaths.listExplosionQuestionsPath, ok("{\"questions\":\"fill###宠物名###请输入###10###false\"}"));
        OnlineOrderActivity a = OrderTestBase.<OnlineOrderActivity>controller(buy(product(3, 20))).get();
        LinearLayout form = a.findViewById(R.id.ll_config_container);
        waitFor(() -> form.getChildCount() == 1);
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void configuredProductLeftBeforeItsQuestionsArrive() {
        login();
        answer(ApiPaths.listExplosionQuestionsPath, ok("{\"questions\":\"fill###宠物名###请输入###10###false\",\"description\":\"须知\"}"));
        ActivityController<OnlineOrderActivity> c = Robolectric.buildActivity(OnlineOrderActivity.class, buy(product(3, 20))).create().start();
        c.stop().destroy();
        waitFor(() -> !requests(ApiPaths.listExplosionQuestionsPath).isEmpty());
        waitForAnswers();
    }

    @Test
    public void configuredProductWhoseQuestionsFailedDoesNotGoOn() {
        login();
        answer(ApiPaths.listExplosionQuestionsPath, "{}", 500);
        OnlineOrderActivity a = OrderTestBase.<OnlineOrderActivity>controller(buy(product(3, 20))).get();
        waitFor(() -> !requests(ApiPaths.listExplosionQuestionsPath).isEmpty());
        waitForAnswers();
        ((CheckBox) a.findViewById(R.id.agreement_checkbox)).setChecked(true);
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(null, next(a));
    }

    @Test
    public void configuredOrderWithAnUnansweredPictureQuestionIsConfirmed() {
        login();
        InsuranceOrderEntity order = standardOrder(20);
        order.setProductType(3);
        order.setQuestion("fill###宠物名###请输入###10###false#A#pic###照片");
        order.setAnswer("旺财");
        OrderConfirmActivity c = open(ctx -> OrderConfirmActivity.start(ctx, order));
        LinearLayout answered = c.findViewById(R.id.ll_configurable_answer_container);
        assertEquals("宠物名：旺财", ((TextView) answered.getChildAt(0)).getText().toString());
    }
}
