package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.UploadPolicyPhotoActivity;
import com.velvavex.agent.activity.UploadPolicyPhotoListActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** An old policy's picture, uploaded for one family member. */
public class UploadPolicyPhotoTest extends UploadTestBase {

    static final String MEMBERS = "{\"code\":\"0000\",\"msg\":\"success\",\"list\":["
            + "{\"memberId\":\"M1\",\"relationship\":1,\"age\":40},{\"memberId\":\"M2\",\"relationship\":3,\"age\":38}]}";

    @Test
    public void uploadForAMember() {
        answer(ApiPaths.getCustomerMembersInfoPath, MEMBERS);
        answer(ApiPaths.getPastPoliciesPath, UploadPolicyPhotoListTest.PAST);
        answer(ApiPaths.filePath, ark("{\"url\":\"http://127.0.0.1/img/old.jpg\"}"));
        UploadPolicyPhotoActivity screen = open(UploadPolicyPhotoActivity.class, launched(UploadPolicyPhotoActivity::start));
        ViewGroup tags = screen.findViewById(R.id.wordWrapLayout);
        waitFor(() -> tags.getChildCount() == 2 && screen.findViewById(R.id.tv_add_policy_more).getVisibility() == View.VISIBLE);
        assertEquals("妻子", text(tags.getChildAt(1), R.id.tag_textview));
        assertEquals("38", text(tags.getChildAt(1), R.id.age_text));
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请上传图片", toast());

        click(screen, R.id.img_upload_photo);
        selectPhoto(screen, next(screen), photo("old.jpg"));
        waitFor(() -> "上传成功".equals(toast()));
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请选择被保人角色", toast());
        tags.getChildAt(1).findViewById(R.id.tag_textview).performClick();
        // the same path takes the new picture (POST) and answers with the plain envelope
        answer(ApiPaths.getPastPoliciesPath, "{\"code\":\"0000\",\"msg\":\"success\"}");
        click(screen, R.id.tv_add_policy_confirm);
        JsonObject sent = JsonParser.parseString(sent(ApiPaths.getPastPoliciesPath, "POST").body).getAsJsonObject();
        assertEquals("M2", sent.get("memberId").getAsString());
        assertEquals("http://127.0.0.1/img/old.jpg", sent.get("imageUrl").getAsString());
        waitFor(() -> "保单提交成功".equals(toast()));
        assertEquals(PolicyServiceIntroduceActivity1.class.getName(), next(screen).getComponent().getClassName());

        click(screen, R.id.tv_add_policy_more);
        assertEquals(UploadPolicyPhotoListActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void noMembersAsksToConfirmTheInformation() {
        answer(ApiPaths.getCustomerMembersInfoPath, "{\"code\":\"0000\",\"list\":[]}");
        answer(ApiPaths.getPastPoliciesPath, "{\"code\":\"0000\",\"list\":[]}");
        UploadPolicyPhotoActivity screen = open(UploadPolicyPhotoActivity.class, launched(UploadPolicyPhotoActivity::start));
        waitFor(() -> "去完成信息确认".equals(text(screen, R.id.tv_add_policy_confirm)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_add_policy_more).getVisibility());
        click(screen, R.id.tv_add_policy_confirm);
        Intent browser = next(screen);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    @Test
    public void afterTheInformationIsConfirmedThePolicyCanBeSubmitted() {
        answer(ApiPaths.getCustomerMembersInfoPath, "{\"code\":\"0000\",\"list\":[]}");
        answer(ApiPaths.getPastPoliciesPath, "{\"code\":\"0000\",\"list\":[]}");
        ActivityController<UploadPolicyPhotoActivity> controller = Robolectric.buildActivity(UploadPolicyPhotoActivity.class,
                launched(UploadPolicyPhotoActivity::start)).setup();
        UploadPolicyPhotoActivity screen = controller.get();
        waitFor(() -> "去完成信息确认".equals(text(screen, R.id.tv_add_policy_confirm)));
        waitForAnswers();
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals(BrowserActivity.class.getName(), next(screen).getComponent().getClassName());
        // back from the information page, which added the members
        answer(ApiPaths.getCustomerMembersInfoPath, MEMBERS);
        controller.pause().stop().restart().start().resume();
        ViewGroup tags = screen.findViewById(R.id.wordWrapLayout);
        waitFor(() -> tags.getChildCount() == 2);
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请上传图片", toast());
        assertNull(next(screen));
    }

    @Test
    public void aFailedSecondUploadSendsNotTheFirstPicture() {
        answer(ApiPaths.getCustomerMembersInfoPath, MEMBERS);
        answer(ApiPaths.getPastPoliciesPath, UploadPolicyPhotoListTest.PAST);
        answer(ApiPaths.filePath, ark("{\"url\":\"http://127.0.0.1/img/old.jpg\"}"));
        UploadPolicyPhotoActivity screen = open(UploadPolicyPhotoActivity.class, launched(UploadPolicyPhotoActivity::start));
        ViewGroup tags = screen.findViewById(R.id.wordWrapLayout);
        waitFor(() -> tags.getChildCount() == 2);
        click(screen, R.id.img_upload_photo);
        selectPhoto(screen, next(screen), photo("old.jpg"));
        waitFor(() -> "上传成功".equals(toast()));
        tags.getChildAt(1).findViewById(R.id.tag_textview).performClick();

        answer(ApiPaths.filePath, "{\"code\":\"9999\",\"msg\":\"上传失败\"}");
        click(screen, R.id.ll_photo_upload_up);
        selectPhoto(screen, next(screen), photo("new.jpg"));
        waitFor(() -> screen.findViewById(R.id.ll_upload_error).getVisibility() == View.VISIBLE);
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请上传图片", toast());
        assertTrue(requests(ApiPaths.getPastPoliciesPath).stream().noneMatch(r -> r.method.equals("POST")));
    }
}
