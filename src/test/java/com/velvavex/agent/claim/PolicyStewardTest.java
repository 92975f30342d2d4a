package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static com.velvavex.agent.claim.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.PolicyAddPersonActivity;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.PolicyServiceRecordActivity;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The family policy steward (its tabs, members and coverage) and a policy's service record. */
public class PolicyStewardTest extends ServerTestBase {

    private static final String POLICIES = "{\"code\":\"0000\",\"data\":{\"totalAmount\":\"150\",\"totalFee\":\"8600\","
            + "\"totalValidPolicyNum\":\"3\",\"fee\":\"5200\",\"amount\":\"100\",\"validPolicyNum\":2,"
            + "\"possession\":{\"diseasePercent\":40,\"lifePercent\":80,\"medicalPercent\":10,\"accidentPercent\":60,\"otherPercent\":0,"
            + "\"diseaseAmount\":\"50\",\"lifeAmount\":\"30\",\"medicalAmount\":\"200\",\"accidentAmount\":\"20\",\"otherAmount\":\"0\"},"
            + "\"recommendation\":{\"diseaseAmount\":\"100\",\"lifeAmount\":\"50\",\"medicalAmount\":\"300\",\"accidentAmount\":\"100\"},"
            + "\"policyInfos\":[{\"type\":\"EFFECTING\",\"policies\":[{\"policyCode\":\"PC1\",\"productName\":\"安心重疾险\",\"amount\":\"50\","
            + "\"effectiveDate\":\"2023-01-01\",\"expireDate\":\"2043-01-01\",\"status\":1,\"statusName\":\"保障中\",\"firstCategoryCode\":\"MAJOR_DISEASE\"}]},"
            + "{\"type\":\"TERMINATED\",\"policies\":[{\"policyCode\":\"PC2\",\"productName\":\"旅行意外险\",\"amount\":\"20\","
            + "\"effectiveDate\":\"2022-01-01\",\"expireDate\":\"2022-02-01\",\"status\":5,\"statusName\":\"已终止\",\"firstCategoryCode\":\"ACCIDENT\"}]},"
            + "{\"type\":\"SURRENDERED\",\"policies\":[]},{\"type\":\"RENEWAL\",\"policies\":[]}]}}";

    @Test
    public void stewardShowsTheFirstMembersPoliciesByTab() {
        answer(ApiPaths.listManagerMembersPath, "{\"code\":\"0000\",\"data\":{\"members\":[{\"memberId\":\"M1\",\"name\":\"本人\"},"
                + "{\"memberId\":\"M2\",\"name\":\"妻子\"}]}}");
        answer(ApiPaths.getInsuranceManagerPoliciesPath, POLICIES);
        PolicyServiceIntroduceActivity1 page = Robolectric.buildActivity(PolicyServiceIntroduceActivity1.class,
                launched(c -> PolicyServiceIntroduceActivity1.start(c, false))).setup().get();
        waitFor(() -> shows(page, "安心重疾险"));
        assertTrue(requests(ApiPaths.getInsuranceManagerPoliciesPath).get(0).query.contains("memberId=M1"));
        assertTrue(shows(page, "本人"));
        assertTrue(shows(page, "妻子"));
        assertTrue(shows(page, "保额：50万"));
        assertTrue(shows(page, "保险期间：2023-01-01至2043-01-01"));
        assertTrue(shows(page, "保障中"));
        assertTrue(shows(page, "家庭总保障额度150万，家庭总年缴保费8600元，有效总保单3份"));
        assertTrue(shows(page, "当前50万 | 建议:100万"));
        assertTrue(shows(page, "5200"));

        ListView list = page.findViewById(R.id.lv_policy_service);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("PC1", started(page, PolicyDetailArkActivity.class).getStringExtra("policyId"));

        page.findViewById(R.id.ll_policy_service_2).performClick();
        assertTrue(texts(page).toString(), shows(page, "旅行意外险"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("PC2", started(page, PolicyDetailArkActivity.class).getStringExtra("policyId"));
        page.findViewById(R.id.ll_policy_service_3).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_data_policy).getVisibility());

        // the second member's chip loads that member under the tab shown
        ViewGroup chips = page.findViewById(R.id.ll_policy_detail_header_person);
        chips.getChildAt(1).performClick();
        waitFor(() -> requests(ApiPaths.getInsuranceManagerPoliciesPath).size() == 2);
        assertTrue(requests(ApiPaths.getInsuranceManagerPoliciesPath).get(1).query.contains("memberId=M2"));

        page.findViewById(R.id.tv_policy_addpolicy).performClick();
        started(page, UploadPolicyNewActivity.class);
        page.findViewById(R.id.df_p_ji).performClick();
        assertEquals("2", started(page, ChatArkActivity.class).getStringExtra("policyId"));
    }

