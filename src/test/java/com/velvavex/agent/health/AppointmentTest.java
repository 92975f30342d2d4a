package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.photoselector.model.PhotoItem;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.ElectricCastProductDiseaseInfoActivity;
import com.velvavex.agent.activity.MyAppointmentActivity;
import com.velvavex.agent.activity.RecorderVideoActivity;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AppointmentTest extends HealthTestBase {

    static final String UNDERWAY = "{\"id\":\"A1\",\"status\":\"0\",\"statusCn\":\"疾病告知中\",\"productName\":\"安心重疾\","
            + "\"price\":\"3200\",\"createTime\":\"2026-12-01\",\"productUrl\":\"http://127.0.0.1/p\"}";

    /** Element 0 is the header, 1..10 the ten nodes, as the detail call answers them (strings throughout). */
    static String schedule(String step) {
        StringBuilder nodes = new StringBuilder("[{\"step\":\"" + step + "\",\"title\":\"待告知\",\"productName\":\"安心重疾\","
                + "\"yuyueId\":\"A1\",\"yuyueTime\":\"2026-12-01 10:00\",\"contraUs\":\"400-000-0000\",\"price\":\"3200\"},"
                + "{\"title\":\"投保信息\",\"premiumOfYear\":\"3200元\",\"payType\":\"年交\",\"amount\":\"50万\",\"policyTerm\":\"终身\","
                + "\"holderName\":\"张三\",\"insureName\":\"张小三\"},"
                + "{\"title\":\"疾病告知\",\"holderInfoId\":\"H1\",\"holderIsTellHealthInfo\":\"0\",\"insureInfoId\":\"I1\","
                + "\"insureIsTellHealthInfo\":\"1\",\"insureAnswerType\":\"1\",\"message1\":\"请如实告知\"}");
        String[] titles = {"核保", "寄送投保单", "收到保单", "保险公司审核", "承保成功", "寄送合同", "回执", "结果"};
        for (String t : titles) {
            nodes.append(",{\"title\":\"").append(t).append("\",\"showType\":\"0\"}");
        }
        return okList(nodes.append("]").toString());
    }

    @Test
    public void appointmentListOpensTheUnderwayScheduleAndItsDiseaseNotice() {
        answer(ApiPaths.getAppointmentPath, okList("[" + UNDERWAY + "]"));
        MyAppointmentActivity list = open(MyAppointmentActivity.class, launched(MyAppointmentActivity::start));
        ListView listView = list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals("statusType=0", sent(ApiPaths.getAppointmentPath).query);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("安心重疾", text(row, R.id.tv_product_name));
        assertEquals("疾病告知中", text(row, R.id.tv_status));
        listView.performItemClick(row, 0, 0);
        Intent detail = next(list);

        answer(ApiPaths.getAppointmentDetailPath, schedule("2"));
        AppointmentDetailActivity a = open(AppointmentDetailActivity.class, detail);
        waitFor(() -> a.findViewById(R.id.btn_consult) != null && !requests(ApiPaths.getAppointmentDetailPath).isEmpty());
        waitFor(() -> "投保人（张三）疾病告知".equals(text(a, R.id.holder_text)));
        assertEquals("appointmentId=A1", sent(ApiPaths.getAppointmentDetailPath).query);
        assertEquals("无疾病", text(a, R.id.tv_disease_type1));
        assertEquals("去告知>>", text(a, R.id.tv_to_disease_inform));
        a.findViewById(R.id.tv_to_disease_inform).performClick();
        Intent inform = next(a);
        assertEquals(ElectricCastProductDiseaseInfoActivity.class.getName(), inform.getComponent().getClassName());
    }

    @Test
    public void cancelledAppointmentIsDeletedFromItsTab() {
        answer(ApiPaths.getAppointmentPath, okList("[]"));
        MyAppointmentActivity list = open(MyAppointmentActivity.class, launched(MyAppointmentActivity::start));
        waitFor(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        answer(ApiPaths.getAppointmentPath, okList("[" + UNDERWAY.replace("\"status\":\"0\"", "\"status\":\"2\",\"updateTime\":\"12-02\"") + "]"));
        list.findViewById(R.id.btn_cancellation).performClick();
        ListView listView = list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals("statusType=2", requests(ApiPaths.getAppointmentPath).get(1).query);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("取消时间", text(row, R.id.tv_status_or_time));
        answer(ApiPaths.delAppointmentPath, "{\"status\":1,\"message\":\"删除成功\"}");
        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("appointmentId=A1", sent(ApiPaths.delAppointmentPath).body);
        waitFor(() -> listView.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyList() {
        answer(ApiPaths.getAppointmentPath, "");
        MyAppointmentActivity list = open(MyAppointmentActivity.class, launched(MyAppointmentActivity::start));
        waitForAnswers();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
    }

    static AppointmentDetailActivity openDetail(String status, String schedule) {
        return openDetail(status, schedule, 200);
    }

    static AppointmentDetailActivity openDetail(String status, String schedule, int httpStatus) {
        answer(ApiPaths.getAppointmentDetailPath, schedule, httpStatus);
        AppointmentEntity appointment = new AppointmentEntity();
        appointment.setId("A1");
        appointment.setStatus(status);
        // As the web page's bridge opens it (JsBridge.toAppointmentDetail) and the lists do.
        AppointmentDetailActivity a = open(AppointmentDetailActivity.class,
                launched(ctx -> AppointmentDetailActivity.launch(ctx, appointment)));
        waitFor(() -> !requests(ApiPaths.getAppointmentDetailPath).isEmpty());
        waitForAnswers();
        return a;
    }

    @Test
    public void videoIsRecordedAsFarAsTheCameraAllowsThenUploadedToTheAppointment() throws Exception {
        AppointmentDetailActivity a = openDetail("0", schedule("1").replace("\"holderName\":\"张三\"", "\"holderName\":\"张三\",\"videoShow\":\"1\""));
        waitFor(() -> a.findViewById(R.id.reupload_video_layout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.reUpload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_layout).performClick();
        Intent record = next(a);
        assertEquals(RecorderVideoActivity.class.getName(), record.getComponent().getClassName());

        // The camera is a device this host doesn't have: with a back camera and mounted storage
        // described to Robolectric, its camera and recorder accept the calls but write no video,
        // so the recorder ends without a result.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, back);
        RecorderVideoActivity recorder = open(RecorderVideoActivity.class, record);
        SurfaceView surface = recorder.findViewById(R.id.main_surface_view);
        recorder.surfaceCreated(surface.getHolder());
        View button = recorder.findViewById(R.id.recordView);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("时间太短！", ShadowToast.getTextOfLatestToast());
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, recorder.findViewById(R.id.hint_textview).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.finish_layout).getVisibility());
        recorder.findViewById(R.id.finish).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());

        // A device's recording comes back as the recorder hands it on; it is uploaded and attached.
        File video = File.createTempFile("rec", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        answer(ApiPaths.uploadVideoAppPath, ok("\"video/rec.mp4\""));
        answer(ApiPaths.reuploadAppointmentFilePath, ok("\"ok\""));
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("videopath", video.getPath()));
        assertTrue(sent(ApiPaths.uploadVideoAppPath).body.contains(".mp4"));
        String attach = sent(ApiPaths.reuploadAppointmentFilePath).body;
        assertTrue(attach, attach.contains("appointmentId=A1") && attach.contains("url=video%2Frec.mp4"));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new video's thumbnail is set from a worker thread; the test ends once it has been.
        waitFor(() -> ((ImageView) a.findViewById(R.id.video_image)).getDrawable() != null);
    }

    @Test
    public void policyReceiptNeedsAnExpressCompanyBeforeItIsSent() {
        String five = schedule("5").replace("{\"title\":\"收到保单\",\"showType\":\"0\"}",
                "{\"title\":\"收到保单\",\"showType\":\"0\",\"postType\":\"2\",\"getPostAddress\":\"上海市\",\"getPostPerson\":\"王五\","
                + "\"woniuPostShow\":\"1\",\"woniuUserExpressNo\":\"SF100\",\"woniuUserExpressComCn\":\"顺丰快递\"}");
        AppointmentDetailActivity a = openDetail("0", five);
        waitFor(() -> a.findViewById(R.id.tv_ok2) != null);
        a.findViewById(R.id.tv_ok2).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.woniu_express_no_layout).performClick();
        answer(ApiPaths.writePostMsgPath, "{\"status\":1,\"message\":\"提交成功\"}");
        a.findViewById(R.id.tv_ok2).performClick();
        String body = sent(ApiPaths.writePostMsgPath).body;
        assertTrue(body, body.contains("postNumber=SF100") && body.contains("postType=2") && body.contains("step=5"));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelledAppointmentShowsWhyAndWhen() {
        AppointmentDetailActivity a = openDetail("2", okList("[{\"cancelReason\":\"客户放弃\",\"repealTime\":\"12-03\",\"yuyueTime\":\"12-01\"},"
                + "{\"holderName\":\"张三\",\"benefitName\":[\"重疾\",\"身故\"]}]"));
        waitFor(() -> "客户放弃".equals(text(a, R.id.tv_cause)));
        assertEquals("12-03", text(a, R.id.tv_cancel_time));
        assertEquals("重疾 身故 ", text(a, R.id.tv_benefit_name_1));
    }

    @Test
    public void recorderOnADeviceThatDescribesNoCameraAsksForThePermission() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecorderVideoActivity recorder = open(RecorderVideoActivity.class, launched(RecorderVideoActivity::start));
        recorder.surfaceCreated(((SurfaceView) recorder.findViewById(R.id.main_surface_view)).getHolder());
        View button = recorder.findViewById(R.id.recordView);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("您没有录制权限，请前往设置添加录制权限", ShadowToast.getTextOfLatestToast());
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record_layout).getVisibility());
        recorder.findViewById(R.id.close_image).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void recorderLeftWhileRecordingOffersNoTakeOnReturn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, back);
        RecorderVideoActivity recorder = open(RecorderVideoActivity.class, launched(RecorderVideoActivity::start));
        SurfaceView surface = recorder.findViewById(R.id.main_surface_view);
        recorder.surfaceCreated(surface.getHolder());
        View button = recorder.findViewById(R.id.recordView);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.surfaceDestroyed(surface.getHolder());
        recorder.surfaceCreated(surface.getHolder());
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, recorder.findViewById(R.id.finish_layout).getVisibility());
    }

    @Test
    public void cancelledAppointmentThatFailsToLoadClosesItsLoadingDialog() {
        openDetail("2", "", 500);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void consultBeforeTheScheduleLoadedStaysOnTheSchedule() {
        AppointmentDetailActivity a = openDetail("0", "", 500);
        a.findViewById(R.id.btn_consult).performClick();
        assertEquals(null, next(a));
    }

    @Test
    public void photosSubmittedWithAnEmptyAnswerLeaveTheScheduleAsItWas() {
        AppointmentDetailActivity a = openDetail("0", schedule("4"));
        answer(ApiPaths.savePolicyInsureImgsPath, "");
        a.findViewById(R.id.btn_submit_image_node4).performClick();
        waitFor(() -> !requests(ApiPaths.savePolicyInsureImgsPath).isEmpty());
        waitForAnswers();
        assertEquals(1, requests(ApiPaths.getAppointmentDetailPath).size());
    }

    @Test
    public void aPhotoThatCannotBeReadDoesNotHoldBackTheOthers() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to none, as on a phone
        AppointmentDetailActivity a = openDetail("0", schedule("4"));
        ((GridView) a.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        Intent selector = next(a);
        File broken = new File(a.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        PhotoItem unreadable = new PhotoItem();
        unreadable.setOriginalPath(broken.getPath());
        ArrayList<PhotoItem> photos = new ArrayList<>(List.of(unreadable));
        photos.addAll((ArrayList<PhotoItem>) photo(a, "good.jpg").getSerializableExtra("photos"));
        shadowOf(a).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        waitFor(() -> requests(ApiPaths.uploadFileAppPath).size() == 1);
    }

    @Test
    public void returnVisitPhotosAreNotSubmittedWhileTheyUpload() throws Exception {
        AppointmentDetailActivity a = openDetail("0", schedule("5").replace("{\"title\":\"收到保单\",\"showType\":\"0\"}",
                "{\"title\":\"收到保单\",\"showType\":\"3\",\"insureImgsList\":[]}"));
        ((GridView) a.findViewById(R.id.grid_view2)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, photo(a, "visit.jpg"));
        a.findViewById(R.id.btn_submit_image_node5).performClick();
        waitFor(() -> "请等待图片上传完成".equals(ShadowToast.getTextOfLatestToast()));
        waitForAnswers();
        assertTrue(requests(ApiPaths.savePolicyInsureImgsPath).isEmpty());
    }
}
