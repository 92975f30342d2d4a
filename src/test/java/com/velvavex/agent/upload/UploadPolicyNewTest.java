package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.CropActivity;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

/** The picture policy screen most callers open: photo, recognised fields, company, insured, beneficiary, submit. */
public class UploadPolicyNewTest extends UploadTestBase {

    static final String OCR = ark("{\"policy\":{\"pictureUrl\":\"http://127.0.0.1/img/p1.jpg\",\"policyNumber\":\"P2023001\","
            + "\"productName\":\"安心重疾\",\"companyCode\":\"ZG\",\"companyName\":\"中国人寿\",\"riskType\":\"MAJOR_DISEASE\","
            + "\"amount\":500000,\"insTermType\":3,\"effectiveDate\":\"2023-01-01\",\"expireDate\":\"2043-01-01\","
            + "\"orderedTime\":\"2022-12-30\",\"payType\":2,\"paymentTermType\":20,\"fee\":5000,\"insnail\":false},"
            + "\"holder\":{\"name\":\"王五\",\"certTypeCode\":1,\"certTypeName\":\"身份证\",\"certNum\":\"110105198001010016\","
            + "\"sex\":\"M\",\"birthday\":\"1980-01-01\",\"phone\":\"13900000000\",\"email\":\"ww@example.com\"},"
            + "\"insureds\":[{\"name\":\"赵六\",\"certTypeCode\":1,\"certTypeName\":\"身份证\",\"certNum\":\"110105195001010020\","
            + "\"sex\":\"F\",\"birthday\":\"1950-01-01\"}]}");

    /** Picks a file through the photo popup and CropActivity, as the user does on the file chooser row. */
    static void pickPhoto(UploadPolicyNewActivity screen) {
        screen.findViewById(R.id.img_upload_photo).performClick();
        popup().findViewById(R.id.picture).performClick();
        Intent crop = next(screen);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        ActivityController<CropActivity> cropper = Robolectric.buildActivity(CropActivity.class, crop).setup();
        Intent pick = next(cropper.get());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(cropper.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("album.jpg"))));
        assertTrue(cropper.get().isFinishing());
        shadowOf(screen).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
    }

    @Test
    public void uploadRecognisePickCompanyAddBeneficiaryAndSubmit() {
        answer(ApiPaths.getBaseCompanyPath, COMPANIES);
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1/img/p0.jpg\"}"));
        answer(ApiPaths.uploadPolicyPictureOcrPath, OCR);
        answer(ApiPaths.existPolicyPicturePath, ark("false"));
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        sent(ApiPaths.getBaseCompanyPath);

        pickPhoto(screen);
        assertTrue(sent(ApiPaths.uploadImagePath).body.contains("policy-images/"));
        sent(ApiPaths.uploadPolicyPictureOcrPath);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("policyNumber=P2023001", sent(ApiPaths.existPolicyPicturePath).query);
        assertEquals("P2023001", text(screen, R.id.tv_person_product_id));
        assertEquals("王五", text(screen, R.id.tv_addpolicy_insured_name_tou));
        assertEquals("赵六", text(screen, R.id.tv_addpolicy_insured_name));

        screen.findViewById(R.id.rl_person_company).performClick();
        clickRow(popup(), R.id.rv_policy_list, 2, R.id.tvName);
        assertEquals("泰康人寿", text(screen, R.id.tv_person_company));

        screen.findViewById(R.id.rl_addpolicy_insured2).performClick();
        popup().findViewById(R.id.tv_pop_relation_2).performClick();
        assertEquals("妻子", text(screen, R.id.tv_addpolicy_insured2));

        screen.findViewById(R.id.add_extra_insurance_person).performClick();
        View benefit = popup();
        type(benefit, R.id.et_pop_add_shouyiren_name, "赵七");
        type(benefit, R.id.et_pop_add_shouyiren_ratio, "100");
        benefit.findViewById(R.id.tv_man).performClick();
        benefit.findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
        View row = ((android.view.ViewGroup) screen.findViewById(R.id.extra_insurance_layout_person)).getChildAt(0);
        assertEquals("第一顺位：赵七", text(row, R.id.tv_add_people_name));

        screen.findViewById(R.id.tv_add_policy_confirm).performClick();
        StubServer.Request post = sent(ApiPaths.getPolicyPicturePath);
        assertEquals("POST", post.method);
        JsonObject sentPolicy = JsonParser.parseString(post.body).getAsJsonObject();
        JsonObject policy = sentPolicy.getAsJsonObject("policy");
        assertEquals("TK", policy.get("companyCode").getAsString());
        assertEquals("http://127.0.0.1/img/p1.jpg", policy.get("pictureUrl").getAsString());
        assertEquals("P2023001", policy.get("policyNumber").getAsString());
        assertEquals("2022-12-30 12:00:00", policy.get("orderedTime").getAsString());
        JsonObject insured = sentPolicy.getAsJsonArray("insureds").get(0).getAsJsonObject();
        assertEquals(3, insured.get("relType").getAsInt());
        JsonObject sentBenefit = insured.getAsJsonArray("benefits").get(0).getAsJsonObject();
        assertEquals("赵七", sentBenefit.get("name").getAsString());
        assertEquals(100, sentBenefit.get("ratio").getAsInt());
        assertEquals("M", sentBenefit.get("sex").getAsString());
        assertTrue(!sentBenefit.has("birthday") && !sentBenefit.has("certTypeName"));
        assertEquals("王五", sentPolicy.getAsJsonObject("holder").get("name").getAsString());
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }
}
