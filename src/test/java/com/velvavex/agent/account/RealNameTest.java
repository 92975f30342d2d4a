package com.velvavex.agent.account;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.IdCardActivity;
import com.velvavex.agent.activity.PolicyTuiArkActivity;
import com.velvavex.agent.activity.RealNameActivity;
import com.velvavex.agent.activity.RealNameImageActivity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Real-name check with an ID photo, its review view, and the ID card photos a surrender asks for. */
public class RealNameTest extends ServerTestBase {

    static final String ID = "11010519491231002X";

    @Before
    public void signIn() {
        SignedIn.user();
    }

    /** The photo picker answers with one picture, as the user picked it. */
    static void pickPhoto(Activity a, String name) throws IOException {
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoItem item = new PhotoItem();
        item.setOriginalPath(file.getPath());
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(item);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
    }

    @Test
    public void submitRealName() throws IOException {
        RealNameActivity a = open(RealNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class).putExtra("realNameStatus", "0"));
        a.findViewById(R.id.btn_real_name).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_identification, "110105194912310021");
        a.findViewById(R.id.btn_real_name).performClick();
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_identification, ID);
        a.findViewById(R.id.btn_real_name).performClick();
        assertEquals("请提供您的身份证正面照", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.iv_photo).performClick();
        pickPhoto(a, "front.jpg");
        answer(ApiPaths.uploadImagePath, "{\"status\":1,\"result\":{\"url\":\"http://127.0.0.1/img/front.jpg\"}}");
        answer(ApiPaths.walletAuthRealNamePath, "{\"status\":1}");
        a.findViewById(R.id.btn_real_name).performClick();
        toast("成功提交，审核通过后自动开启兑换功能");
        assertEquals(1, requests(ApiPaths.preUploadImagePath).size());
        String body = requests(ApiPaths.walletAuthRealNamePath).get(0).body;
        assertTrue(body, body.contains(ID) && body.contains("http://127.0.0.1/img/front.jpg"));
        assertEquals(ID, LoginCache.getInstance().getLoginInfo().getIdentCardNo());
    }

    @Test
    public void rejectedIdNumber() throws IOException {
        RealNameActivity a = open(RealNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_identification, ID);
        a.findViewById(R.id.iv_photo).performClick();
        pickPhoto(a, "front.jpg");
        // The server already holds this picture: its address is reused without an upload.
        answer(ApiPaths.preUploadImagePath, "{\"status\":0,\"result\":\"http://127.0.0.1/img/old.jpg\"}");
        answer(ApiPaths.walletAuthRealNamePath, "{\"status\":21}");
        a.findViewById(R.id.btn_real_name).performClick();
        toast("您输入的身份证有误");
        assertTrue(requests(ApiPaths.uploadImagePath).isEmpty());
        assertTrue(requests(ApiPaths.walletAuthRealNamePath).get(0).body.contains("old.jpg"));
    }

    /** A name of spaces is asked for again; an empty answer to the submission is a failed one. */
    @Test
    public void blankNameAndEmptyAnswer() throws IOException {
        RealNameActivity a = open(RealNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
        type(a, R.id.et_name, "  ");
        type(a, R.id.et_identification, ID);
        a.findViewById(R.id.iv_photo).performClick();
        pickPhoto(a, "front.jpg");
        a.findViewById(R.id.btn_real_name).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());

        answer(ApiPaths.preUploadImagePath, "{\"status\":0,\"result\":\"http://127.0.0.1/img/old.jpg\"}");
        answer(ApiPaths.walletAuthRealNamePath, "");
        type(a, R.id.et_name, "张三");
        a.findViewById(R.id.btn_real_name).performClick();
        toast("提交失败，请稍后重试");
        assertFalse(a.isFinishing());
    }

    @Test
    public void underReviewShowsTheSubmission() {
        answer(ApiPaths.getAuthInfoPath, "{\"status\":1,\"result\":{\"name\":\"张三\",\"identCardNo\":\"" + ID + "\",\"idCardAuditUrl\":\"http://127.0.0.1/img/id.jpg\"}}");
        RealNameActivity a = open(RealNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class).putExtra("realNameStatus", "1"));
        waitFor(() -> text(a, R.id.et_name).equals("张三"));
        assertEquals(ID, text(a, R.id.et_identification));
        assertEquals("审核中", text(a, R.id.btn_real_name));
        assertFalse(a.findViewById(R.id.et_name).isEnabled());
        a.findViewById(R.id.iv_photo).performClick();
        Intent image = next(a, RealNameImageActivity.class);
        assertEquals("http://127.0.0.1/img/id.jpg", image.getStringExtra("imageUrl"));
        open(RealNameImageActivity.class, image);
    }

    /** Recognition answers a moment after the photo is picked: submit until it has. */
    private static void submitUntil(Activity a, java.util.function.BooleanSupplier done) {
        waitFor(() -> {
            a.findViewById(R.id.tv_autony_bottom).performClick();
            return done.getAsBoolean();
        });
    }

    @Test
    public void idCardPickThatBringsNoPhotoLeavesTheSideToChoose() {
        IdCardActivity a = open(IdCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), IdCardActivity.class)
                .putExtra("mIdCard", ID).putExtra("endTime", "2030-01-01").putExtra("OrderCode", "ORD-1").putExtra("policyId", "P-1"));
        a.findViewById(R.id.img_autony_upload_button1).performClick();
        Intent picker = next(a, PhotoSelectorActivity.class);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", new ArrayList<PhotoItem>()));
        a.findViewById(R.id.tv_autony_bottom).performClick();
        assertEquals("请选择身份证正面照", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.uploadIdentificationPath).isEmpty());
    }

    @Test
    public void idCardPhotosForASurrender() throws IOException {
        IdCardActivity a = open(IdCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), IdCardActivity.class)
                .putExtra("mIdCard", ID).putExtra("endTime", "2030-01-01").putExtra("OrderCode", "ORD-1").putExtra("policyId", "P-1"));
        a.findViewById(R.id.tv_autony_bottom).performClick();
        assertEquals("请选择身份证正面照", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.uploadIdentificationPath, "{\"code\":\"0000\",\"data\":\"http://127.0.0.1/ocr/front.jpg\"}");
        a.findViewById(R.id.img_autony_upload_button1).performClick();
        pickPhoto(a, "front.jpg");
        submitUntil(a, () -> "选择身份证反面照".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.uploadIdentificationPath, "{\"code\":\"0000\",\"data\":\"http://127.0.0.1/ocr/back.jpg\"}");
        a.findViewById(R.id.img_autony_upload_button2).performClick();
        pickPhoto(a, "back.jpg");
        answer(ApiPaths.identificationPoliciesPath, "{\"code\":\"0000\",\"data\":1}");
        submitUntil(a, () -> !requests(ApiPaths.identificationPoliciesPath).isEmpty());
        String upload = requests(ApiPaths.uploadIdentificationPath).get(1).body;
        assertTrue(upload.contains("back") && upload.contains(ID));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("P-1", next(a, PolicyTuiArkActivity.class).getStringExtra("policyId"));
        String body = requests(ApiPaths.identificationPoliciesPath).get(0).body;
        assertTrue(body, body.contains("ORD-1") && body.contains("ocr/front.jpg") && body.contains("ocr/back.jpg"));
    }
}
