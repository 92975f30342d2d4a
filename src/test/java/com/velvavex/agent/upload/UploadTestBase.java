package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.CropActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import standin.StubServer;

/** Starts the policy upload screens the way their callers do and reads what they show. */
abstract class UploadTestBase extends ServerTestBase {

    /** The companies the index list is filled from (getBaseCompanyPath). */
    static final String COMPANIES = ark("[{\"code\":\"PA\",\"shortName\":\"平安人寿\"},{\"code\":\"TK\",\"shortName\":\"泰康人寿\"},"
            + "{\"code\":\"ZG\",\"shortName\":\"中国人寿\"},{\"code\":\"X\",\"shortName\":\"\"}]");

    @Before
    public void signIn() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The content of the popup window the screen showed last. */
    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            throw new AssertionError("no popup shown");
        }
        return window.getContentView();
    }

    /** Clicks the text of row position of a list in the latest popup. */
    static void clickRow(View root, int listId, int position, int textId) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForLayoutPosition(position).itemView.findViewById(textId).performClick();
    }

    /** A small JPEG on the device, as a gallery or camera leaves one. */
    static File photo(String name) {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("test"), name);
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Picks a file through a screen's photo popup (the file chooser row) and CropActivity, as the
     * user does; photoView is the view that opens the popup.
     */
    static void pickPhoto(Activity screen, int photoView) {
        screen.findViewById(photoView).performClick();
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

    /**
     * Picks photo in the photo selector stand-in the screen opened with selector, the way the user
     * does (the device's gallery holds that one image), and hands its answer back to the screen.
     */
    static void selectPhoto(Activity screen, Intent selector, File photo) {
        assertEquals(PhotoSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OneRowProvider(MediaStore.Images.Media.DATA, photo.getPath(), "image/jpeg"));
        PhotoSelectorActivity chooser = Robolectric.buildActivity(PhotoSelectorActivity.class, selector).setup().get();
        GridView grid = chooser.findViewById(com.velvavex.agent.R.id.photoselector_grid);
        grid.performItemClick(null, 1, 1);
        chooser.findViewById(com.velvavex.agent.R.id.photoselector_done).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(screen).receiveResult(selector, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Opens the beneficiary popup and types 5, a 0 before it and then a third digit into its share:
     * the screen empties the share and says what it takes.
     */
    static void aThirdDigitAfterALeadingZeroClearsTheShare(Activity screen) {
        click(screen, R.id.add_extra_insurance_person);
        EditText ratio = popup().findViewById(R.id.et_pop_add_shouyiren_ratio);
        ratio.setText("5");
        ratio.getText().insert(0, "0");
        ratio.getText().append("6");
        assertEquals("", ratio.getText().toString());
        assertEquals("请输入范围在1-100之间的整数", toast());
    }

    /** Sets a date in the date picker dialog the screen showed last, and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final Map<Activity, Long> CONFIRMED = new WeakHashMap<>();

    /** The upload screens' confirm button takes one tap per two seconds (of the wall clock). */
    static void confirm(Activity screen) {
        Long last = CONFIRMED.get(screen);
        if (last != null) {
            try {
                Thread.sleep(Math.max(0, last + 2050 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        CONFIRMED.put(screen, System.currentTimeMillis());
        click(screen, R.id.tv_add_policy_confirm);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last request of method made to path, after waiting for it. */
    static StubServer.Request sent(String path, String method) {
        waitFor(() -> requests(path).stream().anyMatch(r -> r.method.equals(method)));
        StubServer.Request last = null;
        for (StubServer.Request r : requests(path)) {
            if (r.method.equals(method)) {
                last = r;
            }
        }
        return last;
    }

}
