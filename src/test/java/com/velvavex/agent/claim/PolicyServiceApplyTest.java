package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiDetailActivity;
import com.velvavex.agent.activity.PolicyServiceApplyActivity;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.RenewalInsuranceActivity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The policy service entry page and the record of service applications. */
public class PolicyServiceApplyTest extends ServerTestBase {

    @Test
    public void applyPageOpensEachServiceFormForThePolicy() {
        Intent intent = launched(c -> PolicyServiceApplyActivity.startWithRenewalFlag(c, "P100", "1"));
        PolicyServiceApplyActivity page = Robolectric.buildActivity(PolicyServiceApplyActivity.class, intent).setup().get();
        assertTrue(shows(page, "保全变更"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.renewal_insurance_layout).getVisibility());

        int[][] rows = {{R.id.change_layout, 0}, {R.id.claims_assistance_layout, 2}, {R.id.retreat_insurance, 3},
                {R.id.policy_layout, 4}, {R.id.bill_layout, 5}};
        for (int[] row : rows) {
            page.findViewById(row[0]).performClick();
            Intent form = started(page, HospitalGuideNurseApplyPolicyActivity1.class);
            assertEquals(row[1], form.getIntExtra("type", -1));
            assertEquals(1, form.getIntExtra("fromWhere", -1));
            assertEquals("P100", form.getStringExtra("policyId"));
        }
        page.findViewById(R.id.renewal_insurance_layout).performClick();
        started(page, RenewalInsuranceActivity.class);
        page.findViewById(R.id.to_policy_service_apply_list_layout).performClick();
        started(page, PolicyServiceApplyListActivity.class);

        // no renewal flag: no renewal row
        PolicyServiceApplyActivity plain = Robolectric.buildActivity(PolicyServiceApplyActivity.class,
                launched(c -> PolicyServiceApplyActivity.startWithRenewalFlag(c, "P100", "0"))).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.renewal_insurance_layout).getVisibility());
    }

    @Test
    public void recordListShowsAssistsAndClaimsByTab() {
        answer(ApiPaths.queryAssistsPath, "{\"code\":\"0000\",\"data\":[{\"id\":\"A1\",\"productName\":\"安心重疾险\","
                + "\"typeDesc\":\"保全变更\",\"statusDesc\":\"处理中\",\"status\":1,\"type\":0}]}");
        answer(ApiPaths.listInsClaimsPath, "{\"code\":\"0000\",\"data\":[{\"assistNumber\":\"LP001\",\"productName\":\"百万医疗\","
                + "\"status\":\"AUDITING\",\"statusName\":\"审核中\"}]}");
        PolicyServiceApplyListActivity list = Robolectric.buildActivity(PolicyServiceApplyListActivity.class).setup().get();
        waitFor(() -> shows(list, "安心重疾险"));
        assertTrue(shows(list, "处理中"));
        assertTrue(requests(ApiPaths.queryAssistsPath).get(0).query.contains("types=0%2C1%2C2%2C3%2C4%2C5%2C6%2C7%2C8"));

        ListView assists = list.findViewById(R.id.listview);
        assists.performItemClick(assists.getChildAt(0), 0, 0);
        PolicyServiceApplyListEntity picked = (PolicyServiceApplyListEntity) started(list, PolicyServiceDetailActivity1.class)
                .getSerializableExtra("entity");
        assertEquals("A1", picked.getId());

        list.findViewById(R.id.claims_assistance).performClick();
        waitFor(() -> shows(list, "百万医疗"));
        assertEquals(View.GONE, assists.getVisibility());
        ListView claims = list.findViewById(R.id.listview2);
        claims.performItemClick(claims.getChildAt(0), 0, 0);
        assertEquals("LP001", started(list, HospitalGuideNurseApplyPolicyLiPeiDetailActivity.class).getStringExtra("assistNumber"));

        // the bill tab asks for its four types; none found shows the way to the policies
        answer(ApiPaths.queryAssistsPath, "{\"code\":\"0000\",\"data\":[]}");
        list.findViewById(R.id.bill).performClick();
        waitFor(() -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(requests(ApiPaths.queryAssistsPath).get(1).query.contains("types=1%2C4%2C5%2C8"));
        list.findViewById(R.id.to_policy_page_layout).performClick();
        started(list, PolicyServiceIntroduceActivity1.class);
    }

    @Test
    public void recordListFailureSaysSo() {
        answer(ApiPaths.queryAssistsPath, "oops", 500);
        PolicyServiceApplyListActivity list = Robolectric.buildActivity(PolicyServiceApplyListActivity.class).setup().get();
        waitFor(() -> "加载失败，请检查网络!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void claimListFailureHidesTheAssistsAndSaysSo() {
        answer(ApiPaths.queryAssistsPath, "{\"code\":\"0000\",\"data\":[{\"id\":\"A1\",\"productName\":\"安心重疾险\",\"status\":1,\"type\":0}]}");
        answer(ApiPaths.listInsClaimsPath, "oops", 500);
        PolicyServiceApplyListActivity list = Robolectric.buildActivity(PolicyServiceApplyListActivity.class).setup().get();
        waitFor(() -> shows(list, "安心重疾险"));
        list.findViewById(R.id.claims_assistance).performClick();
        waitFor(() -> "加载失败，请检查网络!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
    }
}
