package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiActivity;
import com.velvavex.agent.activity.IntellectListArkActivity;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StubServer;

/** The policy assistant, as the home page opens it: greeting, questions, switching the policy it talks about, and the applications it starts. */
public class IntellectTest extends CsTestBase {

    private static final String GREETING = ark("[{\"sender\":\"bot\",\"body\":{\"type\":\"text\",\"text\":\"您好，我是智能小蜗牛\","
            + "\"display\":\"您好，我是智能小蜗牛，请问有什么可以帮您\"}}]");

    private static IntellectListArkActivity openFromHome(String history) {
        answer(ApiPaths.CreateAiConversationPath, ark("{\"conversation_id\":\"cv1\",\"ext_info\":{\"imgUrl\":\"\"}}"));
        answer(ApiPaths.GetAiMessageHistoryPath + "cv1", history);
        return open(IntellectListArkActivity.class, launched(a -> IntellectListArkActivity.launch(a, 2, "", null)));
    }

    private static List<StubServer.Request> sent() {
        return requests(ApiPaths.SendAiMessagePath);
    }

    @Test
    public void newConversationIsGreetedAndAnswersAQuestion() {
        login();
        answer(ApiPaths.SendAiMessagePath, GREETING);
        IntellectListArkActivity screen = openFromHome(ark("{\"conversations\":[],\"is_active\":false,\"total\":0}"));
        ListView list = screen.findViewById(R.id.lv_quick);

        // the placeholder row already makes one row before the greeting arrives
        waitForAnswers();
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("您好，我是智能小蜗牛，请问有什么可以帮您"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_load).getVisibility());
        assertTrue(requests(ApiPaths.GetAiMessageHistoryPath + "cv1").get(0).query.contains("offset=0"));
        String greet = sent().get(0).body;
        assertTrue(greet, greet.contains("\"text\":\"/greet\"") && greet.contains("\"conversation_id\":\"cv1\"") && greet.contains("\"version\":\"2\""));

        EditText input = screen.findViewById(R.id.input_edit_text);
        input.setText("  ");
        screen.findViewById(R.id.tv_send).performClick();
        waitFor(() -> true);
        assertEquals(1, sent().size());

        answer(ApiPaths.SendAiMessagePath, ark("[{\"sender\":\"bot\",\"body\":{\"type\":\"text\",\"text\":\"a\",\"display\":\"等待期一般为90天\"}}]"));
        input.setText("等待期多久");
        screen.findViewById(R.id.tv_send).performClick();
        // the question and its placeholder make three rows before the answer arrives
        waitForAnswers();
        assertEquals(3, rows(list).size());
        assertTrue(sent().get(1).body.contains("\"text\":\"等待期多久\""));
        assertEquals("", input.getText().toString());
        assertTrue(rows(list).get(1), rows(list).get(1).contains("等待期多久"));
        assertTrue(rows(list).get(2), rows(list).get(2).contains("等待期一般为90天"));

