package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.PolicyServiceDetailActivity;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity;
import com.velvavex.agent.activity.PolicyStewardActivity;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The other versions of the service detail and the policy steward entry, opened by their own start
 * methods (nothing in the program opens them).
 */
public class OlderPolicyServiceScreensTest extends ServerTestBase {

    @Test
    public void serviceOrderDetailCancelsAndDeletes() {
        answer(ApiPaths.getAsOrderByIdPath, "{\"status\":1,\"result\":{\"id\":\"S1\",\"productName\":\"安心重疾险\",\"contractNumber\":\"NO.8899\","
                + "\"holderName\":\"张三\",\"insuredName\":\"李四\",\"contactPhone\":\"13900139000\",\"remark\":\"门诊报销\",\"email\":\"zhang@example.com\","
                + "\"status\":1,\"type\":2,\"canDel\":1}}");
        PolicyServiceApplyListEntity order = new PolicyServiceApplyListEntity();
        order.setId("S1");
        PolicyServiceDetailActivity page = Robolectric.buildActivity(PolicyServiceDetailActivity.class,
                launched(c -> PolicyServiceDetailActivity.start(c, order))).setup().get();
        waitFor(() -> shows(page, "NO.8899"));
        assertTrue(requests(ApiPaths.getAsOrderByIdPath).get(0).query.contains("asOrderId=S1"));
        assertTrue(shows(page, "理赔描述"));
        assertTrue(shows(page, "门诊报销"));
        assertTrue(shows(page, "zhang@example.com"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.underway_layout).getVisibility());

        page.findViewById(R.id.cancle_textview).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.reason_layout2).performClick();
        answer(ApiPaths.getAsOrderByIdPath, "{\"status\":1,\"result\":{\"id\":\"S1\",\"status\":4,\"type\":2,\"canDel\":1}}");
        reasons.findViewById(R.id.ok_button).performClick();
        waitFor(() -> shows(page, "已取消"));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.updateAsOrderStatusPath).get(0).body).getAsJsonObject();
        assertEquals("4", sent.get("status").getAsString());
        assertEquals("暂时不需要此服务", sent.get("result").getAsString());
        assertEquals("S1", sent.get("asOrderId").getAsString());

        answer(ApiPaths.delAsOrderByIdPath, "{\"status\":1,\"message\":\"删除成功\"}");
        page.findViewById(R.id.delete_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        waitFor(page::isFinishing);
        assertEquals("asOrderId=S1", requests(ApiPaths.delAsOrderByIdPath).get(0).body);
    }

    @Test
    public void stewardEntryCountsThePoliciesOfTheUser() {
        PolicyServiceIntroduceActivity guest = Robolectric.buildActivity(PolicyServiceIntroduceActivity.class).setup().get();
        guest.findViewById(R.id.tv_add).performClick();
        started(guest, MsgCodeLoginActivity.class);
        assertTrue(requests(ApiPaths.listPoliciesPath).isEmpty());

        LoginCache.getInstance().saveLoginInfo(new LoginInfoEntity());
        LoginCache.getInstance().saveToken("T1");
        answer(ApiPaths.listPoliciesPath, "{\"status\":1,\"result\":{\"policies\":[{\"policyId\":\"P1\"},{\"policyId\":\"P2\"},{\"policyId\":\"P3\"}]}}");
        PolicyServiceIntroduceActivity page = Robolectric.buildActivity(PolicyServiceIntroduceActivity.class).setup().get();
        waitFor(() -> shows(page, "(3)"));
        page.findViewById(R.id.tv_add).performClick();
        started(page, TakePhotoActivity.class);
        page.findViewById(R.id.ll_recognized_queue).performClick();
        started(page, PolicyStewardActivity.class);
    }
}
