package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.PolicyAuthorizeActivity;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.PolicyTuibaoActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older policy detail page, opened by policy id from the information and order screens. */
public class PolicyDetail1Test extends PolicyTestBase {

    static String detail(String snail, String isSelf) {
        return ok("{\"policyId\":\"51\",\"snailPolicy\":\"" + snail + "\",\"isSelf\":\"" + isSelf + "\",\"recType\":1,\"status\":6,\"statusCn\":\"保障中\","
                + "\"majorProductId\":\"MP1\",\"majorProductName\":\"康护重疾险\",\"companyName\":\"平和人寿\",\"companyPhone\":\"95500\","
                + "\"contractNumber\":\"HT-51\",\"count\":1,\"payAmount\":4800.5,\"amount\":150000,\"payWay\":\"年交\",\"effectiveDate\":\"2021-06-01\",\"expireDate\":\"交至终身\","
                + "\"xbState\":\"Y\",\"xbUrl\":\"/renew/51\",\"isRenewalOrNot\":0,"
                + "\"insureInfo\":{\"insuredsType\":1,\"holder\":{\"name\":\"孙七\",\"gender\":1,\"phone\":\"13612345678\",\"identityCard\":\"110101197001011234\",\"payType\":1,"
                + "\"renewalBank\":\"工商银行\",\"renewalCardholder\":\"孙七\",\"renewalAccount\":\"6222000011112222\",\"email\":\"sq@example.com\"},"
                + "\"insureds\":[{\"name\":\"孙小七\",\"gender\":0,\"phone\":\"13600000000\",\"identityCard\":\"110101200501011234\",\"relationship2\":\"女儿\"}],"
                + "\"beneficiaries\":[{\"name\":\"孙七\",\"serial\":1,\"benefit\":100,\"identityCard\":\"110101197001011234\"}]},"
                + "\"insurances\":[{\"name\":\"康护重疾险\",\"isMajor\":1,\"amount\":150000,\"payAmount\":4800.5,\"payModeStr\":\"年交\"}]}");
    }