    @Test
    public void aMemberWithoutACoverageFigureStillShowsThePolicies() {
        answer(ApiPaths.listManagerMembersPath, "{\"code\":\"0000\",\"data\":{\"members\":[{\"memberId\":\"M1\",\"name\":\"本人\"}]}}");
        answer(ApiPaths.getInsuranceManagerPoliciesPath, POLICIES.replaceFirst("\"possession\":\\{[^}]*\\},", ""));
        PolicyServiceIntroduceActivity1 page = Robolectric.buildActivity(PolicyServiceIntroduceActivity1.class,
                launched(c -> PolicyServiceIntroduceActivity1.start(c, false))).setup().get();
        waitFor(() -> shows(page, "安心重疾险"));
        assertTrue(shows(page, "家庭总保障额度150万，家庭总年缴保费8600元，有效总保单3份"));
    }

    @Test
    public void stewardWithoutMembersShowsZeroTotals() {
        answer(ApiPaths.listManagerMembersPath, "{\"code\":\"0000\",\"data\":{\"members\":[]}}");
        PolicyServiceIntroduceActivity1 page = Robolectric.buildActivity(PolicyServiceIntroduceActivity1.class).setup().get();
        waitFor(() -> shows(page, "家庭总保障额度0万，家庭总年缴保费0元，有效总保单0份"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_tab).getVisibility());
        assertTrue(requests(ApiPaths.getInsuranceManagerPoliciesPath).isEmpty());
    }

    @Test
    public void serviceRecordListsThePolicysApplications() {
        answer(ApiPaths.getApplyListByPolicyNum, "{\"status\":1,\"list\":[{\"typeCn\":\"理赔协助\",\"createTime\":\"2024-03-01 10:00\","
                + "\"statusCn\":\"已完成\",\"type\":2,\"applyDescribe\":\"因骨折住院\",\"result\":\"已赔付\"}]}");
        PolicyServiceRecordActivity page = Robolectric.buildActivity(PolicyServiceRecordActivity.class,
                launched(c -> PolicyServiceRecordActivity.start(c, "NO.8899", "C77"))).setup().get();
        waitFor(() -> shows(page, "理赔协助"));
        assertTrue(shows(page, "理赔描述"));
        assertTrue(shows(page, "因骨折住院"));
        assertTrue(shows(page, "已赔付"));
        String query = requests(ApiPaths.getApplyListByPolicyNum).get(0).query;
        assertTrue(query, query.contains("policyNum=NO.8899") && query.contains("contractNumber=C77"));
    }

    private static final String MEMBER = "{\"code\":\"0000\",\"data\":{\"members\":[{\"memberId\":\"M1\",\"name\":\"本人\"}]}}";

    private static PolicyServiceIntroduceActivity1 openSteward() {
        answer(ApiPaths.listManagerMembersPath, MEMBER);
        answer(ApiPaths.getInsuranceManagerPoliciesPath, POLICIES);
        PolicyServiceIntroduceActivity1 page = Robolectric.buildActivity(PolicyServiceIntroduceActivity1.class,
                launched(c -> PolicyServiceIntroduceActivity1.start(c, false))).setup().get();
        waitFor(() -> shows(page, "安心重疾险"));
        return page;
    }

    @Test
    public void aPolicyDeletedOnItsDetailLeavesTheSteward() throws Exception {
        login();
        PolicyServiceIntroduceActivity1 page = openSteward();
        ListView list = page.findViewById(R.id.lv_policy_service);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        try (java.io.InputStream in = PolicyStewardTest.class.getResourceAsStream("/poldet/ark-detail.json")) {
            answer(ApiPaths.getInsurancePolicyPath + "PC1", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
        PolicyDetailArkActivity detail = Robolectric.buildActivity(PolicyDetailArkActivity.class, started(page, PolicyDetailArkActivity.class)).setup().get();
        waitFor(() -> shown(detail, R.id.rl_policy_detail_parent));

        // deleted: the steward asks again and the policy is gone
        answer(ApiPaths.getInsuranceManagerPoliciesPath, POLICIES.replaceFirst("\\[\\{\"policyCode\":\"PC1\"[^\\]]*\\]", "[]"));
        detail.findViewById(R.id.tv_del).performClick();
        org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_product_pop_confirm).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> requests(ApiPaths.getInsuranceManagerPoliciesPath).size() == 2);
        waitForAnswers();
        assertTrue(texts(page).toString(), !shows(page, "安心重疾险"));
    }

    @Test
    public void aMemberAddedFromTheStewardJoinsItsMembers() {
        login();
        PolicyServiceIntroduceActivity1 page = openSteward();
        page.findViewById(R.id.rl_add1).performClick();
        PolicyAddPersonActivity add = Robolectric.buildActivity(PolicyAddPersonActivity.class, started(page, PolicyAddPersonActivity.class)).setup().get();
        add.findViewById(R.id.rl_add_person3).performClick();
        add.findViewById(R.id.tv_add_person_woman).performClick();
        ((android.widget.EditText) add.findViewById(R.id.et_add_person_name)).setText("钱母");
        answer(ApiPaths.userMemberIsExistPath, ok("0"));
        answer(ApiPaths.addUserMemberPath, "{\"status\":1,\"message\":\"添加成功\",\"result\":[]}");
        answer(ApiPaths.listManagerMembersPath, MEMBER.replace("}]}}", "},{\"memberId\":\"M3\",\"name\":\"钱母\"}]}}"));
        add.findViewById(R.id.tv_add_person_commit).performClick();
        waitFor(add::isFinishing);
        waitFor(() -> shows(page, "钱母"));
    }
}
