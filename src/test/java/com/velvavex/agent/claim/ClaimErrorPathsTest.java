package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.CompensationConfigActivity;
import com.velvavex.agent.activity.CompensationScheduleActivity;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyServiceApplySubmitSuccessActivity1;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the claim screens say when the server fails, refuses or sends a body that is not JSON. */
public class ClaimErrorPathsTest extends ServerTestBase {

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PolicyEntity policy(int compensationType) {
        return new Gson().fromJson("{\"policyId\":\"P5\",\"compensationType\":" + compensationType + "}", PolicyEntity.class);
    }

    @Test
    public void listsAndPagesSayWhenTheyCannotLoad() {
        answer(ApiPaths.queryAssistsPath, "<html>502 Bad Gateway</html>");
        Robolectric.buildActivity(PolicyServiceApplyListActivity.class).setup();
        toast("加载失败，请检查网络!");

        answer(ApiPaths.getByOrderIdPath, "down", 500);
        Robolectric.buildActivity(CompensationScheduleActivity.class, new Intent().putExtra("orderId", "O9")).setup();
        toast("加载失败，请检查您的网络");
        answer(ApiPaths.getByOrderIdPath, "{\"status\":0,\"message\":\"订单不存在\"}");
        Robolectric.buildActivity(CompensationScheduleActivity.class, new Intent().putExtra("orderId", "O9")).setup();
        toast("加载失败，请稍后重试");

        answer(ApiPaths.listExplosionByPolicyIdPath, "down", 500);
        Robolectric.buildActivity(CompensationConfigActivity.class, launched(c -> CompensationConfigActivity.start(c, policy(1)))).setup();
        toast("加载失败，请检查您的网络");

        answer(ApiPaths.getPolicyPath, "{\"status\":0,\"message\":\"保单不存在\"}");
        Robolectric.buildActivity(PolicyServiceApplySubmitSuccessActivity1.class, launched(c -> PolicyServiceApplySubmitSuccessActivity1.start(c, "P1", 1))).setup();
        toast("保单不存在");
    }

    @Test
    public void anEmptyPolicyAnswerKeepsTheSubmittedPageOpen() {
        answer(ApiPaths.getPolicyPath, "");
        PolicyServiceApplySubmitSuccessActivity1 page = Robolectric.buildActivity(PolicyServiceApplySubmitSuccessActivity1.class,
                launched(c -> PolicyServiceApplySubmitSuccessActivity1.start(c, "P1", 1))).setup().get();
        sent(ApiPaths.getPolicyPath);
        waitForAnswers();
        assertFalse(page.isFinishing());
    }

    @Test
    public void configurableClaimThatDidNotLoadTakesAPickedResult() {
        answer(ApiPaths.listExplosionByPolicyIdPath, "down", 500);
        CompensationConfigActivity page = Robolectric.buildActivity(CompensationConfigActivity.class,
                launched(c -> CompensationConfigActivity.start(c, policy(1)))).setup().get();
        toast("加载失败，请检查您的网络");
        page.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertFalse(page.isFinishing());
    }

    @Test
    public void refusedCancelKeepsTheRepairProgressOpen() {
        answer(ApiPaths.getTicketPath, "{\"status\":1,\"result\":{\"id\":\"T1\",\"status\":3,\"solution\":\"更换屏幕\"}}");
        CompensationScheduleActivity page = Robolectric.buildActivity(CompensationScheduleActivity.class, launched(c -> CompensationScheduleActivity.start(c, policy(3)))).setup().get();
        waitFor(() -> shows(page, "更换屏幕"));
        answer(ApiPaths.cancelTicketPath, "{\"status\":0}");
        page.findViewById(R.id.btn_cancel_service).performClick();
        toast("取消失败，请稍后重试");
        answer(ApiPaths.cancelTicketPath, "down", 500);
        page.findViewById(R.id.btn_cancel_service).performClick();
        toast("取消失败，请检查您的网络");
        assertFalse(page.isFinishing());

        answer(ApiPaths.getTicketPath, "{\"status\":0}");
        Robolectric.buildActivity(CompensationScheduleActivity.class, launched(c -> CompensationScheduleActivity.start(c, policy(3)))).setup();
        toast("加载失败，请稍后重试");
    }

    @Test
    public void failedApplicationSaysToCheckTheNetwork() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P1", "{\"code\":\"0000\",\"data\":{\"policyNumber\":\"NO.1\",\"holderPhone\":\"13800138000\","
                + "\"holderEmail\":\"zhang@example.com\",\"orderedTime\":\"2023-05-06\"}}");
        HospitalGuideNurseApplyPolicyActivity1 form = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyActivity1.class,
                launched(c -> HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(c, 5, 1, "P1"))).setup().get();
        waitFor(() -> shows(form, "2023/05/06"));
        answer(ApiPaths.applyAssistPath, "down", 500);
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        toast("提交失败，请检查网络");
        assertFalse(form.isFinishing());
    }

    @Test
    public void anEmptyCancelAnswerKeepsTheRepairProgressOpen() {
        answer(ApiPaths.getTicketPath, "{\"status\":1,\"result\":{\"id\":\"T1\",\"status\":3,\"solution\":\"更换屏幕\"}}");
        CompensationScheduleActivity page = Robolectric.buildActivity(CompensationScheduleActivity.class, launched(c -> CompensationScheduleActivity.start(c, policy(3)))).setup().get();
        waitFor(() -> shows(page, "更换屏幕"));
        answer(ApiPaths.cancelTicketPath, "");
        page.findViewById(R.id.btn_cancel_service).performClick();
        toast("取消失败，请稍后重试");
        assertFalse(page.isFinishing());
    }
}
