package com.velvavex.agent.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;

import java.io.File;

/**
 * Base of the chat screens: picking photos (with the selector's camera entry), picking files, the
 * keyboard, and hiding the title bar.
 */
public abstract class ChatBaseActivity extends BaseFragmentActivity {

    /**
     * The screen's title bar (the action bar, when the theme has one).
     */
    protected final TitleWrapper titleWrapper = new TitleWrapper();

    /**
     * Opens the photo selector for up to maxImage photos; the picked ones come back to
     * onActivityResult under pickRequestCode ("photos" extra). Its camera entry takes a photo into a
     * new file whose path is kept in AppPreferences (takePhotoPath) and returns under
     * cameraRequestCode.
     */
    protected void openImagePicker(int maxImage, int pickRequestCode, final int cameraRequestCode) {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxImage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, pickRequestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                openCamera(cameraRequestCode);
            }
        });
    }

    protected void openPhotoPicker(int maxImage, int pickRequestCode, int cameraRequestCode) {
        openImagePicker(maxImage, pickRequestCode, cameraRequestCode);
    }

    protected void selectPhotos(int maxImage, int pickRequestCode, int cameraRequestCode) {
        openImagePicker(maxImage, pickRequestCode, cameraRequestCode);
    }

    /**
     * The picture, file and voice-mode controls: the clicks that need storage, camera and
     * microphone.
     */
    protected boolean needsPermissions(int viewId) {
        return viewId == R.id.ll_picture || viewId == R.id.ll_file || viewId == R.id.input_mode_button;
    }

    @Override
    protected void onDestroy() {
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        super.onDestroy();
    }

    /**
     * Takes a photo into a new file of CameraHelper; its path is kept in AppPreferences.
     */
    private void openCamera(int requestCode) {
        CameraHelper cameraHelper = CameraHelper.getInstance();
        if (!cameraHelper.hasCamera()) {
            showToast("本设备无照相功能");
            return;
        }
        File file = cameraHelper.getOutputMediaFile();
        if (file == null) {
            return;
        }
        AppPreferences.getInstance().setTakePhotoPath(file.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.velvavex.agent.fileProvider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the user pick any file; its Uri comes back to onActivityResult under requestCode.
     */
    protected void openFilePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
        } catch (ActivityNotFoundException e) {
            showToast("请安装文件管理器!");
        }
    }

    protected void selectFile(int requestCode) {
        openFilePicker(requestCode);
    }

    /**
     * The title bar's left button: its icon and what a tap does.
     */
    protected void setLeftIcon(int icon, View.OnClickListener listener) {
        setLeftButton(icon, listener);
    }

    /**
     * Shows the keyboard for the view that has the focus.
     */
    protected void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Shows or hides the title bar; without an action bar there is nothing to do.
     */
    protected class TitleWrapper {
        public void hide() {
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
