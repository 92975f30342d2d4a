package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyServiceApplySubmitSuccessActivity1;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The service application form a policy's service page opens, and the page after it. */
public class PolicyServiceFormTest extends ServerTestBase {

    private static final String POLICY = "{\"code\":\"0000\",\"data\":{\"productName\":\"安心重疾险\",\"policyNumber\":\"NO.8899\","
            + "\"holderName\":\"张三\",\"insuredName\":\"李四\",\"holderPhone\":\"13800138000\",\"amount\":3000000,"
            + "\"orderedTime\":\"2023-05-06 10:00:00\",\"companyName\":\"平安人寿\",\"companyPhone\":\"95511\"}}";

    private static HospitalGuideNurseApplyPolicyActivity1 open(int type) {
        Intent intent = launched(c -> HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(c, type, 1, "P100"));
        return Robolectric.buildActivity(HospitalGuideNurseApplyPolicyActivity1.class, intent).setup().get();
    }

    private static void type(HospitalGuideNurseApplyPolicyActivity1 form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void submitExpecting(HospitalGuideNurseApplyPolicyActivity1 form, String toast) {
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimFormShowsThePolicyChecksTheFieldsAndSubmits() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P100", POLICY);
        HospitalGuideNurseApplyPolicyActivity1 form = open(2);
        waitFor(() -> shows(form, "3万元"));
        assertTrue(shows(form, "安心重疾险"));
        assertTrue(shows(form, "2023/05/06"));
        assertTrue(shows(form, "理赔协助"));
        assertTrue(shows(form, "* 温馨提示：若发生保险事故，应第一时间联系保险公司"));
        assertEquals("平安人寿客服热线：95511", ((TextView) form.findViewById(R.id.tv_policyserviceapply_body_tip2)).getText().toString());
        assertEquals("13800138000", ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_phone)).getText().toString());
        assertEquals(1, requests(ApiPaths.getApplyMsgByPolicyId).size());

        form.findViewById(R.id.delete_edit_policyserviceapply_bottom_phone).performClick();
        submitExpecting(form, "请填写联系电话");
        type(form, R.id.edit_policyserviceapply_bottom_phone, "13900139000");
        submitExpecting(form, "请填写电子邮箱");
        type(form, R.id.edit_policyserviceapply_bottom_email, "zhang@");
        submitExpecting(form, "电子邮箱格式不正确");
        type(form, R.id.edit_policyserviceapply_bottom_email, "zhang@example.com");
        submitExpecting(form, "请填写理赔描述");
        type(form, R.id.edit_policyserviceapply_bottom_describe, "\uD83D\uDE00");
        submitExpecting(form, "请填写理赔描述");
        type(form, R.id.edit_policyserviceapply_bottom_describe, "因骨折住院\uD83D\uDE00");
        assertTrue(requests(ApiPaths.applyAssistPath).isEmpty());

