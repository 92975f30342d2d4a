package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyStewardActivity;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.activity.UploadPolicyActivity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.custom.HintsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The policy photo screen. The camera is a device this host lacks, so a photo comes in as the
 * photo selector returns one (its "photos" list); the rest runs as on a phone.
 */
public class TakePhotoTest extends PolicyTestBase {

    static Intent pickedPhoto() throws Exception {
        File photo = File.createTempFile("policy", ".png");
        Files.write(photo.toPath(), PNG);
        PhotoItem item = new PhotoItem();
        item.setOriginalPath(photo.getPath());
        ArrayList<PhotoItem> photos = new ArrayList<>(List.of(item));
        return new Intent().putExtra("photos", photos);
    }

    /** Hands the selector's answer to the screen, as Android does when the selector closes. */
    static void photoChosen(Activity activity, Intent data) throws Exception {
        java.lang.reflect.Method result = TakePhotoActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(activity, TakePhotoActivity.REQUEST_PICK_PHOTOS, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theExamplePageLeadsToTheUploadScreen() {
        login();
        TakePhotoActivity activity = open(TakePhotoActivity.class, launched(TakePhotoActivity::start));
        assertEquals("示例图片", title(activity));
        activity.findViewById(R.id.tv_take_photo).performClick();
        assertEquals(UploadPolicyActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aChosenPhotoIsPreviewedUploadedAndSubmitted() throws Exception {
        login();
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY"));
        // the steward's "add" opens the screen with type 1 from the recognised list
        TakePhotoActivity activity = open(TakePhotoActivity.class, launched(a -> TakePhotoActivity.startWithType(a, 1)));
        photoChosen(activity, pickedPhoto());
        ImageView preview = activity.findViewById(R.id.iv_show);
        assertNotNull(preview.getDrawable());

        // retake opens the photo selector, which lists the album (empty here)
        activity.findViewById(R.id.ll_retake).performClick();
        Intent selector = next(activity);
        assertEquals(PhotoSelectorActivity.class.getName(), selector.getComponent().getClassName());
        assertEquals(1, selector.getIntExtra("max_image", 0));
        PhotoSelectorActivity album = Robolectric.buildActivity(PhotoSelectorActivity.class, selector).setup().get();
        assertTrue(shown(album, R.id.photoselector_empty));

        answer(ApiPaths.preUploadImagePath, "{\"status\":0,\"result\":\"http://127.0.0.1/up/p1.jpg\"}");
        answer(ApiPaths.addPolicyPath2, ok("{}"));
        activity.findViewById(R.id.ll_upload).performClick();
        assertTrue(sent(ApiPaths.preUploadImagePath).body.startsWith("image="));
        assertTrue(sent(ApiPaths.addPolicyPath2).body.contains("imageUrl=http"));
        waitFor(() -> "保单图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, broadcasts.size());
        assertTrue(broadcasts.get(0).getBooleanExtra("SHOW_INVALID", false));
        assertTrue(broadcasts.get(0).getBooleanExtra("IS_BACK", false));
        // a second later it opens the uploaded pictures
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent steward = next(activity);
        assertEquals(PolicyStewardActivity.class.getName(), steward.getComponent().getClassName());
        assertEquals(PolicyStewardActivity.TYPE_IMAGE, steward.getIntExtra("type", -1));
    }

    @Test
    public void aReuploadReplacesThePolicysPhotoAndFallsBackToTheStreamUpload() throws Exception {
        login();
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("R9");
        TakePhotoActivity activity = open(TakePhotoActivity.class, launched(a -> TakePhotoActivity.startWithPolicy(a, policy)));
        photoChosen(activity, pickedPhoto());
        // the Base64 upload is refused, so the picture goes up as a file
        answer(ApiPaths.preUploadImagePath, "{\"status\":1,\"message\":\"too large\"}");
        answer(ApiPaths.uploadImagePath, ok("\"http://127.0.0.1/up/r9.jpg\""));
        answer(ApiPaths.reuploadPolicyPath, ok("{}"));
        activity.findViewById(R.id.ll_upload).performClick();
        sent(ApiPaths.uploadImagePath);
        String body = sent(ApiPaths.reuploadPolicyPath).body;
        assertTrue(body, body.contains("policyId=R9") && body.contains("r9.jpg"));
        waitFor(() -> "保单图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedUploadOffersToRetry() throws Exception {
        login();
        TakePhotoActivity activity = open(TakePhotoActivity.class, launched(TakePhotoActivity::start));
        photoChosen(activity, pickedPhoto());
        answer(ApiPaths.preUploadImagePath, "", 500);
        answer(ApiPaths.uploadImagePath, "", 500);
        activity.findViewById(R.id.ll_upload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传失败，请检查您的网络"));
        assertTrue(activity.findViewById(R.id.ll_upload).isEnabled());
        assertTrue(requests(ApiPaths.addPolicyPath2).isEmpty());
        assertFalse(activity.isFinishing());
    }
}
