package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.pick;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ComplaintActivity;
import com.velvavex.agent.activity.ComplaintArkActivity;
import com.velvavex.agent.activity.ComplaintCommitActivity;
import com.velvavex.agent.activity.ComplaintCommitArkActivity;
import com.velvavex.agent.activity.ComplaintCommitSuccessActivity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/** Service complaints, plain and Ark: the form with photos, a complaint still open, the records, the success page. */
public class ComplaintTest extends ServerTestBase {

    private static void addPhoto(Activity page) throws Exception {
        GridView grid = page.findViewById(R.id.gridview_complaint);
        grid.performItemClick(null, 0, 0);
        pick(page, shadowOf(page).getNextStartedActivityForResult().intent, "receipt.jpg");
    }

    @Test
    public void complaintIsSentWithItsPhoto() throws Exception {
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        page.findViewById(R.id.tv_complaint_commit).performClick();
        assertTrue(shows(page, "投诉对象名称不能为空"));
        ((EditText) page.findViewById(R.id.et_complaint_name)).setText("王顾问");
        assertFalse(shows(page, "投诉对象名称不能为空"));
        ((EditText) page.findViewById(R.id.et_complaint_content)).setText("回复太慢");
        assertTrue(shows(page, "字数4/2000"));

        answer(ApiPaths.uploadFileAppPath, "{\"status\":1,\"result\":{\"id\":\"F1\",\"url\":\"http://img.example/r.jpg\"}}");
        addPhoto(page);
        assertTrue(shows(page, "还可以上传7张"));
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(page, "uploadFiles").get(0).isUploadSuccess());

