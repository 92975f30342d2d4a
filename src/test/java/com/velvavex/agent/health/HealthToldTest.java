package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.photoselector.ui.PhotoSelectorActivity;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.DiseasesActivity;
import com.velvavex.agent.activity.HealthToldActivity;
import com.velvavex.agent.activity.SearchActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class HealthToldTest extends HealthTestBase {

    static final String TREE = "{\"code\":\"0000\",\"list\":["
            + "{\"type\":\"心血管\",\"list\":[{\"id\":11,\"name\":\"高血压\"},{\"id\":12,\"name\":\"冠心病\"}]},"
            + "{\"type\":\"内分泌\",\"list\":[{\"id\":21,\"name\":\"糖尿病\"}]}]}";
    static final String NOTICE = "/front/api/consultation/health/notice/M1";

    @Test
    public void healthNoticeShowsWhatWasToldEditsDiseasesAndSaves() {
        answer(ApiPaths.getDisease, TREE);
        answer(NOTICE, ark("{\"memberId\":\"M1\",\"diseases\":[{\"diseaseId\":11,\"name\":\"高血压\"}],"
                + "\"diseasesMsg\":\"确诊三年\",\"healthUrl\":\"http://127.0.0.1/img/a.jpg\"}"));
        HealthToldActivity told = open(HealthToldActivity.class, launched(ctx -> HealthToldActivity.start(ctx, "M1")));
        ViewGroup tags = told.findViewById(R.id.wordWrapLayout);
        waitFor(() -> text(told, R.id.et_text).equals("确诊三年"));
        assertEquals("GET", sent(NOTICE).method);
        assertEquals(1, tags.getChildCount());
        assertEquals("还可以上传11张", text(told, R.id.tv_complaint_photo_num));

        told.findViewById(R.id.diseases).performClick();
        Intent pick = next(told);
        assertEquals(DiseasesActivity.class.getName(), pick.getComponent().getClassName());
        DiseasesActivity diseases = open(DiseasesActivity.class, pick);
        ListView items = diseases.findViewById(R.id.lvTest);
        // the picker loads the tree on create and again on resume; each answer resets the selection
        waitForAnswers();
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3 && text(diseases, R.id.tv_num).equals("1"));
        assertEquals(2, ((ListView) diseases.findViewById(R.id.lvType)).getAdapter().getCount());
        items.performItemClick(null, 2, 2);
        assertEquals("2", text(diseases, R.id.tv_num));
        assertEquals(2, ((ViewGroup) diseases.findViewById(R.id.wordWrapLayout)).getChildCount());
        diseases.findViewById(R.id.tv_shu).performClick();
        assertEquals(SearchActivity.class.getName(), next(diseases).getComponent().getClassName());
        diseases.findViewById(R.id.finish).performClick();

        HealthToldActivity again = open(HealthToldActivity.class, next(diseases));
        waitForAnswers(); // the tree, then what was told before
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.wordWrapLayout)).getChildCount());
        answer(NOTICE, ark("{}"));
        again.findViewById(R.id.t_one).performClick();
        again.findViewById(R.id.tv_add_policy_confirm).performClick();
        waitFor(() -> requests(NOTICE).stream().anyMatch(r -> r.method.equals("POST")));
        String body = requests(NOTICE).stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(body, body.contains("\"memberId\":\"M1\"") && body.contains("\"diseaseId\":21") && body.contains("\"isHealth\":false"));
        waitFor(again::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BrowserActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void choosingDiseasesComesBackToTheTextNotYetSaved() {
        answer(ApiPaths.getDisease, TREE);
        answer(NOTICE, ark("{\"memberId\":\"M1\",\"diseases\":[]}"));
        ActivityController<HealthToldActivity> c = controller(HealthToldActivity.class, launched(ctx -> HealthToldActivity.start(ctx, "M1")));
        HealthToldActivity told = c.get();
        waitFor(() -> !requests(NOTICE).isEmpty());
        waitForAnswers();
        ((EditText) told.findViewById(R.id.et_text)).setText("确诊三年");
        told.findViewById(R.id.diseases).performClick();
        assertFalse(told.isFinishing());

        DiseasesActivity diseases = open(DiseasesActivity.class, next(told));
        ListView items = diseases.findViewById(R.id.lvTest);
        waitForAnswers();
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        items.performItemClick(null, 2, 2);
        diseases.findViewById(R.id.finish).performClick();
        Intent back = next(diseases);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        c.newIntent(back);
        assertEquals("确诊三年", text(told, R.id.et_text));
        assertEquals(1, ((ViewGroup) told.findViewById(R.id.wordWrapLayout)).getChildCount());
    }

    @Test
    public void healthyOrNothingToldAreTheirOwnAnswers() {
        answer(ApiPaths.getDisease, TREE);
        answer(NOTICE, ark("{\"memberId\":\"M1\",\"diseases\":[]}"));
        HealthToldActivity told = open(HealthToldActivity.class, launched(ctx -> HealthToldActivity.start(ctx, "M1")));
        waitFor(() -> !requests(NOTICE).isEmpty());
        told.findViewById(R.id.tv_add_policy_confirm).performClick();
        assertEquals("你还没填写疾病呢", ShadowToast.getTextOfLatestToast());
        told.findViewById(R.id.tv_health).performClick();
        waitFor(told::isFinishing);
        String body = requests(NOTICE).stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(body, body.contains("\"isHealth\":true"));
    }

    @Test
    public void diseaseOpenedFromSearchIsPreselectedAndCountedUnderItsType() {
        answer(ApiPaths.getDisease, TREE);
        DiseasesActivity diseases = open(DiseasesActivity.class, launched(ctx -> DiseasesActivity.start(ctx, 21)));
        ListView types = diseases.findViewById(R.id.lvType);
        waitFor(() -> text(diseases, R.id.tv_num).equals("1"));
        assertEquals(1, ((ViewGroup) diseases.findViewById(R.id.wordWrapLayout)).getChildCount());
        assertEquals("1", text(types.getAdapter().getView(1, null, types), R.id.num_tv));
    }

    @Test
    public void diseaseOpenedFromSearchIsHandedOnWhenFinished() {
        answer(ApiPaths.getDisease, TREE);
        DiseasesActivity diseases = open(DiseasesActivity.class, launched(ctx -> DiseasesActivity.start(ctx, 21)));
        waitForAnswers();
        waitFor(() -> text(diseases, R.id.tv_num).equals("1"));
        diseases.findViewById(R.id.finish).performClick();
        Intent told = next(diseases);
        assertEquals(HealthToldActivity.class.getName(), told.getComponent().getClassName());
        assertEquals(1, ((java.util.List<?>) told.getSerializableExtra("diseasesCommonEntities")).size());
    }

    @Test
    public void aPhotoNotYetUploadedIsLeftOutOfTheSavedUrls() throws Exception {
        answer(ApiPaths.getDisease, TREE);
        answer(NOTICE, ark("{\"memberId\":\"M1\",\"diseases\":[{\"diseaseId\":11,\"name\":\"高血压\"}],"
                + "\"healthUrl\":\"http://127.0.0.1/img/a.jpg\"}"));
        HealthToldActivity told = open(HealthToldActivity.class, launched(ctx -> HealthToldActivity.start(ctx, "M1")));
        waitFor(() -> text(told, R.id.tv_complaint_photo_num).equals("还可以上传11张"));
        answer(ApiPaths.filePath, "", 500);
        ((GridView) told.findViewById(R.id.gridview_complaint)).performItemClick(null, 1, 1);
        shadowOf(told).receiveResult(next(told), Activity.RESULT_OK, photo(told, "report.jpg"));
        waitFor(() -> !requests(ApiPaths.filePath).isEmpty());
        waitForAnswers();

        answer(NOTICE, ark("{}"));
        told.findViewById(R.id.tv_add_policy_confirm).performClick();
        waitFor(() -> requests(NOTICE).stream().anyMatch(r -> r.method.equals("POST")));
        String body = requests(NOTICE).stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(body, body.contains("\"healthUrl\":\"http://127.0.0.1/img/a.jpg\""));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAndSaved() throws Exception {
        answer(ApiPaths.getDisease, TREE);
        answer(NOTICE, ark("{\"memberId\":\"M1\",\"diseases\":[]}"));
        HealthToldActivity told = open(HealthToldActivity.class, launched(ctx -> HealthToldActivity.start(ctx, "M1")));
        waitFor(() -> !requests(NOTICE).isEmpty());
        waitForAnswers();
        shadowOf(told.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ((GridView) told.findViewById(R.id.gridview_complaint)).performItemClick(null, 0, 0);
        PhotoSelectorActivity selector = open(PhotoSelectorActivity.class, next(told));
        ((GridView) selector.findViewById(R.id.photoselector_grid)).performItemClick(null, 0, 0);
        Intent camera = next(told);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(ApiPaths.filePath, ark("{\"url\":\"http://127.0.0.1/img/c.jpg\"}"));
        shadowOf(told).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> !requests(ApiPaths.filePath).isEmpty());
        waitForAnswers();

        answer(NOTICE, ark("{}"));
        ((EditText) told.findViewById(R.id.et_text)).setText("拍了化验单");
        told.findViewById(R.id.tv_add_policy_confirm).performClick();
        waitFor(() -> requests(NOTICE).stream().anyMatch(r -> r.method.equals("POST")));
        String body = requests(NOTICE).stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(body, body.contains("\"healthUrl\":\"http://127.0.0.1/img/c.jpg\""));
    }
}
