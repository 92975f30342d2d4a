/*
 * Shows an image file by path and lets the user close it, return to photo selection, retake it
 * with the camera or send it. Choices are reported to ChatActivity as local ACTION_BROADCAST_CHAT
 * broadcasts that carry FLAG_SELECT_PHOTO or FLAG_UPLOAD_IMAGE in the intent flags plus an extra,
 * after which the screen finishes. A retake stores the camera output Uri in photoUri, which is
 * saved across recreation. A successful capture result is resolved back to a path and displayed
 * again.
 */
package com.velvavex.agent.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.utils.FileUtils;
import com.velvavex.agent.util.ImageUtils;

public class ShowPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * camera capture request code
     */
    private static final int REQUEST_CAPTURE = 0;

    private ImageView showImageView;

    private ImageView closeButton;
    private ImageView selectButton;

    private LinearLayout retakeLayout;
    private LinearLayout uploadLayout;

    /**
     * This is the target handed to the camera in retakePhoto. It is saved in onSaveInstanceState
     * so the result can still be resolved if the screen is recreated while the camera is open.
     */
    private Uri photoUri;

    /**
     * This is the path shown and sent on upload. It starts from the image_path extra and is
     * replaced after a successful retake.
     */
    private String imagePath;
    private LocalBroadcastManager broadcastManager;


    public static void start(Context context, String imagePath) {

        Intent intent = new Intent(context, ShowPhotoActivity.class);

        intent.putExtra("image_path", imagePath);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.take_photo_show_fragment);
        initViews();
        readImagePath();
        // Restores the pending camera target when the activity is recreated during a capture.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    /**
     * read the image path from the intent
     */
    private void readImagePath() {
        // start always puts image_path, so getExtras() is non-null for that launch path; a missing
        // key falls back to an empty path.
        imagePath = this.getIntent().getExtras().getString("image_path", "");

        displayImage();
    }


    /**
     * display the image
     */
    private void displayImage() {
        DisplayImageOptions options = ImageUtils.getDisplayOptions(this);

        ImageLoader.getInstance().displayImage("file://" + imagePath, this.showImageView, options);
    }

    private void initViews() {
        this.showImageView = (ImageView) this.findViewById(R.id.iv_show);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.selectButton = (ImageView) this.findViewById(R.id.iv_select_image);
        this.retakeLayout = (LinearLayout) this.findViewById(R.id.ll_retake);
        this.uploadLayout = (LinearLayout) this.findViewById(R.id.ll_upload);

        TextView uploadTv = (TextView) this.findViewById(R.id.tv_upload);
        uploadTv.setText("发送");
        this.closeButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.retakeLayout.setOnClickListener(this);
        this.uploadLayout.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled retake keeps the previous image and path.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAPTURE:
                // photoUri is assigned in retakePhoto before the camera is launched, which is the
                // only way to reach this request code, and kept across a recreation of this screen.
                imagePath = FileUtils.getPath(this, photoUri);

                displayImage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_select_image:
                Intent intent = new Intent(ChatActivity.ACTION_BROADCAST_CHAT);
                // The request kind travels in the intent's flags field, and the boolean extra
                // repeats it.
                intent.addFlags(ChatActivity.FLAG_SELECT_PHOTO);
                intent.putExtra("select_photo", true);
                broadcastManager.sendBroadcast(intent);
                finish();

                break;
            case R.id.ll_retake:
                retakePhoto();
                break;
            case R.id.ll_upload:
                Intent uploadIntent = new Intent(ChatActivity.ACTION_BROADCAST_CHAT);
                uploadIntent.addFlags(ChatActivity.FLAG_UPLOAD_IMAGE);
                // Sends the current imagePath, which reflects any retake.
                uploadIntent.putExtra("image_path", imagePath);
                broadcastManager.sendBroadcast(uploadIntent);
                finish();
                break;
        }
    }


    private void retakePhoto() {
        CameraHelper cameraHelper = CameraHelper.getInstance();
        if (cameraHelper.hasCamera()) {

            Toast.makeText(this, "打开相机", Toast.LENGTH_SHORT).show();

            photoUri = null;

            // A new output Uri is created for each retake and passed to the camera as
            // EXTRA_OUTPUT.
            photoUri = cameraHelper.getOutputMediaUri();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAPTURE);


        } else {
            Toast.makeText(this, "本设备无照相功能", Toast.LENGTH_SHORT).show();
        }
    }

}