        answer(ApiPaths.applyAssistPath, "{\"code\":\"0000\",\"data\":{\"asOrderId\":\"AS1\",\"repeat\":false}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = started(form, PolicyServiceApplySubmitSuccessActivity1.class);
        assertEquals("P100", next.getStringExtra("id"));
        assertEquals(2, next.getIntExtra("type", -1));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.applyAssistPath).get(0).body).getAsJsonObject();
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("NO.8899", sent.get("policyNum").getAsString());
        assertEquals("13900139000", sent.get("contactPhone").getAsString());
        assertEquals("13800138000", sent.get("holderPhone").getAsString());
        assertEquals("张三", sent.get("holderName").getAsString());
        assertEquals("因骨折住院", sent.get("applyDescribe").getAsString());
    }

    @Test
    public void changeFormKeepsTheOrderForTheChatAndCloses() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P100", POLICY.replace("\"holderPhone\"", "\"holderEmail\":\"z@example.com\",\"holderPhone\""));
        answer(ApiPaths.getApplyMsgByPolicyId, "{\"status\":1,\"result\":{\"policyNum\":\"NO.8899\",\"productName\":\"安心重疾险\","
                + "\"holderName\":\"张三\",\"insuredName\":\"李四\"}}");
        HospitalGuideNurseApplyPolicyActivity1 form = open(0);
        waitFor(() -> shows(form, "请您填写下列信息，客服将在3-5个工作日内联系您"));
        assertTrue(shows(form, "保全变更"));
        assertEquals(View.GONE, form.findViewById(R.id.rl_policyserviceapply_bottom_address).getVisibility());
        type(form, R.id.edit_policyserviceapply_bottom_describe, "改手机号");

        answer(ApiPaths.applyAssistPath, "{\"code\":\"0000\",\"data\":{\"asOrderId\":\"AS2\",\"repeat\":false}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals("AS2", AppPreferences.getInstance().getApplyId());
        assertEquals(0, AppPreferences.getInstance().getPType());
    }

    @Test
    public void repeatedApplicationOffersTheExistingOne() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P100", POLICY.replace("\"holderPhone\"", "\"holderEmail\":\"z@example.com\",\"holderPhone\""));
        HospitalGuideNurseApplyPolicyActivity1 form = open(5);
        waitFor(() -> "z@example.com".contentEquals(((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_email)).getText()));
        answer(ApiPaths.applyAssistPath, "{\"code\":\"0000\",\"data\":{\"asOrderId\":\"AS3\",\"repeat\":true}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请勿重复提交", ((TextView) dialog.findViewById(R.id.msg_textview)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_common_ui_detail).performClick();
        assertEquals("AS3", ((com.velvavex.agent.entity.PolicyServiceApplyListEntity) started(form, PolicyServiceDetailActivity1.class)
                .getSerializableExtra("entity")).getId());

        // a refusal shows the server's words
        answer(ApiPaths.applyAssistPath, "{\"code\":\"1001\",\"msg\":\"保单不存在\"}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> "保单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void surrenderOfAPolicyWithoutAnEmailIsSent() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P100", POLICY);
        HospitalGuideNurseApplyPolicyActivity1 form = open(3);
        waitFor(() -> shows(form, "平安人寿客服热线：95511"));
        assertEquals(View.GONE, form.findViewById(R.id.rl_policyserviceapply_bottom_email).getVisibility());
        answer(ApiPaths.applyAssistPath, "{\"code\":\"0000\",\"data\":{\"asOrderId\":\"AS4\",\"repeat\":false}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        assertEquals(3, JsonParser.parseString(sent(ApiPaths.applyAssistPath).body).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void changedPhoneNeedsACode() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P100", POLICY);
        HospitalGuideNurseApplyPolicyActivity1 form = open(3);
        waitFor(() -> shows(form, "95511") || shows(form, "平安人寿客服热线：95511"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_policyserviceapply_bottom_jinji).getVisibility());
        form.findViewById(R.id.tv_policyserviceapply_bottom_change).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_policyserviceapply_bottom_code).getVisibility());
        assertEquals("", ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_phone)).getText().toString());

        form.findViewById(R.id.btn_policyserviceapply_bottom_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_policyserviceapply_bottom_phone, "1390013");
        form.findViewById(R.id.btn_policyserviceapply_bottom_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_policyserviceapply_bottom_phone, "13900139000");
        form.findViewById(R.id.btn_policyserviceapply_bottom_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.sendAuthCodePath).get(0).body.contains("phone=13900139000"));
        submitExpecting(form, "请输入验证码");
    }

    @Test
    public void successPageShowsThePolicysHotline() {
        answer(ApiPaths.getPolicyPath, "{\"status\":1,\"result\":{\"hesitationPeriod\":\"2024-06-01\",\"companyName\":\"平安人寿\","
                + "\"servicePhone\":\"95511\",\"officialAccount\":\"平安人寿服务号\"}}");
        PolicyServiceApplySubmitSuccessActivity1 page = Robolectric.buildActivity(PolicyServiceApplySubmitSuccessActivity1.class,
                launched(c -> PolicyServiceApplySubmitSuccessActivity1.start(c, "P100", 1))).setup().get();
        waitFor(() -> shows(page, "保单犹豫期到期日为：2024-06-01"));
        assertTrue(shows(page, "平安人寿客服热线"));
        assertTrue(shows(page, "微信公众号： 平安人寿服务号"));
        assertTrue(requests(ApiPaths.getPolicyPath).get(0).query.contains("policyId=P100"));
        page.findViewById(R.id.tv_service_apply_success_body_tip3).performClick();
        assertEquals("tel:95511", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        page.findViewById(R.id.ll_service_apply_success_policy_history).performClick();
        started(page, PolicyServiceApplyListActivity.class);

        PolicyServiceApplySubmitSuccessActivity1 claim = Robolectric.buildActivity(PolicyServiceApplySubmitSuccessActivity1.class,
                launched(c -> PolicyServiceApplySubmitSuccessActivity1.start(c, "P100", 2))).setup().get();
        assertTrue(shows(claim, "申请理赔协助 提交成功"));
    }
}
