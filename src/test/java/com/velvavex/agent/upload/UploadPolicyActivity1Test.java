package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.UploadPolicyActivity1;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.fragment.CarInsuranceUploadFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** The other version of the photo-first upload screen, editing a saved car policy. */
public class UploadPolicyActivity1Test extends UploadTestBase {

    static final String SAVED_CAR = "{\"type\":1,\"policyMsg\":{\"url\":\"http://127.0.0.1/img/car.jpg\",\"payAmount\":\"3900\","
            + "\"companyName\":\"平安财险\",\"carInsType\":\"1,3\",\"effectiveDate\":\"2024-1-1\",\"expireDate\":\"2025-1-1\"},"
            + "\"insuredMsg\":{\"name\":\"张三\",\"gender\":1},"
            + "\"carMsg\":{\"licensePlates\":\"京A12345\",\"type\":2,\"usedYear\":\"3\",\"vehicleModel\":\"帕萨特\"}}";

    @Test
    public void editASavedCarPolicy() {
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("P42");
        SubmitPicturePolicyInfoEntity saved = new Gson().fromJson(SAVED_CAR, SubmitPicturePolicyInfoEntity.class);
        UploadPolicyActivity1 screen = open(UploadPolicyActivity1.class, launched(a -> UploadPolicyActivity1.start(a, policy, saved)));
        assertEquals(View.GONE, screen.findViewById(R.id.insurance_type_layout).getVisibility());
        assertEquals("替换图片", text(screen, R.id.replace_image_textview));
        View form = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarInsuranceUploadFragment) {
                form = f.getView();
            }
        }
        assertEquals("京A12345", text(form, R.id.license_number_edittext));
        assertEquals("交通强制险；\n第三者责任险 ", text(form, R.id.insurance_type_textview));
        type(form, R.id.premium_edittext, "4100");
        click(screen, R.id.submit_button);

        JsonObject sent = JsonParser.parseString(sent(ApiPaths.editUserPolicyV2Path).body).getAsJsonObject();
        assertEquals("P42", sent.get("policyId").getAsString());
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("4100", sent.getAsJsonObject("policyMsg").get("payAmount").getAsString());
        assertEquals("http://127.0.0.1/img/car.jpg", sent.getAsJsonObject("policyMsg").get("url").getAsString());
        assertEquals("1,3", sent.getAsJsonObject("carMsg").get("carInsType").getAsString());
        assertEquals(2, sent.getAsJsonObject("carMsg").get("type").getAsInt());
        assertEquals(1, sent.getAsJsonObject("insuredMsg").get("gender").getAsInt());
        waitFor(() -> "编辑成功".equals(toast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSavedCarPolicyWithoutCarDetailsShowsItsTypes() {
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("P43");
        SubmitPicturePolicyInfoEntity saved = new Gson().fromJson("{\"type\":1,\"policyMsg\":{\"url\":\"http://127.0.0.1/img/car.jpg\","
                + "\"carInsType\":\"1,3\"},\"insuredMsg\":{\"name\":\"张三\",\"gender\":1}}", SubmitPicturePolicyInfoEntity.class);
        UploadPolicyActivity1 screen = open(UploadPolicyActivity1.class, launched(a -> UploadPolicyActivity1.start(a, policy, saved)));
        View form = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarInsuranceUploadFragment) {
                form = f.getView();
            }
        }
        assertEquals("交通强制险；\n第三者责任险 ", text(form, R.id.insurance_type_textview));
    }

    @Test
    public void editRefused() {
        answer(ApiPaths.editUserPolicyV2Path, "{\"status\":0,\"message\":\"保单已锁定\"}");
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("P42");
        SubmitPicturePolicyInfoEntity saved = new Gson().fromJson(SAVED_CAR, SubmitPicturePolicyInfoEntity.class);
        UploadPolicyActivity1 screen = open(UploadPolicyActivity1.class, launched(a -> UploadPolicyActivity1.start(a, policy, saved)));
        click(screen, R.id.submit_button);
        waitFor(() -> "保单已锁定".equals(toast()));
        assertTrue(!screen.isFinishing());
    }
}
