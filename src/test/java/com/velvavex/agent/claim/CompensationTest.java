package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.pick;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.CompensationActivity;
import com.velvavex.agent.activity.CompensationConfigActivity;
import com.velvavex.agent.activity.CompensationNoticeActivity;
import com.velvavex.agent.activity.CompensationScheduleActivity;
import com.velvavex.agent.activity.ExplainActivity;
import com.velvavex.agent.activity.MyWalletActivity;
import com.velvavex.agent.activity.PaymentSelectionActivity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.custom.HintsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Compensation: the photo claim, the configurable claim, the notice and the progress pages. */
public class CompensationTest extends ServerTestBase {

    private static PolicyEntity policy(int compensationType) {
        return new Gson().fromJson("{\"policyId\":\"P5\",\"compensationType\":" + compensationType + "}", PolicyEntity.class);
    }

    private static Intent withPolicy(Class<?> screen, int compensationType) {
        PolicyEntity policy = policy(compensationType);
        if (screen == CompensationActivity.class) {
            return launched(c -> CompensationActivity.start(c, policy));
        }
        return screen == CompensationConfigActivity.class ? launched(c -> CompensationConfigActivity.start(c, policy))
                : launched(c -> CompensationScheduleActivity.start(c, policy));
    }

    @Test
    public void photoClaimUploadsTheThreePhotosAndOpensTheProgress() throws Exception {
        CompensationActivity page = Robolectric.buildActivity(CompensationActivity.class, withPolicy(CompensationActivity.class, 3)).setup().get();
        page.findViewById(R.id.btn_upload).performClick();
        assertEquals("请按照示例上传指定的照片", ShadowToast.getTextOfLatestToast());

        int[] slots = {R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3};
        for (int i = 0; i < slots.length; i++) {
            page.findViewById(slots[i]).performClick();
            ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(PhotoSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
            pick(page, request.intent, "photo" + i + ".jpg");
        }
        answer(ApiPaths.preUploadImagePath, "{\"status\":1}");
        answer(ApiPaths.uploadImagePath, "{\"status\":1,\"result\":\"http://img.example/p.jpg\"}");
        answer(ApiPaths.saveTicketPath, "{\"status\":1}");
        page.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> "成功提交补偿申请".equals(ShadowToast.getTextOfLatestToast()));
        // a second tap would file the claim again
        assertFalse(page.findViewById(R.id.btn_upload).isClickable());
        assertEquals(3, requests(ApiPaths.uploadImagePath).size());
        JsonObject ticket = JsonParser.parseString(requests(ApiPaths.saveTicketPath).get(0).body).getAsJsonObject();
        assertEquals("P5", ticket.get("policyId").getAsString());
        assertEquals("http://img.example/p.jpg", ticket.get("imageIdentityUrl").getAsString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(page, CompensationScheduleActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedUploadOffersARetryAndTheNoticeExplains() throws Exception {
        CompensationActivity page = Robolectric.buildActivity(CompensationActivity.class, withPolicy(CompensationActivity.class, 3)).setup().get();
        for (int slot : new int[] {R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3}) {
            page.findViewById(slot).performClick();
            pick(page, shadowOf(page).getNextStartedActivityForResult().intent, "photo.jpg");
        }
        answer(ApiPaths.preUploadImagePath, "{\"status\":1}");
        answer(ApiPaths.uploadImagePath, "busy", 500);
        page.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintsDialog);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("提交失败，请检查您的网络", ((TextView) retry.findViewById(R.id.hints)).getText().toString());
        assertEquals("重试", ((TextView) retry.findViewById(R.id.dialog_btn_positive)).getText().toString());
        answer(ApiPaths.uploadImagePath, "{\"status\":1,\"result\":\"http://img.example/p.jpg\"}");
        retry.findViewById(R.id.dialog_btn_positive).performClick();
        waitFor(() -> requests(ApiPaths.saveTicketPath).size() == 1);

        page.findViewById(R.id.title_right_btn).performClick();
        CompensationNoticeActivity notice = Robolectric.buildActivity(CompensationNoticeActivity.class,
                started(page, CompensationNoticeActivity.class)).setup().get();
        String request = ((TextView) notice.findViewById(R.id.tv_request1)).getText().toString();
        assertTrue(request, request.startsWith("①手机拨号页面，拨打*#06#"));
    }

    @Test
    public void configurableClaimSendsTheAnswers() {
        answer(ApiPaths.listExplosionByPolicyIdPath, "{\"status\":1,\"result\":{\"questions\":\"fill###姓名###请输入姓名###4###false\","
                + "\"description\":\"<p>补偿金将在审核后发放</p>\"}}");
        CompensationConfigActivity page = Robolectric.buildActivity(CompensationConfigActivity.class,
                withPolicy(CompensationConfigActivity.class, 1)).setup().get();
        waitFor(() -> page.findViewById(R.id.text_item) != null);
        String query = requests(ApiPaths.listExplosionByPolicyIdPath).get(0).query;
        assertTrue(query, query.contains("policyId=P5") && query.contains("type=3"));

        page.findViewById(R.id.btn_apply).performClick();
        assertEquals("'姓名'不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.text_item)).setText("张三");
        answer(ApiPaths.saveTicketConfigurablePath, "{\"status\":1}");
        page.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> "成功提交补偿申请".equals(ShadowToast.getTextOfLatestToast()));
        String body = requests(ApiPaths.saveTicketConfigurablePath).get(0).body;
        assertTrue(body, body.contains("policyId=P5") && body.contains("answers=%E5%BC%A0%E4%B8%89"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(page, CompensationScheduleActivity.class);

        page.findViewById(R.id.title_right_btn).performClick();
        ExplainActivity explain = Robolectric.buildActivity(ExplainActivity.class, started(page, ExplainActivity.class)).setup().get();
        assertEquals("补偿金将在审核后发放", ((TextView) explain.findViewById(R.id.tv_content)).getText().toString().trim());
        assertTrue(shows(explain, "说明"));
    }

    @Test
    public void claimProgressByOrderArrivingAfterTheUserLeftIsShownOnReturn() {
        answer(ApiPaths.getByOrderIdPath, "{\"status\":1,\"result\":{\"policyId\":\"P5\",\"compensationType\":1}}");
        ActivityController<CompensationScheduleActivity> page = Robolectric.buildActivity(CompensationScheduleActivity.class,
                new Intent().putExtra("orderId", "O9")).create().start().resume();
        page.pause().stop().saveInstanceState(new Bundle());
        waitForAnswers();
        page.restart().start().resume();
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void repairProgressCanBeCancelledOrPaid() {
        answer(ApiPaths.getTicketPath, "{\"status\":1,\"result\":{\"id\":\"T1\",\"name\":\"碎屏险\",\"applyTime\":\"2024-03-01\","
                + "\"discountPrice\":120,\"statusStr\":\"待支付\",\"status\":3,\"solution\":\"更换屏幕\",\"quotePrice\":300,\"payPrice\":180}}");
        CompensationScheduleActivity page = Robolectric.buildActivity(CompensationScheduleActivity.class,
                withPolicy(CompensationScheduleActivity.class, 3)).setup().get();
        waitFor(() -> shows(page, "更换屏幕"));
        assertTrue(shows(page, "碎屏险"));
        assertTrue(shows(page, "120.00元"));
        assertTrue(shows(page, "300.00元"));
        assertTrue(shows(page, "￥180.00"));
        assertTrue(requests(ApiPaths.getTicketPath).get(0).query.contains("policyId=P5"));

        page.findViewById(R.id.btn_pay).performClick();
        started(page, PaymentSelectionActivity.class);

        CompensationScheduleActivity again = Robolectric.buildActivity(CompensationScheduleActivity.class,
                withPolicy(CompensationScheduleActivity.class, 3)).setup().get();
        waitFor(() -> shows(again, "更换屏幕"));
        answer(ApiPaths.cancelTicketPath, "{\"status\":1}");
        again.findViewById(R.id.btn_cancel_service).performClick();
        waitFor(again::isFinishing);
        assertEquals("取消维修成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ticketId=T1", requests(ApiPaths.cancelTicketPath).get(0).body);
    }

    @Test
    public void claimProgressFoundByOrderOffersTheWallet() {
        answer(ApiPaths.getByOrderIdPath, "{\"status\":1,\"result\":{\"policyId\":\"P5\",\"compensationType\":1}}");
        answer(ApiPaths.getTicketPath, "{\"status\":1,\"result\":{\"id\":\"T2\",\"name\":\"航班延误险\",\"discountPrice\":200,"
                + "\"result\":\"补偿金已发放至钱包\",\"status\":7}}");
        CompensationScheduleActivity page = Robolectric.buildActivity(CompensationScheduleActivity.class,
                new Intent().putExtra("orderId", "O9")).setup().get();
        waitFor(() -> shows(page, "补偿金已发放至钱包"));
        assertTrue(requests(ApiPaths.getByOrderIdPath).get(0).query.contains("orderId=O9"));
        assertTrue(shows(page, "补偿金 ¥200.00"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_reapply).getVisibility());
        page.findViewById(R.id.tv_wallet).performClick();
        started(page, MyWalletActivity.class);

        answer(ApiPaths.getTicketPath, "{\"status\":1,\"result\":{\"id\":\"T2\",\"status\":6,\"result\":\"资料不全\"}}");
        CompensationScheduleActivity refused = Robolectric.buildActivity(CompensationScheduleActivity.class,
                withPolicy(CompensationScheduleActivity.class, 1)).setup().get();
        waitFor(() -> shows(refused, "资料不全"));
        refused.findViewById(R.id.tv_reapply).performClick();
        started(refused, CompensationConfigActivity.class);
    }
}
