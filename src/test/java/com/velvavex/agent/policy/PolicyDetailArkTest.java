package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiActivity;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.activity.PolicyServiceApplyActivity;
import com.velvavex.agent.activity.PolicyServiceApplySubmitSuccessLiPeiActivity;
import com.velvavex.agent.activity.PolicyTuiArkActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.event.StringBoxN;
import android.support.v4.content.LocalBroadcastManager;
import org.greenrobot.eventbus.EventBus;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.StubServer;

/** The policy detail (Ark) screen: load, holder, insured, beneficiaries, fees, and its actions. */
public class PolicyDetailArkTest extends PolicyTestBase {

    static String detail() {
        try {
            return new String(PolicyDetailArkTest.class.getResourceAsStream("/poldet/ark-detail.json").readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen as the order and chat screens do, on the served policy. */
    static PolicyDetailArkActivity openPolicy(String json) {
        login();
        answer(ApiPaths.getInsurancePolicyPath + "PC100", json);
        Intent intent = launched(a -> PolicyDetailArkActivity.startWithPolicyId(a, "PC100"));
        PolicyDetailArkActivity activity = open(PolicyDetailArkActivity.class, intent);
        waitFor(() -> shown(activity, R.id.rl_policy_detail_parent));
        return activity;
    }

    static View popupView() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void showsThePolicyHolderInsuredBeneficiariesAndFees() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        assertEquals("安心百万医疗险", text(activity, R.id.tv_policy_detail_productname));
        assertEquals("平和人寿", text(activity, R.id.tv_policy_detail_companyname));
        assertEquals("医疗险", text(activity, R.id.tv_xianzhong));
        assertEquals("150.0万", text(activity, R.id.tv_policy_detail_allmoney));
        assertEquals("P2023001", text(activity, R.id.tv_policy_detail_policynum));
        assertEquals("2023-01-01", text(activity, R.id.tv_policy_detail_time));
        assertEquals("含", text(activity, R.id.tv_policy_detail_kexuanzeren));
        // fees: pay type, term, premium in yuan, bank
        RelativeLayout fees = activity.findViewById(R.id.rl_fee_information_shou);
        assertEquals("年交", text(fees, R.id.tv_pay_type));
        assertEquals("20年", text(fees, R.id.tv_pay_long));
        assertEquals("￥1234.56", text(fees, R.id.tv_pay_money));
        assertEquals("招商银行", text(fees, R.id.tv_pay_bank_name));
        // holder
        RelativeLayout holder = activity.findViewById(R.id.rl_toubaoren_shou);
        assertEquals("李四", text(holder, R.id.tv_name));
        assertEquals("13900000000", text(holder, R.id.tv_phone));
        // insured, with the relation and the beneficiary kind
        LinearLayout insured = activity.findViewById(R.id.ll_layout_beibaoren_shou);
        assertEquals("李小四", text(insured, R.id.tv_name));
        assertEquals("儿子", text(insured, R.id.tv_guanxi));
        assertEquals("指定", text(insured, R.id.tv_shouyirenguanxi));
        // the named beneficiary under the insured
        LinearLayout beneficiaries = insured.findViewById(R.id.rl_shouyiren_information);
        assertEquals("第一顺位受益人", text(beneficiaries, R.id.tv_title));
        assertEquals("李四", text(beneficiaries, R.id.tv_name));
        // the holder's section expands and collapses
        activity.findViewById(R.id.ll_layout_toubaoren).performClick();
        assertTrue(shown(activity, R.id.rl_toubaoren_zhan));
        assertEquals("收起完整信息", text(activity, R.id.tv_layout3_2_title));
        // the calls the screen makes beside the detail
        sent(ApiPaths.getCommitmentPath + "PC100");
        sent(ApiPaths.getInsurancePoliciesCompanyPath + "C01");
        sent(ApiPaths.checkInsClaimPath + "P2023001");
        sent(ApiPaths.signGoodsToProductPath);
        // the visit failed (isVisit 3)
        assertEquals("回访未成功", text(activity, R.id.tv_order_status1));
    }

    @Test
    public void aFailedLoadHidesThePageAndSaysSo() {
        login();
        answer(ApiPaths.getInsurancePolicyPath + "PC100", "{}", 500);
        Intent intent = launched(a -> PolicyDetailArkActivity.startWithPolicyId(a, "PC100"));
        PolicyDetailArkActivity activity = open(PolicyDetailArkActivity.class, intent);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(activity, R.id.rl_policy_detail_parent));
    }

    @Test
    public void surrenderOpensTheSurrenderPage() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        assertTrue(shown(activity, R.id.tv_tui));
        activity.findViewById(R.id.tv_tui).performClick();
        Intent next = next(activity);
        assertEquals(PolicyTuiArkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PC100", next.getStringExtra("policyId"));
    }

    @Test
    public void deleteSendsTheDeleteAndCloses() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        activity.findViewById(R.id.tv_del).performClick();
        popupView().findViewById(R.id.tv_product_pop_confirm).performClick();
        StubServer.Request delete = sent(ApiPaths.getInsurancePolicyPath + "PC100");
        waitFor(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("T1", sentWith("DELETE").header("token"));
    }

    @Test
    public void aRefusedDeleteKeepsThePage() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        answer(ApiPaths.getInsurancePolicyPath + "PC100", "", 500);
        activity.findViewById(R.id.tv_del).performClick();
        popupView().findViewById(R.id.tv_product_pop_confirm).performClick();
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    static StubServer.Request sentWith(String method) {
        for (StubServer.Request r : requests(ApiPaths.getInsurancePolicyPath + "PC100")) {
            if (r.method.equals(method)) {
                return r;
            }
        }
        throw new AssertionError("no " + method);
    }

    @Test
    public void refreshingTheStatusAsksTheServerAndReloads() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        activity.findViewById(R.id.tv_bian).performClick();
        // the re-check is a PUT on the policy's own path; the stand-in answers by path alone
        answer(ApiPaths.getInsurancePolicyPath + "PC100", ark("\"ok\""));
        popupView().findViewById(R.id.tv_dialog_tuibao_affirm).performClick();
        waitFor(() -> ShadowToast.showedToast("当前保单状态已更新"));
        sentWith("PUT");
        waitFor(() -> requests(ApiPaths.getInsurancePolicyPath + "PC100").stream().filter(r -> r.method.equals("GET")).count() >= 2);
    }

