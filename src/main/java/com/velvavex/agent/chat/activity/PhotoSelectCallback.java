package com.velvavex.agent.chat.activity;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.data.AppDataManager;
import com.velvavex.agent.service.CameraHelper;

import java.io.File;

/**
 * The photo selector's camera entry: takes a photo into a new file, which the chat then previews
 * (its path is kept in AppDataManager until the camera returns).
 */
class PhotoSelectCallback implements PhotoSelectorActivity.OnCameraCaptureListener {

    /** Same code as ChatActivity's camera request. */
    private static final int REQUEST_TAKE_PHOTO = 202;

    private final ChatActivity activity;

    PhotoSelectCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraCapture() {
        CameraHelper camera = CameraHelper.getInstance();
        if (!camera.hasCamera()) {
            activity.showToast("本设备无照相功能");
            return;
        }
        File file = camera.getOutputMediaFile();
        if (file == null) {
            return;
        }
        AppDataManager.getInstance().setCameraImagePath(file.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.velvavex.agent.fileProvider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