        // the quick button asks about policy services
        screen.findViewById(R.id.tv_fuwu).performClick();
        waitFor(() -> sent().size() == 3);
        assertTrue(sent().get(2).body.contains("\"text\":\"保单服务\""));
    }

    @Test
    public void aMessageThatCannotBeSentLeavesNoPlaceholder() {
        login();
        answer(ApiPaths.SendAiMessagePath, GREETING);
        IntellectListArkActivity screen = openFromHome(ark("{\"conversations\":[],\"is_active\":false,\"total\":0}"));
        ListView list = screen.findViewById(R.id.lv_quick);
        waitForAnswers();
        answer(ApiPaths.SendAiMessagePath, "down", 500);
        ((EditText) screen.findViewById(R.id.input_edit_text)).setText("等待期多久");
        screen.findViewById(R.id.tv_send).performClick();
        waitForAnswers();
        assertEquals(2, rows(list).size());
        assertEquals("发送失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConversationThatCannotBeCreatedHidesTheLoading() {
        login();
        answer(ApiPaths.CreateAiConversationPath, "down", 500);
        IntellectListArkActivity screen = open(IntellectListArkActivity.class, launched(a -> IntellectListArkActivity.launch(a, 2, "", null)));
        waitForAnswers();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_load).getVisibility());
    }

    @Test
    public void policyIsSwitchedFromTheAssistantsList() {
        login();
        answer(ApiPaths.GetAiPolicyDetailPath, ark("{\"policy_detail\":{\"goodsName\":\"少儿重疾险\",\"insuredName\":\"赵小宝\"}}"));
        IntellectListArkActivity screen = openFromHome(ark("{\"conversations\":[{\"sender\":\"bot\",\"body\":{\"type\":\"text\",\"text\":\"x\","
                + "\"display\":\"这份保单保障到2040年\"}}],\"is_active\":true,\"total\":1,\"slots\":{\"policy_id\":\"P1\"}}"));
        ListView list = screen.findViewById(R.id.lv_quick);
        waitFor(() -> rows(list).size() == 1 && "少儿重疾险".equals(text(screen.findViewById(R.id.ll_baodan), R.id.tv_name)));
        assertEquals("被保人：赵小宝", text(screen.findViewById(R.id.ll_baodan), R.id.tv_beibaoren));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_baodan).getVisibility());
        assertTrue(requests(ApiPaths.GetAiPolicyDetailPath).get(0).query.contains("policy_id=P1"));
        screen.findViewById(R.id.ll_baodan).performClick();
        Intent detail = next(screen);
        assertEquals(PolicyDetailArkActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("policyId"));

        // 切换保单 asks for the list of the user's policies
        answer(ApiPaths.SendAiMessagePath, ark("[{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"policy_list\",\"list\":["
                + "{\"policyCode\":\"P1\",\"goodsName\":\"少儿重疾险\",\"holderName\":\"赵先生\",\"insuredName\":\"赵小宝\",\"categoryName\":\"重疾险\",\"orderedTime\":\"2023-05-01\"},"
                + "{\"policyCode\":\"P2\",\"goodsName\":\"百万医疗\",\"holderName\":\"赵先生\",\"insuredName\":\"赵先生\",\"categoryName\":\"医疗险\",\"orderedTime\":\"2024-02-01\"}]}}}]"));
        screen.findViewById(R.id.tv_baodan).performClick();
        // the bubble and its placeholder make three rows before the list card arrives
        waitForAnswers();
        assertEquals(1, sent().size());
        assertEquals(3, rows(list).size());
        assertTrue(sent().get(0).body.contains("\"text\":\"/policy_list\""));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("切换保单"));

        // a tap on the list card opens the picker; picking one switches to it
        int card = list.getHeaderViewsCount() + 2;
        list.performItemClick(list.getAdapter().getView(card, null, list), card, card);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup policies = popup.getContentView().findViewById(R.id.pop_list);
        assertEquals(2, policies.getChildCount());
        assertTrue(visibleTexts(policies.getChildAt(1)), visibleTexts(policies.getChildAt(1)).contains("百万医疗"));
        answer(ApiPaths.SendAiMessagePath, ark("[{\"sender\":\"bot\",\"body\":{\"type\":\"text\",\"text\":\"b\",\"display\":\"已切换到百万医疗\"}}]"));
        answer(ApiPaths.GetAiPolicyDetailPath, ark("{\"policy_detail\":{\"goodsName\":\"百万医疗\",\"insuredName\":\"赵先生\"}}"));
        policies.getChildAt(1).performClick();
        waitFor(() -> sent().size() == 2 && "百万医疗".equals(text(screen.findViewById(R.id.ll_baodan), R.id.tv_name)));
        String change = sent().get(1).body;
        assertTrue(change, change.contains("/policy_change{\\\"policy_id\\\":\\\"P2\\\"}") && change.contains("\"goodsName\":\"百万医疗\""));
        waitFor(() -> rows(list).get(rows(list).size() - 1).contains("已切换到百万医疗"));
    }

    @Test
    public void historyEndingInAPolicyServiceCommandShowsTheMessagesBeforeIt() {
        login();
        IntellectListArkActivity screen = openFromHome(ark("{\"conversations\":[{\"sender\":\"bot\",\"body\":{\"type\":\"text\",\"text\":\"x\","
                + "\"display\":\"这份保单保障到2040年\"}},{\"sender\":\"user\",\"body\":{\"type\":\"policy_service\",\"text\":\"/policy_service\",\"display\":\"\"}}],"
                + "\"is_active\":true,\"total\":2}"));
        ListView list = screen.findViewById(R.id.lv_quick);
        waitFor(() -> !requests(ApiPaths.GetAiMessageHistoryPath + "cv1").isEmpty());
        waitForAnswers();
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("这份保单保障到2040年"));
    }

    /** A conversation whose last card offers an application of another service for policy P100. */
    private static IntellectListArkActivity openWithApplyCard() {
        login();
        IntellectListArkActivity screen = openFromHome(ark("{\"conversations\":[{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"apply\","
                + "\"data\":{\"content\":\"可为您申请其他服务\",\"apply_text\":\"去申请\",\"apply_type\":\"other_service\","
                + "\"policy_info\":{\"policyCode\":\"P100\"}}}}}],\"is_active\":true,\"total\":1}"));
        ListView list = screen.findViewById(R.id.lv_quick);
        waitFor(() -> rows(list).size() == 1);
        waitForAnswers();
        return screen;
    }

    /** The apply card's button opens the application form, as a user taps it. */
    private static HospitalGuideNurseApplyPolicyActivity1 openApplyForm(IntellectListArkActivity screen) {
        answer(ApiPaths.getBriefInfoPolicyPath + "P100", "{\"code\":\"0000\",\"data\":{\"productName\":\"安心重疾险\","
                + "\"policyNumber\":\"NO.8899\",\"holderName\":\"张三\",\"insuredName\":\"李四\",\"holderPhone\":\"13800138000\",\"holderEmail\":\"z@example.com\"}}");
        ListView list = screen.findViewById(R.id.lv_quick);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rl_btn_name).performClick();
        HospitalGuideNurseApplyPolicyActivity1 form = open(HospitalGuideNurseApplyPolicyActivity1.class, next(screen));
        waitForAnswers();
        return form;
    }

    @Test
    public void anApplicationSentFromTheCardIsReportedWithItsIdAndType() {
        IntellectListArkActivity screen = openWithApplyCard();
        HospitalGuideNurseApplyPolicyActivity1 form = openApplyForm(screen);
        ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_describe)).setText("改通讯地址");
        answer(ApiPaths.applyAssistPath, "{\"code\":\"0000\",\"data\":{\"asOrderId\":\"AS7\",\"repeat\":false}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> form.isFinishing() && !sent().isEmpty());
        String apply = sent().get(0).body;
        assertTrue(apply, apply.contains("/after_other_service_apply{\\\"apply_action\\\": \\\"apply\\\", \\\"apply_id\\\":\\\"AS7\\\"}"));
    }

    @Test
    public void leavingTheApplicationFormCancelsTheApplication() {
        IntellectListArkActivity screen = openWithApplyCard();
        HospitalGuideNurseApplyPolicyActivity1 form = openApplyForm(screen);
        form.findViewById(R.id.back_image).performClick();
        waitFor(() -> !sent().isEmpty());
        String cancel = sent().get(0).body;
        assertTrue(cancel, cancel.contains("/after_policy_information_change_apply{\\\"apply_action\\\": \\\"cancel\\\"}"));
    }

    @Test
    public void leavingTheClaimFormOfThePolicyShownCancelsTheApplication() throws Exception {
        login();
        answer(ApiPaths.GetAiPolicyDetailPath, ark("{\"policy_detail\":{\"goodsName\":\"安心百万医疗险\",\"insuredName\":\"李小四\"}}"));
        IntellectListArkActivity screen = openFromHome(ark("{\"conversations\":[{\"sender\":\"bot\",\"body\":{\"type\":\"text\",\"text\":\"x\","
                + "\"display\":\"这份保单保障到2043年\"}}],\"is_active\":true,\"total\":1,\"slots\":{\"policy_id\":\"PC100\"}}"));
        waitFor(() -> "安心百万医疗险".equals(text(screen.findViewById(R.id.ll_baodan), R.id.tv_name)));
        waitForAnswers();
        try (java.io.InputStream in = IntellectTest.class.getResourceAsStream("/poldet/ark-detail.json")) {
            answer(ApiPaths.getInsurancePolicyPath + "PC100", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
        answer(ApiPaths.checkInsClaimPath + "P2023001", ark("{\"result\":true}"));
        screen.findViewById(R.id.ll_baodan).performClick();
        PolicyDetailArkActivity detail = open(PolicyDetailArkActivity.class, next(screen));
        waitFor(() -> !requests(ApiPaths.checkInsClaimPath + "P2023001").isEmpty());
        waitForAnswers();
        detail.findViewById(R.id.tv_policy_detail_service1).performClick();
        HospitalGuideNurseApplyPolicyLiPeiActivity claim = open(HospitalGuideNurseApplyPolicyLiPeiActivity.class, next(detail));
        waitForAnswers();
        claim.findViewById(R.id.back_image).performClick();
        waitFor(() -> !sent().isEmpty());
        String cancel = sent().get(0).body;
        assertTrue(cancel, cancel.contains("/after_policy_information_change_apply{\\\"apply_action\\\": \\\"cancel\\\"}"));
    }
}
