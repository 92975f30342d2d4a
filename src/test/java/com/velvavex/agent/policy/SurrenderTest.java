package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.activity.PolicyTuiArkActivity;
import com.velvavex.agent.activity.PolicyTuibaoActivity;
import com.velvavex.agent.event.StringBoxN;
import com.velvavex.agent.service.api.ApiPaths;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Surrendering a policy: the older refund page, and the Ark surrender confirmation. */
public class SurrenderTest extends PolicyTestBase {

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static PolicyTuibaoActivity openRefundPage() {
        PolicyDetailActivity1 detail = PolicyDetail1Test.openDetail(PolicyDetail1Test.detail("Y", "Y"));
        waitFor(() -> shown(detail, R.id.tv_tuibao));
        detail.findViewById(R.id.tv_tuibao).performClick();
        return open(PolicyTuibaoActivity.class, next(detail));
    }

    @Test
    public void theRefundPageShowsTheRefundAndSubmitsItWithTheCode() {
        PolicyTuibaoActivity activity = openRefundPage();
        assertEquals("HT-51", text(activity, R.id.tv_policy_tuibao_num));
        assertEquals("136****5678", text(activity, R.id.tv_policy_tuibao_phone));
        assertEquals("4800.50元", text(activity, R.id.tv_policy_tuibao_money));
        assertEquals("工商银行", text(activity, R.id.tv_policy_tuibao_bank));
        assertEquals("6222000011112222", text(activity, R.id.tv_policy_tuibao_banknum));
        assertTrue(text(activity, R.id.tv_policy_tuibao4).contains("于7-15个工作日内到账"));

        activity.findViewById(R.id.tv_policy_tuibao_confirm).performClick();
        answer(ApiPaths.sendAuthCodePath, ok("\"\""));
        popup().findViewById(R.id.tv_pop_code_send).performClick();
        assertTrue(sent(ApiPaths.sendAuthCodePath).body.contains("phone=13612345678"));
        waitFor(() -> "验证码下发成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", text(popup(), R.id.tv_pop_code_send));

        // refused first, with the server's reason; then done
        ((EditText) popup().findViewById(R.id.et_pop_code)).setText("246810");
        answer(ApiPaths.surrenderPath, ok("{\"status\":\"1\",\"message\":\"该保单已过犹豫期\"}"));
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(() -> "该保单已过犹豫期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        answer(ApiPaths.surrenderPath, ok("{\"status\":\"0\"}"));
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals("退保成功", ShadowToast.getTextOfLatestToast());
        standin.StubServer.Request submit = sent(ApiPaths.surrenderPath);
        assertTrue(submit.query, submit.query.contains("authCode=246810") && submit.query.contains("phone=13612345678"));
        assertTrue(submit.body, submit.body.contains("\"policyId\":\"51\"") && submit.body.contains("\"productId\":\"MP1\""));
    }

    @Test
    public void aRefundDoneOnItsPageReloadsTheDetailWithoutItsRefundEntry() {
        PolicyDetailActivity1 detail = PolicyDetail1Test.openDetail(PolicyDetail1Test.detail("Y", "Y"));
        waitFor(() -> shown(detail, R.id.tv_tuibao));
        detail.findViewById(R.id.tv_tuibao).performClick();
        PolicyTuibaoActivity refund = open(PolicyTuibaoActivity.class, next(detail));
        refund.findViewById(R.id.tv_policy_tuibao_confirm).performClick();
        ((EditText) popup().findViewById(R.id.et_pop_code)).setText("246810");
        answer(ApiPaths.surrenderPath, ok("{\"status\":\"0\"}"));
        answer(ApiPaths.isSurrenderPath, ok("{\"status\":\"0\"}"));
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(refund::isFinishing);
        waitFor(() -> requests(ApiPaths.getInsurancePolicyPath2 + "51").size() == 2);
        waitForAnswers();
        assertFalse(shown(detail, R.id.tv_tuibao));
    }

    static PolicyTuiArkActivity openArkSurrender() {
        PolicyDetailArkActivity detail = PolicyDetailArkTest.openPolicy(PolicyDetailArkTest.detail());
        detail.findViewById(R.id.tv_tui).performClick();
        PolicyTuiArkActivity activity = open(PolicyTuiArkActivity.class, next(detail));
        waitFor(() -> "安心百万医疗险".equals(text(activity, R.id.tv_policy_detail_productname)));
        return activity;
    }