        answer(ApiPaths.complaintSpecialistPath, "{\"status\":1,\"result\":{\"sucess\":\"0\",\"msg\":\"今日投诉次数已满\"}}");
        page.findViewById(R.id.tv_complaint_commit).performClick();
        waitFor(() -> "今日投诉次数已满".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.complaintSpecialistPath).get(0).body).getAsJsonObject();
        assertEquals("王顾问", sent.get("specialistName").getAsString());
        assertEquals("回复太慢", sent.get("desc").getAsString());
        assertEquals("http://img.example/r.jpg", sent.getAsJsonArray("images").get(0).getAsString());

        answer(ApiPaths.complaintSpecialistPath, "{\"status\":1,\"result\":{\"sucess\":\"1\"}}");
        page.findViewById(R.id.tv_complaint_commit).performClick();
        waitFor(page::isFinishing);
        ComplaintCommitSuccessActivity done = Robolectric.buildActivity(ComplaintCommitSuccessActivity.class,
                started(page, ComplaintCommitSuccessActivity.class)).setup().get();
        assertTrue(shows(done, "提交成功"));
        done.findViewById(R.id.tv_complaint_success_finish).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void complaintWaitsForItsPhotoToUpload() throws Exception {
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_complaint_name)).setText("王顾问");
        answer(ApiPaths.uploadFileAppPath, "busy", 503);
        addPhoto(page);
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(page, "uploadFiles").get(0).isUploadFail());
        waitForAnswers();
        page.findViewById(R.id.tv_complaint_commit).performClick();
        assertEquals("图片尚未上传完成", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.complaintSpecialistPath).isEmpty());
    }

    @Test
    public void cameraPhotoJoinsTheComplaintWhereThereIsACamera() throws Exception {
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        GridView grid = page.findViewById(R.id.gridview_complaint);
        grid.performItemClick(null, 0, 0);
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        ((GridView) selector.findViewById(R.id.photoselector_grid)).performItemClick(null, 0, 0);
        assertEquals("本设备无照相功能", ShadowToast.getTextOfLatestToast());

        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        grid.performItemClick(null, 0, 0);
        selector = Robolectric.buildActivity(PhotoSelectorActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        ((GridView) selector.findViewById(R.id.photoselector_grid)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(ApiPaths.uploadFileAppPath, "{\"status\":1,\"result\":{\"id\":\"F2\",\"url\":\"http://img.example/c.jpg\"}}");
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(page, "uploadFiles").get(0).isUploadSuccess());
        assertEquals("http://img.example/c.jpg", ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(page, "uploadFiles").get(0).getUrl());
    }

    @Test
    public void anOpenComplaintStopsANewOne() {
        answer(ApiPaths.getComplaintSpecialistsPath, "{\"status\":1,\"list\":[{\"specialistName\":\"王顾问\",\"createTime\":\"2024-03-01\",\"status\":2}]}");
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        waitFor(() -> requests(ApiPaths.getComplaintSpecialistsPath).size() == 1);
        waitForAnswers(); // the open complaints the commit checks
        ((EditText) page.findViewById(R.id.et_complaint_name)).setText("李顾问");
        page.findViewById(R.id.tv_complaint_commit).performClick();
        waitFor(() -> {
            PopupWindow tip = ReflectionHelpers.getField(page, "tipPopup");
            return tip != null && tip.isShowing();
        });
        PopupWindow tip = ReflectionHelpers.getField(page, "tipPopup");
        tip.getContentView().findViewById(R.id.tv_pop_complaint_history).performClick();
        started(page, ComplaintCommitActivity.class);
        assertFalse(tip.isShowing());
        assertTrue(requests(ApiPaths.complaintSpecialistPath).isEmpty());

        // the record of complaints, with the result of the finished one
        answer(ApiPaths.getComplaintSpecialistsPath, "{\"status\":1,\"list\":[{\"specialistName\":\"王顾问\",\"createTime\":\"2024-03-01\",\"status\":2},"
                + "{\"specialistName\":\"赵顾问\",\"createTime\":\"2024-01-05\",\"status\":3,\"result\":\"已约谈顾问\"}]}");
        ComplaintCommitActivity records = Robolectric.buildActivity(ComplaintCommitActivity.class).setup().get();
        waitFor(() -> shows(records, "投诉：赵顾问"));
        assertTrue(shows(records, "核查中"));
        assertTrue(shows(records, "处理结果：已约谈顾问"));
    }

    @Test
    public void arkComplaintIsSentWithItsPhoto() throws Exception {
        ComplaintArkActivity page = Robolectric.buildActivity(ComplaintArkActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_complaint_name)).setText("王顾问");
        answer(ApiPaths.filePath, "{\"code\":\"0000\",\"data\":{\"url\":\"http://img.example/a.jpg\"}}");
        addPhoto(page);
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(page, "photoList").get(0).isUploadSuccess());

        answer(ApiPaths.serviceComplaintPath, "{\"code\":\"4001\",\"msg\":\"投诉对象不存在\"}");
        page.findViewById(R.id.tv_complaint_commit).performClick();
        waitFor(() -> "投诉对象不存在".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.serviceComplaintPath).get(0).body).getAsJsonObject();
        assertEquals("王顾问", sent.get("complaintObject").getAsString());
        assertEquals("[\"http:\\/\\/img.example\\/a.jpg\"]", sent.get("complaintImages").getAsString());

        answer(ApiPaths.serviceComplaintPath, "{\"code\":\"0000\"}");
        page.findViewById(R.id.tv_complaint_commit).performClick();
        waitFor(page::isFinishing);
        started(page, ComplaintCommitSuccessActivity.class);

        page.findViewById(R.id.tv_complaint_history).performClick();
        started(page, ComplaintCommitArkActivity.class);
    }

    @Test
    public void arkComplaintSendsOnlyUploadedPhotosAndTakesAnEmptyAnswer() throws Exception {
        ComplaintArkActivity page = Robolectric.buildActivity(ComplaintArkActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_complaint_name)).setText("王顾问");
        answer(ApiPaths.filePath, "busy", 503);
        addPhoto(page);
        waitFor(() -> ReflectionHelpers.<java.util.List<UploadFileEntity>>getField(page, "photoList").get(0).isUploadFail());

        answer(ApiPaths.serviceComplaintPath, "");
        page.findViewById(R.id.tv_complaint_commit).performClick();
        waitForAnswers();
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.serviceComplaintPath).get(0).body).getAsJsonObject();
        assertEquals("[]", sent.get("complaintImages").getAsString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void arkRecordsListTheComplaints() {
        answer(ApiPaths.listServiceComplaintsPath, "{\"code\":\"0000\",\"list\":[{\"complaintObject\":\"王顾问\",\"createTime\":\"2024-03-01 10:00\","
                + "\"workOrderStatus\":3,\"resultRemark\":\"已向顾问核实\"},{\"complaintObject\":\"李顾问\",\"createTime\":\"2024-03-05\",\"workOrderStatus\":1}]}");
        ComplaintCommitArkActivity records = Robolectric.buildActivity(ComplaintCommitArkActivity.class).setup().get();
        waitFor(() -> shows(records, "投诉：王顾问"));
        assertTrue(shows(records, "处理结果：已向顾问核实"));
        assertTrue(shows(records, "投诉：李顾问"));
        assertTrue(shows(records, "核查中"));

        answer(ApiPaths.listServiceComplaintsPath, "down", 500);
        Robolectric.buildActivity(ComplaintCommitArkActivity.class).setup();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
