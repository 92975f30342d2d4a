package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.velvavex.agent.prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.core.content.FileProvider;

/**
 * 取一张保单图片并裁剪：从相册选（fromAlbum 为 true）或拍照（false），结果写到调用方给的文件里。
 * 相册图片的路径另外存到 AppPreferences 的 takeBaoDanPhotoPath；拍照的结果就在该文件中。
 * 系统有裁剪程序时先裁剪，没有时原图直接返回。成功时 RESULT_OK，取消时 RESULT_CANCELED。
 */
public class CropActivity extends Activity {

    private static final String EXTRA_FROM_ALBUM = "fromAlbum";
    private static final String EXTRA_FILE = "file";
    private static final String AUTHORITY = "com.velvavex.agent.fileProvider";
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;

    private boolean fromAlbum;
    private File file;

    public static Intent newIntent(Context context, boolean fromAlbum, File file) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(EXTRA_FROM_ALBUM, fromAlbum);
        intent.putExtra(EXTRA_FILE, file.getAbsolutePath());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromAlbum = getIntent().getBooleanExtra(EXTRA_FROM_ALBUM, true);
        file = new File(getIntent().getStringExtra(EXTRA_FILE));
        if (savedInstanceState != null) {
            return;
        }
        try {
            if (fromAlbum) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_ALBUM);
            } else {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri());
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(capture, REQUEST_CAMERA);
            }
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private Uri fileUri() {
        return FileProvider.getUriForFile(this, AUTHORITY, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data == null || data.getData() == null || !copyToFile(data.getData())) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                startCrop();
                break;
            case REQUEST_CAMERA:
                startCrop();
                break;
            case REQUEST_CROP:
            default:
                done();
                break;
        }
    }

    /**
     * 交给系统裁剪，裁剪结果写回同一个文件
     */
    private void startCrop() {
        Uri uri = fileUri();
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("scale", true);
        crop.putExtra("return-data", false);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (crop.resolveActivity(getPackageManager()) == null) {
            done();
            return;
        }
        startActivityForResult(crop, REQUEST_CROP);
    }

    private void done() {
        if (fromAlbum) {
            AppPreferences.getInstance().setTakeBaoDanPhotoPath(file.getPath());
        }
        setResult(RESULT_OK);
        finish();
    }

    private boolean copyToFile(Uri uri) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