    @Test
    public void theArkSurrenderChecksTheCodeAndSurrenders() {
        PolicyTuiArkActivity activity = openArkSurrender();
        assertEquals("退保确认", title(activity));
        assertEquals("医疗险", text(activity, R.id.tv_xianzhong));
        assertEquals("保单号:P2023001", text(activity, R.id.tv_policy_detail_companyname));
        assertEquals("13900000000", text(activity, R.id.tv_policy_phone));
        assertEquals("¥1234.56", text(activity, R.id.tv_policy_money));

        activity.findViewById(R.id.ll_policy_detail_service).performClick();
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.sendAuthCodeByHolderPhonePath, ark("null"));
        popup().findViewById(R.id.tv_pop_code_send).performClick();
        assertTrue(sent(ApiPaths.sendAuthCodeByHolderPhonePath).body.contains("policyId=PC100"));
        waitFor(() -> popup().findViewById(R.id.tv_codetext).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // a wrong code shows the server's message
        ((EditText) popup().findViewById(R.id.et_pop_code)).setText("111111");
        answer(ApiPaths.validateAuthCodeAndDeletePath, "{\"code\":\"1001\",\"msg\":\"验证码错误\"}");
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.surrenderPolicyPath).isEmpty());

        answer(ApiPaths.validateAuthCodeAndDeletePath, ark("null"));
        answer(ApiPaths.surrenderPolicyPath, ark("{\"code\":\"0\"}"));
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        String body = sent(ApiPaths.surrenderPolicyPath).body;
        assertTrue(body, body.contains("\"orderCode\":\"O77\"") && body.contains("\"policyCode\":\"PC100\""));
        waitFor(activity::isFinishing);
        assertEquals("退保成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSurrenderRequestSaysSoAndClosesTheSpinner() {
        PolicyTuiArkActivity activity = openArkSurrender();
        activity.findViewById(R.id.ll_policy_detail_service).performClick();
        ((EditText) popup().findViewById(R.id.et_pop_code)).setText("111111");
        answer(ApiPaths.validateAuthCodeAndDeletePath, ark("null"));
        answer(ApiPaths.surrenderPolicyPath, "{\"code\":\"5000\",\"msg\":\"系统繁忙\"}");
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSurrenderWhoseDetailDidNotLoadSaysSo() {
        PolicyDetailArkActivity detail = PolicyDetailArkTest.openPolicy(PolicyDetailArkTest.detail());
        detail.findViewById(R.id.tv_tui).performClick();
        answer(ApiPaths.getInsurancePolicyPath + "PC100", "", 500);
        PolicyTuiArkActivity activity = open(PolicyTuiArkActivity.class, next(detail));
        waitForAnswers();
        activity.findViewById(R.id.ll_policy_detail_service).performClick();
        ((EditText) popup().findViewById(R.id.et_pop_code)).setText("111111");
        answer(ApiPaths.validateAuthCodeAndDeletePath, ark("null"));
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(() -> "保单信息加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.surrenderPolicyPath).isEmpty());
    }

    @Test
    public void aSurrenderTheInsurerRefusesShowsItsReason() {
        PolicyTuiArkActivity activity = openArkSurrender();
        activity.findViewById(R.id.ll_policy_detail_service).performClick();
        ((EditText) popup().findViewById(R.id.et_pop_code)).setText("111111");
        answer(ApiPaths.validateAuthCodeAndDeletePath, ark("null"));
        answer(ApiPaths.surrenderPolicyPath, ark("{\"code\":\"60001\",\"msg\":\"<p>保单已申请理赔，暂不能退保</p>\"}"));
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        waitFor(() -> popup().findViewById(R.id.webview) != null);
        assertFalse(activity.isFinishing());
        popup().findViewById(R.id.tv_pop_code_confirm).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // a surrender done on the refund page (it posts StringBoxN) hides this page's surrender entry
        EventBus.getDefault().post(new StringBoxN("ok"));
        assertFalse(shown(activity, R.id.ll_policy_detail_service));
    }

    @Test
    public void aRefundWithoutBankOrAProperPhoneSaysSo() {
        login();
        PolicyTuibaoActivity activity = open(PolicyTuibaoActivity.class, launched(a -> PolicyTuibaoActivity.startRefundPage(a,
                "HT-52", "52", "MP2", "", "1361234", "100.00", "0", "3_5", "", "", "", "")));
        assertFalse(shown(activity, R.id.rl_policy_tuibao5));
        assertEquals("未填写", text(activity, R.id.tv_policy_tuibao_phone));
        activity.findViewById(R.id.tv_policy_tuibao_confirm).performClick();
        popup().findViewById(R.id.tv_pop_code_send).performClick();
        assertEquals("被保人手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.sendAuthCodePath).isEmpty());
    }
}
