package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.HospitalGuideNurseActivity;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity;
import com.velvavex.agent.activity.HospitalGuideNursePolicyListActivity;
import com.velvavex.agent.activity.HospitalGuideNurseQADetailActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyServiceApplySubmitSuccessActivity;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.entity.HospitalGuideNursePolicyListEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guide nurse: its home page with questions and services, the service form, the policy picker. */
public class GuideNurseTest extends ServerTestBase {

    private static void logIn() {
        LoginCache.getInstance().saveLoginInfo(new LoginInfoEntity());
        LoginCache.getInstance().saveToken("T1");
    }

    @Test
    public void homeShowsTheQuestionsAndOpensTheServices() {
        answer(ApiPaths.getQuestionList, "{\"status\":1,\"list\":[{\"title\":\"就医指南\",\"androidImg\":\"\",\"questionList\":["
                + "{\"id\":7,\"question\":\"住院押金怎么交？\",\"answer\":\"入院时在收费处缴纳\"}]}]}");
        HospitalGuideNurseActivity home = Robolectric.buildActivity(HospitalGuideNurseActivity.class).setup().get();
        waitFor(() -> shows(home, "住院押金怎么交？"));
        assertTrue(shows(home, "就医指南"));

        // a guest goes to the login first
        home.findViewById(R.id.change_layout).performClick();
        started(home, MsgCodeLoginActivity.class);

        logIn();
        int[][] services = {{R.id.change_layout, 0}, {R.id.claims_assistance_layout, 2}, {R.id.retreat_insurance, 3}, {R.id.apply_bill_layout, 5}};
        for (int[] service : services) {
            home.findViewById(service[0]).performClick();
            Intent form = started(home, HospitalGuideNurseApplyPolicyActivity.class);
            assertEquals(service[1], form.getIntExtra("type", -1));
            assertEquals(0, form.getIntExtra("fromWhere", -1));
        }
        home.findViewById(R.id.to_policy_service_apply_list_layout).performClick();
        started(home, PolicyServiceApplyListActivity.class);
        home.findViewById(R.id.to_chat).performClick();
        started(home, ChatArkActivity.class);

        ListView list = home.findViewById(R.id.listview);
        ViewGroup questions = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.questions_layout);
        questions.getChildAt(0).performClick();
        Intent detail = started(home, HospitalGuideNurseQADetailActivity.class);
        assertEquals("入院时在收费处缴纳", detail.getStringExtra("answer"));
        waitFor(() -> requests(ApiPaths.increaseClickCount).size() == 1);
        assertEquals("id=7", requests(ApiPaths.increaseClickCount).get(0).body);

