package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.pick;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiActivity;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiDetailActivity;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyServiceApplySubmitSuccessLiPeiActivity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Claim assistance (the Ark policy page's claim form with photos), its progress page and its success page. */
public class ClaimAssistTest extends ServerTestBase {

    private static final String POLICY = "{\"code\":\"0000\",\"data\":{\"productName\":\"百万医疗\",\"policyNumber\":\"NO.7001\","
            + "\"holderName\":\"张三\",\"insuredName\":\"李四\",\"holderPhone\":\"13800138000\",\"holderEmail\":\"zhang@example.com\","
            + "\"amount\":300000000,\"effectiveDate\":\"2023-07-01 00:00:00\",\"companyName\":\"众安保险\",\"companyPhone\":\"1010-9955\"}}";

    @Test
    public void claimFormSendsTheDetailsAndUploadedPhotos() throws Exception {
        answer(ApiPaths.getBriefInfoPolicyPath + "P7", POLICY);
        Intent intent = launched(c -> HospitalGuideNurseApplyPolicyLiPeiActivity.startWithPolicyId(c, 2, 1, "P7"));
        HospitalGuideNurseApplyPolicyLiPeiActivity form = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyLiPeiActivity.class, intent).setup().get();
        waitFor(() -> shows(form, "300万元"));
        assertTrue(shows(form, "理赔协助申请"));
        assertTrue(shows(form, "2023/07/01"));
        assertEquals("建议您同时联系保险公司众安保险的客服热线：1010-9955 进行报案。",
                ((TextView) form.findViewById(R.id.tv_policyserviceapply_body_tip2)).getText().toString());

        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        assertEquals("请填写起因经过", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_describe)).setText("骑车摔伤，门诊缝针");
        ((EditText) form.findViewById(R.id.edit_yiyuan)).setText("市第一医院");

        // a photo from the selector is uploaded and its server address kept
        GridView grid = form.findViewById(R.id.gridview_complaint);
        grid.performItemClick(null, 0, 0);
        Intent select = started(form, PhotoSelectorActivity.class);
        answer(ApiPaths.uploadInsClaimPath, "{\"code\":\"0000\",\"data\":[\"http://img.example/bill.jpg\"]}");
        pick(form, select, "bill.jpg");
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(form, "uploadFiles").get(0).isUploadSuccess());
        assertTrue(requests(ApiPaths.uploadInsClaimPath).get(0).header("Content-Type").startsWith("multipart/form-data"));

        answer(ApiPaths.applyInsClaimPath, "{\"code\":\"0000\",\"data\":{\"result\":true}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent done = started(form, PolicyServiceApplySubmitSuccessLiPeiActivity.class);
        assertEquals(2, done.getIntExtra("type", -1));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.applyInsClaimPath).get(0).body).getAsJsonObject();
        assertEquals("NO.7001", sent.get("policyNumber").getAsString());
        assertEquals("300", sent.get("amount").getAsString());
        assertEquals("2023-07-01", sent.get("effectiveDate").getAsString());
        assertEquals("市第一医院", sent.get("hospital").getAsString());
        assertEquals("13800138000", sent.get("phone").getAsString());
        assertEquals("http://img.example/bill.jpg", sent.getAsJsonArray("imgUrls").get(0).getAsString());
    }

    @Test
    public void aPhotoWhoseUploadFailedIsUploadedAgainBeforeTheClaimIsSent() throws Exception {
        answer(ApiPaths.getBriefInfoPolicyPath + "P7", POLICY);
        HospitalGuideNurseApplyPolicyLiPeiActivity form = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyLiPeiActivity.class,
                launched(c -> HospitalGuideNurseApplyPolicyLiPeiActivity.startWithPolicyId(c, 2, 1, "P7"))).setup().get();
        waitFor(() -> shows(form, "300万元"));
        ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_describe)).setText("骑车摔伤，门诊缝针");
        GridView grid = form.findViewById(R.id.gridview_complaint);
        grid.performItemClick(null, 0, 0);
        answer(ApiPaths.uploadInsClaimPath, "", 500);
        pick(form, started(form, PhotoSelectorActivity.class), "bill.jpg");
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(form, "uploadFiles").get(0).isUploadFail());

        answer(ApiPaths.applyInsClaimPath, "{\"code\":\"0000\",\"data\":{\"result\":true}}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        assertEquals("图片尚未上传完成", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.applyInsClaimPath).isEmpty());

        // 重新上传 sends the photo again; the claim then carries its server address
        answer(ApiPaths.uploadInsClaimPath, "{\"code\":\"0000\",\"data\":[\"http://img.example/bill.jpg\"]}");
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.upload_error_image).performClick();
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(form, "uploadFiles").get(0).isUploadSuccess());
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        JsonObject sent = JsonParser.parseString(sent(ApiPaths.applyInsClaimPath).body).getAsJsonObject();
        assertEquals("http://img.example/bill.jpg", sent.getAsJsonArray("imgUrls").get(0).getAsString());
    }

    @Test
    public void claimFormRefusalAndBadEmail() {
        answer(ApiPaths.getBriefInfoPolicyPath + "P7", POLICY.replace("zhang@example.com", "zh@example"));
        HospitalGuideNurseApplyPolicyLiPeiActivity form = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyLiPeiActivity.class,
                launched(c -> HospitalGuideNurseApplyPolicyLiPeiActivity.startWithPolicyId(c, 2, 1, "P7"))).setup().get();
        waitFor(() -> shows(form, "300万元"));
        ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_describe)).setText("骑车摔伤");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        assertEquals("电子邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_email)).setText("zhang@example.com");

        answer(ApiPaths.applyInsClaimPath, "{\"code\":\"5001\",\"msg\":\"该保单已申请理赔协助\"}");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        waitFor(() -> "该保单已申请理赔协助".equals(ShadowToast.getTextOfLatestToast()));

        // a changed phone needs a code
        form.findViewById(R.id.tv_policyserviceapply_bottom_change).performClick();
        ((EditText) form.findViewById(R.id.edit_policyserviceapply_bottom_phone)).setText("13900139000");
        form.findViewById(R.id.tv_policyserviceapply_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressPageShowsEachStage() {
        answer(ApiPaths.getInsClaimDetailPath + "LP001", "{\"code\":\"0000\",\"data\":{\"policyNumber\":\"NO.7001\",\"productName\":\"百万医疗\","
                + "\"holder\":\"张三\",\"insured\":\"李四\",\"amount\":\"300\",\"effectiveDate\":\"2023-07-01 00:00:00\"}}");
        answer(ApiPaths.getInsClaimProcessRecordPath + "LP001", "{\"code\":\"0000\",\"data\":["
                + "{\"status\":{\"prompt\":\"资料审核中\"},\"expectedDay\":\"3\",\"logs\":[{\"date\":\"2024-03-02 09:00:00\",\"description\":\"已收到理赔资料\"}]},"
                + "{\"status\":{\"prompt\":\"已报案\"},\"logs\":[{\"date\":\"2024-03-01 10:00:00\",\"description\":\"协助专员已向保险公司报案\"}]}]}");
        HospitalGuideNurseApplyPolicyLiPeiDetailActivity page = Robolectric.buildActivity(HospitalGuideNurseApplyPolicyLiPeiDetailActivity.class,
                launched(c -> HospitalGuideNurseApplyPolicyLiPeiDetailActivity.launch(c, "", "LP001"))).setup().get();
        waitFor(() -> shows(page, "已收到理赔资料") && shows(page, "NO.7001"));
        assertTrue(shows(page, "300万元"));
        assertTrue(shows(page, "2023/07/01"));
        assertTrue(shows(page, "资料审核中"));
        assertTrue(shows(page, "本阶段预计耗时3个工作日"));
        assertTrue(shows(page, "2024-03-01"));
        assertTrue(shows(page, "协助专员已向保险公司报案"));
    }

    @Test
    public void successPageLeadsToTheRecords() {
        PolicyServiceApplySubmitSuccessLiPeiActivity page = Robolectric.buildActivity(PolicyServiceApplySubmitSuccessLiPeiActivity.class,
                launched(c -> PolicyServiceApplySubmitSuccessLiPeiActivity.start(c, "P7", 2))).setup().get();
        assertTrue(shows(page, "申请理赔协助 提交成功"));
        page.findViewById(R.id.ll_service_apply_success_policy_history).performClick();
        started(page, PolicyServiceApplyListActivity.class);
        page.findViewById(R.id.tv_service_apply_success_tv4).performClick();
        assertEquals("tel:400-000-0000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
