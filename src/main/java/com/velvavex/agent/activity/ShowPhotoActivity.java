/*
 * Shows a captured photo full screen and lets the user close it, retake it with the system camera,
 * send it, or switch to choosing a photo instead. The path arrives in the intent extras and is
 * drawn through ImageLoader. A retake stores the camera's output Uri in photoUri, which survives
 * recreation through the saved state; the result handler turns that Uri back into a path and
 * redraws. Sending and choosing are reported as local broadcasts on the chat action with a numeric
 * action code, and then the screen closes.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示拍摄照片activity，重拍和上传
 */
public class ShowPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the camera's result.
     */
    private static final int REQUEST_CAPTURE = 0;

    private String imagePath;
    private ImageView imageView;
    private Uri photoUri;
    private LocalBroadcastManager broadcastManager;

    private void loadImagePathFromIntent() {
        Intent intent = getIntent();
        imagePath = intent.getExtras().getString("image_path", "");

        loadImage();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.iv_show);
        ((TextView)findViewById(R.id.tv_upload)).setText("发送");
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_select_image).setOnClickListener(this);
        findViewById(R.id.ll_retake).setOnClickListener(this);
        findViewById(R.id.ll_upload).setOnClickListener(this);
    }

    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, ShowPhotoActivity.class);
        intent.putExtra("image_path", imagePath);
        context.startActivity(intent);
    }

    private void loadImage() {
        DisplayImageOptions options = ImageUtils.getDisplayOptions(this);
        ImageLoader.getInstance().displayImage("file://" + imagePath, imageView, options);
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        CameraHelper helper = CameraHelper.getInstance();
        if(helper.hasCamera()) {
            Toast.makeText(this, "打开相机", Toast.LENGTH_SHORT).show();
            //开启摄像头
            photoUri = helper.getOutputMediaUri();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full image to photoUri, so onActivityResult reads the
            // saved photoUri and ignores the returned intent's data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(this, "本设备无照相功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves imagePath and the displayed image unchanged.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CAPTURE) {
                imagePath = FileUtils2.getPathFromUri(this, photoUri);
                loadImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_retake:
                openCamera();
                break;
            case R.id.ll_upload:
                // Action 2001 carries the current path, which after a successful retake is the new
                // photo.
                Intent intent = new Intent("com.velvavex.agent.BROADCAST_CHAT");
                intent.putExtra("action", 2001);
                intent.putExtra("image_path", imagePath);
                broadcastManager.sendBroadcast(intent);
                finish();
                break;

            case R.id.iv_select_image:
                Intent intentFinish = new Intent("com.velvavex.agent.BROADCAST_CHAT");
                // Action 2002 asks the receiver to open photo selection, and no path is sent with
                // it.
                intentFinish.putExtra("action", 2002);
                intentFinish.putExtra("select_photo", true);
                broadcastManager.sendBroadcast(intentFinish);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_take_photo_show);
        initViews();
        loadImagePathFromIntent();
        // The activity can be destroyed while the camera app is in front. Restoring photoUri here
        // lets onActivityResult still locate the captured file.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }

        // Only the click handlers use broadcastManager, and they run after onCreate has returned.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
