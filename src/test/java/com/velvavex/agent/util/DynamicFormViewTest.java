package com.velvavex.agent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The configurable form of the activation and claim screens: its rows, its checks, its values. */
public class DynamicFormViewTest extends ServerTestBase {

    private static final String FORM = "fill###姓名###请输入姓名###4###false"
            + "#A#select###性别###请选择###男#C#女"
            + "#A#pic###证件照###正面#C#反面###2";

    @Test
    public void buildsTheRowsChecksThemAndReportsTheValuesWithUploadedPictures() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicFormView form = new DynamicFormView(activity, FORM);
        ViewGroup root = (ViewGroup) form.getRootView();
        activity.setContentView(root);

        assertEquals(3, root.getChildCount());
        assertEquals("姓名", ((TextView) root.getChildAt(0).findViewById(R.id.text_label)).getText().toString());
        EditText name = root.getChildAt(0).findViewById(R.id.text_item);
        assertEquals("请输入姓名", name.getHint().toString());
        Spinner gender = root.getChildAt(1).findViewById(R.id.spinner_item);
        assertEquals(3, gender.getCount());
        assertEquals("反面", ((TextView) root.getChildAt(2).findViewById(R.id.text_desc2)).getText().toString());

        // each field's message, in the order of the rows
        assertFalse(form.validateForm());
        assertEquals("'姓名'不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("张三丰收了");
        assertFalse(form.validateForm());
        assertEquals("'姓名'超过限制字数", ShadowToast.getTextOfLatestToast());
        name.setText("#B#");
        assertFalse(form.validateForm());
        assertEquals("'姓名'不能输入#B#", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        assertFalse(form.validateForm());
        assertEquals("选择项'性别'不能为空", ShadowToast.getTextOfLatestToast());
        gender.setSelection(2);
        assertFalse(form.validateForm());
        assertEquals("请按要求选择上传图片", ShadowToast.getTextOfLatestToast());

        // a tap on a picture slot opens the selector for that slot; its answer fills the slot
        ShadowActivity shadow = shadowOf(activity);
        root.getChildAt(2).findViewById(R.id.iv_photo1).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("max_image", 0));
        form.onActivityResult(pick.requestCode, Activity.RESULT_OK, picked(activity, "front.jpg"));
        root.getChildAt(2).findViewById(R.id.iv_photo2).performClick();
        pick = shadow.getNextStartedActivityForResult();
        form.onActivityResult(pick.requestCode, Activity.RESULT_OK, picked(activity, "back.jpg"));
        assertTrue(form.validateForm());

        // the server doesn't have the pictures yet: each is uploaded in full
        answer(ApiPaths.preUploadImagePath, "{\"status\":1,\"message\":\"not found\"}");
        answer(ApiPaths.uploadImagePath, "{\"status\":1,\"result\":\"/files/up.jpg\"}");
        final String[] values = new String[1];
        form.submit((answer, pics, index) -> values[0] = answer);
        waitFor(() -> values[0] != null);
        assertEquals("张三#B#女#B#/files/up.jpg,/files/up.jpg", values[0]);
        assertEquals(2, requests(ApiPaths.preUploadImagePath).size());
        assertTrue(requests(ApiPaths.preUploadImagePath).get(0).body.startsWith("image="));
        assertEquals(2, requests(ApiPaths.uploadImagePath).size());
        assertTrue(requests(ApiPaths.uploadImagePath).get(0).header("Content-Type").startsWith("multipart/form-data"));
    }

    @Test
    public void aFailedUploadEndsTheSubmitWithNoValues() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicFormView form = new DynamicFormView(activity, "pic###证件照###正面###1");
        form.onActivityResult(256, Activity.RESULT_OK, picked(activity, "one.jpg"));
        answer(ApiPaths.preUploadImagePath, "{\"status\":1}");
        answer(ApiPaths.uploadImagePath, "{\"status\":0,\"message\":\"失败\"}", 500);
        final boolean[] done = new boolean[1];
        final String[] values = {"unset"};
        form.submit((answer, pics, index) -> {
            done[0] = true;
            values[0] = answer;
        });
        waitFor(() -> done[0]);
        assertEquals(null, values[0]);
        assertNotNull(requests(ApiPaths.uploadImagePath).get(0));
    }

    @Test
    public void emptyLastFieldsStayInTheValuesSentWithTheUploadedPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicFormView form = new DynamicFormView(activity, "fill###姓名###请输入姓名###4###false"
                + "#A#pic###证件照###正面###1#A#fill###备注###请输入备注###20###true");
        picked(activity, "card.jpg");
        form.setPicPaths(new String[]{new File(activity.getCacheDir(), "card.jpg").getAbsolutePath()});
        answer(ApiPaths.preUploadImagePath, "{\"status\":0,\"result\":\"/files/card.jpg\"}");
        final String[] values = new String[1];
        form.submitAndUpload("张三#B#/sdcard/card.jpg#B#", 1, (answer, pics, index) -> values[0] = answer);
        waitFor(() -> values[0] != null);
        assertEquals("张三#B#/files/card.jpg#B#", values[0]);
    }

    private static Intent picked(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoItem item = new PhotoItem();
        item.setOriginalPath(file.getAbsolutePath());
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(item);
        return new Intent().putExtra("photos", photos);
    }
}