        HospitalGuideNurseQADetailActivity page = Robolectric.buildActivity(HospitalGuideNurseQADetailActivity.class, detail).setup().get();
        assertTrue(shows(page, "住院押金怎么交？"));
        assertTrue(shows(page, "入院时在收费处缴纳"));
        LoginCache.getInstance().saveToken("");
        page.findViewById(R.id.to_chat).performClick();
        started(page, LoginActivity.class);
    }

    @Test
    public void policyPickerReturnsTheChosenPolicy() {
        answer(ApiPaths.getPolicyListGuide, "{\"status\":1,\"list\":[{\"policyId\":\"P1\",\"policyNum\":\"NO.1\",\"productName\":\"安心重疾险\"},"
                + "{\"policyId\":\"P2\",\"policyNum\":\"NO.2\",\"productName\":\"百万医疗\"}]}");
        HospitalGuideNursePolicyListActivity picker = Robolectric.buildActivity(HospitalGuideNursePolicyListActivity.class).setup().get();
        waitFor(() -> shows(picker, "百万医疗"));
        ListView list = picker.findViewById(R.id.listview);
        list.getChildAt(1).findViewById(R.id.product_name_layout).performClick();
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("NO.2", ((HospitalGuideNursePolicyListEntity) shadowOf(picker).getResultIntent().getSerializableExtra("entity")).getPolicyNum());

        answer(ApiPaths.getPolicyListGuide, "{\"status\":1,\"list\":[]}");
        HospitalGuideNursePolicyListActivity empty = Robolectric.buildActivity(HospitalGuideNursePolicyListActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void claimFormTakesAPickedPolicyAndSubmits() {
        HospitalGuideNurseApplyPolicyActivity form = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyActivity.class,
                launched(c -> HospitalGuideNurseApplyPolicyActivity.start(c, 2, 0)))
                .setup().get();
        assertTrue(shows(form, "理赔协助"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.verification_code_layout).getVisibility());
        form.findViewById(R.id.policy_no_textview).performClick();
        Intent pick = started(form, HospitalGuideNursePolicyListActivity.class);

        HospitalGuideNursePolicyListEntity policy = new com.google.gson.Gson().fromJson("{\"policyNum\":\"NO.1\","
                + "\"productName\":\"安心重疾险\",\"holderName\":\"张三\",\"insuredName\":\"李四\",\"holderPhone\":\"13800138000\","
                + "\"contactPhone\":\"13800138000\"}", HospitalGuideNursePolicyListEntity.class);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("entity", policy));
        assertEquals(View.GONE, form.findViewById(R.id.verification_code_layout).getVisibility());
        assertTrue(shows(form, "NO.1"));
        // a claim needs an email before it can be sent
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        ((EditText) form.findViewById(R.id.input_email)).setText("zhang@");
        assertTrue(form.findViewById(R.id.submit).isEnabled());
        ((EditText) form.findViewById(R.id.input_desc)).setText("因骨折住院");

        // the product must be one sold here
        answer(ApiPaths.getIsRecomNameTruePath, "{\"status\":1}");
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> "请填写通过示例咨询公司投保的保单和产品".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.getIsRecomNameTruePath, "{\"status\":1,\"result\":{\"name\":\"安心重疾险\"}}");
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> "邮箱地址不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.getIsRecomNameTruePath).get(1).query.contains("name=%E5%AE%89"));

        ((EditText) form.findViewById(R.id.input_email)).setText("zhang@example.com");
        answer(ApiPaths.applyGuideNurse, "{\"status\":1,\"result\":{\"id\":\"G9\",\"success\":true}}");
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> !requests(ApiPaths.applyGuideNurse).isEmpty() && shadowOf(form).peekNextStartedActivity() != null);
        Intent done = started(form, PolicyServiceApplySubmitSuccessActivity.class);
        assertEquals("G9", done.getStringExtra("id"));
        assertEquals(2, done.getIntExtra("type", -1));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.applyGuideNurse).get(0).body).getAsJsonObject();
        assertEquals("NO.1", sent.get("policyNum").getAsString());
        assertEquals("zhang@example.com", sent.get("email").getAsString());
        assertEquals("因骨折住院", sent.get("applyDescribe").getAsString());

        // a second application for the same policy is refused with the server's words
        answer(ApiPaths.applyGuideNurse, "{\"status\":1,\"message\":\"该保单已有进行中的申请\",\"result\":{\"id\":\"G9\",\"success\":false}}");
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该保单已有进行中的申请", ((TextView) dialog.findViewById(R.id.msg_textview)).getText().toString());
        dialog.findViewById(R.id.right_textview).performClick();
        assertEquals("G9", ((PolicyServiceApplyListEntity) started(form, PolicyServiceDetailActivity1.class).getSerializableExtra("entity")).getId());
    }

    @Test
    public void productSearchSuggestsNames() {
        answer(ApiPaths.getRecomNameListPath, "{\"status\":1,\"list\":[{\"name\":\"安心重疾险\"},{\"name\":\"安心医疗险\"}]}");
        HospitalGuideNurseApplyPolicyActivity form = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyActivity.class,
                launched(c -> HospitalGuideNurseApplyPolicyActivity.start(c, 0, 0))).setup().get();
        form.findViewById(R.id.product_name).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.search_layout).getVisibility());
        ((EditText) form.findViewById(R.id.search_editText)).setText("安心");
        waitFor(() -> shows(form, "安心医疗险"));
        ListView list = form.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("安心医疗险", ((TextView) form.findViewById(R.id.product_name)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.search_layout).getVisibility());

        // the phone for the code is the contact phone
        form.findViewById(R.id.verification_code_button).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // the button takes no second tap while the code is on its way
        ((EditText) form.findViewById(R.id.contact_way)).setText("13800000000");
        form.findViewById(R.id.verification_code_button).performClick();
        assertFalse(form.findViewById(R.id.verification_code_button).isEnabled());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void successPageOpensTheApplication() {
        PolicyServiceApplySubmitSuccessActivity page = Robolectric.buildActivity(PolicyServiceApplySubmitSuccessActivity.class,
                launched(c -> PolicyServiceApplySubmitSuccessActivity.start(c, "G9", 2))).setup().get();
        page.findViewById(R.id.to_detail).performClick();
        assertEquals("G9", ((PolicyServiceApplyListEntity) started(page, PolicyServiceDetailActivity1.class).getSerializableExtra("entity")).getId());
        page.findViewById(R.id.phone).performClick();
        assertEquals("tel:400-123-4567", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
