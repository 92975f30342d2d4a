/*
 * Hands out file locations for photos under a media folder inside the app directory, creating that
 * folder on demand. One shared instance is used: getOutputMediaFile builds a timestamped JPEG
 * path, stores it in lastImagePath and returns a File for it, and getOutputMediaUri wraps that
 * File in a file Uri. The stored path changes only there, so it is meaningful only after a file or
 * Uri has been requested.
 */
package com.velvavex.agent.service;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {

    private static final String logTag = "CameraService";

    private static CameraHelper instance;

    /**
     * Set before the file is checked, so it keeps the new path even when getOutputMediaFile then
     * returns null.
     */
    private String lastImagePath;

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public boolean hasCamera() {
        if (BaseApplication.getAppContext().getPackageManager() == null) return false;
        // Checking the media folder here also creates it as a side effect; a failed mkdirs makes
        // this false.
        return (BaseApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                && (getMediaStorageDir() != null);
    }

    public String getLastImagePath() {
        return lastImagePath;
    }

    public File getMediaStorageDir() {
        File mediaStorageDir = new File(AppConstants.APP_DIR, "media");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(logTag, "getMediaStorageDir: 创建目录失败");
                // Each caller in this class turns this null into null or false.
                return null;
            }
        }
        return mediaStorageDir;
    }

    @SuppressLint("SimpleDateFormat")
    public File getOutputMediaFile() {
        File mediaDir = getMediaStorageDir();
        if (mediaDir == null) {
            return null;
        }
        // Second-resolution stamp, so two requests within the same second map to the same name:
        // IMG_, fourteen digits, then .jpg.
        String curTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        this.lastImagePath = mediaDir.getPath() + File.separator + "IMG_" + curTime + ".jpg";
        File lastImageFile = new File(lastImagePath);
        // A same-named file is deleted and recreated empty; a new name is returned without
        // creating anything on disk.
        if (lastImageFile.exists()) {
            try {
                lastImageFile.delete();
                lastImageFile.createNewFile();
            } catch (IOException e) {
                Log.d(logTag, "getOutputMediaFile: " + e.getMessage(), e);
                lastImageFile = null;
            }
        }
        return lastImageFile;

    }

    public Uri getOutputMediaUri() {
        File mediaFile = getOutputMediaFile();
        if (mediaFile == null) {
            return null;
        }
        return Uri.fromFile(mediaFile);
    }

    // Other screens name the same calls differently: the media directory, a new photo's uri and
    // the path last handed out.
    public File getPhotoDir() {
        return getMediaStorageDir();
    }

    public Uri createImageUri() {
        return getOutputMediaUri();
    }

    public Uri createPhotoUri() {
        return getOutputMediaUri();
    }

    public Uri getImageUri() {
        return getOutputMediaUri();
    }

    public Uri getPhotoUri() {
        return getOutputMediaUri();
    }

    public String getImagePath() {
        return getLastImagePath();
    }

    public String getPhotoPath() {
        return getLastImagePath();
    }

}