    @Test
    public void theClaimAndInvoiceFormsOpenFilledFromTheBriefPolicyAndSubmit() {
        answer(ApiPaths.checkInsClaimPath + "P2023001", ark("{\"result\":true}"));
        answer(ApiPaths.getBriefInfoPolicyPath + "PC100", ark("{\"productName\":\"安心百万医疗险\",\"policyNumber\":\"P2023001\","
                + "\"holderName\":\"李四\",\"insuredName\":\"李小四\",\"holderPhone\":\"13900000000\",\"holderEmail\":\"lisi@example.com\","
                + "\"amount\":150000000,\"effectiveDate\":\"2023-01-01 00:00:00\",\"orderedTime\":\"2022-12-20 10:00:00\"}"));
        PolicyDetailArkActivity activity = openPolicy(detail());
        waitFor(() -> field(activity, "resultFlag") != null);
        // 保险服务: the claim form
        activity.findViewById(R.id.tv_policy_detail_service1).performClick();
        HospitalGuideNurseApplyPolicyLiPeiActivity claim = open(HospitalGuideNurseApplyPolicyLiPeiActivity.class,
                next(activity, HospitalGuideNurseApplyPolicyLiPeiActivity.class));
        waitFor(() -> "13900000000".equals(text(claim, R.id.edit_policyserviceapply_bottom_phone)));
        assertTrue(showsText(claim.getWindow().getDecorView(), "150万元"));
        ((EditText) claim.findViewById(R.id.edit_policyserviceapply_bottom_describe)).setText("骑车摔伤");
        answer(ApiPaths.applyInsClaimPath, ark("{\"result\":true}"));
        claim.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> shadowOf(claim).peekNextStartedActivity() != null);
        next(claim, PolicyServiceApplySubmitSuccessLiPeiActivity.class);
        assertTrue(sent(ApiPaths.applyInsClaimPath).body.contains("\"policyNumber\":\"P2023001\""));
        // 申请发票, from the service list
        activity.findViewById(R.id.ll_policy_detail_service1).performClick();
        PolicyServiceApplyActivity services = open(PolicyServiceApplyActivity.class, next(activity, PolicyServiceApplyActivity.class));
        services.findViewById(R.id.bill_layout).performClick();
        HospitalGuideNurseApplyPolicyActivity1 bill = open(HospitalGuideNurseApplyPolicyActivity1.class,
                next(services, HospitalGuideNurseApplyPolicyActivity1.class));
        waitFor(() -> "lisi@example.com".equals(text(bill, R.id.edit_policyserviceapply_bottom_email)));
        assertTrue(showsText(bill.getWindow().getDecorView(), "2022/12/20"));
        answer(ApiPaths.applyAssistPath, ark("{\"asOrderId\":\"AS5\",\"repeat\":false}"));
        bill.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(bill::isFinishing);
        assertTrue(sent(ApiPaths.applyAssistPath).body.contains("\"policyNum\":\"P2023001\""));
    }

    @Test
    public void renewOpensTheRenewalPage() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        assertTrue(shown(activity, R.id.tv_xubao));
        activity.findViewById(R.id.tv_xubao).performClick();
        Intent next = next(activity);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/renew", ((BrowserParamEntity) next.getSerializableExtra("param")).getUrl());
    }

    @Test
    public void urgingTheRenewalSendsThePolicyYear() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        assertEquals("保单第2年续期保费待缴", text(activity, R.id.tv_xuqi));
        activity.findViewById(R.id.tv_layout_xuqi).performClick();
        answer(ApiPaths.updateRenewalStatusPath + "P2023001", ark("\"ok\""));
        popupView().findViewById(R.id.tv_product_pop_confirm).performClick();
        StubServer.Request urge = sent(ApiPaths.updateRenewalStatusPath + "P2023001");
        assertTrue(urge.body, urge.body.contains("policyYear=2"));
        waitFor(() -> !shown(activity, R.id.tv_layout_xuqi));
    }

    @Test
    public void aSurrenderedPolicyWithoutEditOrDeleteShowsTheRefundBlockAndTheRenewalDialog() {
        String json = detail().replace("\"status\":4", "\"status\":8").replace("\"amount\":150000000", "\"amount\":1250000")
                .replace("\"editable\":true,\"deletable\":true", "\"deletable\":false").replace("\"isOrigin\":2", "\"isOrigin\":0").replace("\"isSurrender\":1", "\"isSurrender\":0")
                .replace("\"categoryResponse\":{\"firstCategoryCode\":\"3\",\"firstCategoryName\":\"医疗险\",\"goodsCode\":\"G9\"}", "\"categoryResponse\":{}");
        PolicyDetailArkActivity activity = openPolicy(json);
        assertEquals("保单详情", title(activity));
        assertEquals("1.2万", text(activity, R.id.tv_policy_detail_allmoney));
        assertEquals("其他险", text(activity, R.id.tv_xianzhong));
        assertTrue(shown(activity, R.id.ll_policy_detail_tuibao));
        assertFalse(shown(activity, R.id.tv_tui));
        assertFalse(shown(activity, R.id.tv_del));
        assertFalse(shown(activity, R.id.tv_policy_detail_bian));
        assertTrue(shown(activity, R.id.tv_bian));
        // isOrigin 0: renewing asks whether to call the service or open the renewal page
        activity.findViewById(R.id.tv_xubao).performClick();
        popupView().findViewById(R.id.tv_dialog_tuibao_cancel).performClick();
        assertEquals(ChatArkActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_xubao).performClick();
        popupView().findViewById(R.id.tv_dialog_tuibao_affirm).performClick();
        assertEquals("http://127.0.0.1/renew", ((BrowserParamEntity) next(activity).getSerializableExtra("param")).getUrl());
    }

    @Test
    public void aPendingVisitLoadsItsPageAndTheRenewalPurchaseUsesTheGoodsCode() {
        String json = detail().replace("\"isVisit\":3,\"apiVisit\":false", "\"isVisit\":1,\"apiVisit\":true")
                .replace("\"isOrigin\":2", "\"isOrigin\":1,\"renewGoodsCode\":\"RG5\"");
        answer(ApiPaths.getVisitUrlPath + "P2023001", ark("{\"revisitUrl\":\"http://127.0.0.1/visit/1\"}"));
        answer(ApiPaths.signGoodsToProductPath, ark("{\"url\":\"sign=abc\"}"));
        PolicyDetailArkActivity activity = openPolicy(json);
        assertEquals("待回访", text(activity, R.id.tv_order_status2));
        // the visit page and the signing query arrive on their own answers
        waitFor(() -> field(activity, "revisitUrl") != null && field(activity, "commonQuery") != null);
        activity.findViewById(R.id.rl_order_status).performClick();
        BrowserParamEntity visit = (BrowserParamEntity) next(activity).getSerializableExtra("param");
        assertEquals("http://127.0.0.1/visit/1", visit.getUrl());
        assertEquals("在线回访", visit.getTitle());
        activity.findViewById(R.id.tv_xubao).performClick();
        String renew = ((BrowserParamEntity) next(activity).getSerializableExtra("param")).getUrl();
        assertTrue(renew, renew.endsWith("/goods/RG5/renewal?orderCode=O77&policyCode=PC100&planName=计划一&sign=abc"));
    }

    @Test
    public void aPolicyRefreshBroadcastReloadsTheDetail() {
        PolicyDetailArkActivity activity = openPolicy(detail());
        // as the login screens send it
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY"));
        waitFor(() -> requests(ApiPaths.getInsurancePolicyPath + "PC100").size() >= 2);
        // a surrender done elsewhere hides the surrender entry
        EventBus.getDefault().post(new StringBoxN("ok"));
        assertFalse(shown(activity, R.id.tv_tui));
    }

    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