    static PolicyDetailActivity1 openDetail(String json) {
        login();
        answer(ApiPaths.getInsurancePolicyPath2 + "51", json);
        answer(ApiPaths.isSurrenderPath, ok("{\"status\":\"1\",\"refundType\":1,\"refundTimeText\":\"7_15\"}"));
        answer(ApiPaths.policyRevisitPath, ok("{\"status\":-1}"));
        // as the information screen opens it
        Intent intent = launched(a -> PolicyDetailActivity1.start(a, "51", 0, ""));
        PolicyDetailActivity1 activity = open(PolicyDetailActivity1.class, intent);
        waitFor(() -> "康护重疾险".equals(text(activity, R.id.tv_policy_detail_productname)));
        return activity;
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    @Test
    public void showsTheHolderInsuredBeneficiaryAndFees() {
        PolicyDetailActivity1 activity = openDetail(detail("Y", "Y"));
        assertEquals("重疾险", text(activity, R.id.tv_xianzhong));
        assertEquals("¥15万", text(activity, R.id.tv_policy_detail_allmoney));
        assertEquals("¥4800", text(activity, R.id.tv_policy_detail_money));
        assertEquals("2021-06-01至交至终身（以保单为准）", text(activity, R.id.tv_policy_detail_time));
        assertEquals("保单号:HT-51", text(activity, R.id.tv_policy_detail_policynum));
        assertEquals("孙七", text(activity, R.id.tv_layout3_1_name));
        assertEquals("13612345678", text(activity, R.id.tv_layout3_1_phone));
        assertEquals("孙小七", text(activity, R.id.tv_layout3_2_title));
        LinearLayout first = activity.findViewById(R.id.ll_layout3_shouyiren_parent1);
        assertEquals("100%", text(first, R.id.tv_layout_add_shouyiren_radio));
        assertEquals("1份", text(activity, R.id.tv_layout3_fujiaxian_title));
        // the surrender check answered "1": the surrender entry shows
        assertTrue(sent(ApiPaths.isSurrenderPath).body.contains("\"policyId\":\"51\""));
        waitFor(() -> shown(activity, R.id.tv_tuibao));
    }

    @Test
    public void surrenderOpensTheRefundPageWithTheHoldersBankAndMaskedPhone() {
        PolicyDetailActivity1 activity = openDetail(detail("Y", "Y"));
        waitFor(() -> shown(activity, R.id.tv_tuibao));
        activity.findViewById(R.id.tv_tuibao).performClick();
        Intent next = next(activity);
        assertEquals(PolicyTuibaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("136****5678", next.getStringExtra("phone"));
        assertEquals("4800.50", next.getStringExtra("money"));
        assertEquals("1", next.getStringExtra("refuntype"));
        assertEquals("工商银行", next.getStringExtra("bank"));
        assertEquals("HT-51", next.getStringExtra("contractnumber"));
    }

    @Test
    public void deletingAnOutsidePolicyAsksTheServerAndCloses() {
        PolicyDetailActivity1 activity = openDetail(detail("N", "Y"));
        assertTrue(shown(activity, R.id.tv_layout1_delete));
        answer(ApiPaths.deleteExternalPolicyPath, "{\"status\":1,\"message\":\"删除成功\"}");
        activity.findViewById(R.id.tv_layout1_delete).performClick();
        popup().findViewById(R.id.tv_product_pop_confirm).performClick();
        assertTrue(sent(ApiPaths.deleteExternalPolicyPath).body.contains("\"policyId\":\"51\""));
        waitFor(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedPolicyWithoutAShareTypeShowsNoShare() {
        PolicyDetailActivity1 activity = openDetail(detail("N", "N").replace("\"policyId\":\"51\",", "\"policyId\":\"51\",\"sharePolict\":\"周舅\","));
        assertFalse(shown(activity, R.id.ll_share_policy_detail));
    }

    @Test
    public void theStatusRefreshClearsAndReloads() {
        PolicyDetailActivity1 activity = openDetail(detail("N", "Y"));
        assertTrue(shown(activity, R.id.ll_policy_detail_tuibao));
        answer(ApiPaths.clearPolicyPath, ok("1"));
        activity.findViewById(R.id.ll_policy_detail_tuibao).performClick();
        popup().findViewById(R.id.tv_dialog_tuibao_affirm).performClick();
        assertEquals("当前保单状态已更新", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(ApiPaths.clearPolicyPath).body.contains("id=51"));
        waitFor(() -> requests(ApiPaths.getInsurancePolicyPath2 + "51").size() == 2);
    }

    @Test
    public void authorizeAndRenewOpenTheirPages() {
        PolicyDetailActivity1 activity = openDetail(detail("Y", "Y"));
        activity.findViewById(R.id.tv_authorize).performClick();
        Intent authorize = next(activity);
        assertEquals(PolicyAuthorizeActivity.class.getName(), authorize.getComponent().getClassName());
        assertTrue(shown(activity, R.id.tv_xubao));
        activity.findViewById(R.id.tv_xubao).performClick();
        Intent renew = next(activity);
        assertEquals(BrowserActivity.class.getName(), renew.getComponent().getClassName());
        assertTrue(((BrowserParamEntity) renew.getSerializableExtra("param")).getUrl().endsWith("/renew/51"));
    }

    @Test
    public void aFailedLoadSaysSo() {
        login();
        answer(ApiPaths.getInsurancePolicyPath2 + "51", "", 500);
        PolicyDetailActivity1 activity = open(PolicyDetailActivity1.class, launched(a -> PolicyDetailActivity1.start(a, "51", 0, "")));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReportedCheckupOffersTheUpgradeAndAPendingVisitOpensItsPage() {
        login();
        answer(ApiPaths.queryShanZhenOrderPath, ok("{\"equityStatus\":\"VALID\",\"orderStatus\":\"REPORTED\"}"));
        answer(ApiPaths.queryTongfangPolicyInfoPath, ok("{\"remark\":\"可申请升级\",\"outOrderNo\":\"OUT1\"}"));
        answer(ApiPaths.unifiedEquityPath, ok("\"http://127.0.0.1/report/51\""));
        answer(ApiPaths.getInsurancePolicyPath2 + "51", detail("Y", "Y"));
        answer(ApiPaths.isSurrenderPath, ok("{\"status\":\"0\"}"));
        answer(ApiPaths.policyRevisitPath, ok("{\"status\":1,\"revisitStatus\":0,\"revisitUrl\":\"http://127.0.0.1/revisit/51\"}"));
        PolicyDetailActivity1 activity = open(PolicyDetailActivity1.class, launched(a -> PolicyDetailActivity1.start(a, "51", 0, "")));
        waitFor(() -> "可申请升级".equals(text(activity, R.id.tv_policy_detail_tijian_tip)));
        assertTrue(sent(ApiPaths.queryShanZhenOrderPath).query.contains("contractNumber=HT-51"));
        assertTrue(shown(activity, R.id.ll_policy_detail_tijian));
        assertFalse(shown(activity, R.id.ll_policy_detail_appointment));
        sent(ApiPaths.unifiedEquityPath);

        activity.findViewById(R.id.ll_policy_detail_tijian).performClick();
        assertEquals("申请升级", text(popup(), R.id.tv_popup_left));
        popup().findViewById(R.id.tv_popup_left).performClick();
        String upgrade = ((BrowserParamEntity) next(activity).getSerializableExtra("param")).getUrl();
        assertTrue(upgrade, upgrade.endsWith("/yuyue/custom/online/MP1.html?outOrderNo=OUT1&orderId=51#healthQuestionPlus"));

        // the visit is pending: its entry opens the visit page (the entry shows before the visit's answer is in)
        waitForAnswers();
        assertTrue(shown(activity, R.id.tv_order_status2));
        activity.findViewById(R.id.tv_order_status2).performClick();
        assertEquals("http://127.0.0.1/revisit/51", ((BrowserParamEntity) next(activity).getSerializableExtra("param")).getUrl());
        // the surrender check answered "0": no surrender entry
        assertFalse(shown(activity, R.id.tv_tuibao));
    }
}
