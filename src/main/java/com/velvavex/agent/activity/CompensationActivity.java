/*
 * Collects three photos for a compensation claim on a policy, uploads them one by one and submits
 * a ticket with the policy id and the three returned URLs. Each slot is filled from a photo
 * selector or the camera, the request code naming the slot. uploadNextPhoto picks the next file by
 * photoUrls.size(), tries preUploadImage and falls back to uploadImage; each success appends a URL
 * and calls it again until three are held and submitTicket runs. Failures go to onUploadFailed,
 * whose retry resumes at the first photo not yet uploaded. Paths, URLs and the foreground flag
 * survive recreation through the saved-state Bundle.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceTicketEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.custom.HintsDialog;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 申请补偿
 */
public class CompensationActivity extends BaseFragmentActivity implements OnClickListener {

    private static final String TAG = "CompensationActivity";

    /**
     * Request codes double as slot numbers: onActivityResult and onPhotoPicked use them to choose
     * the ImageView and the photoPath field to fill.
     */
    private static final int REQUEST_PHOTO1 = 1;

    private static final int REQUEST_PHOTO2 = 2;

    private static final int REQUEST_PHOTO3 = 3;

    /**
     * uploadNextPhoto submits as soon as photoUrls holds this many entries; submitTicket reads
     * indices 0 to 2.
     */
    private static final int MAX_PHOTO_COUNT = 3;

    /**
     * Null until a photo is picked for slot 1; the upload button will not start while any of the
     * three paths is null.
     */
    private String photoPath1;

    private String photoPath2;

    private String photoPath3;

    private ImageView photoView1;

    private ImageView photoView2;

    private ImageView photoView3;

    private Button uploadButton;

    /**
     * True between onResume and onPause; it decides whether a failure shows the retry dialog or
     * only a toast.
     */
    private boolean isForeground;

    private CameraHelper cameraHelper;

    /**
     * Camera output path, recorded just before the camera launches; onPhotoPicked falls back to it
     * when the result carries no extras.
     */
    private String prePhotoPath;

    private PolicyEntity policy;

    /**
     * Uploaded URLs in slot order. Its size is the index of the next photo to upload, and nothing
     * here removes entries, so a retry after a failure continues where it stopped instead of
     * uploading again.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    public static void start(Context context, PolicyEntity policy) {
        Intent intent = new Intent(context, CompensationActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Read back in initViews under the same key.
        intent.putExtra("policyEntity", policy);
        context.startActivity(intent);
    }

    /**
     * 上传失败：恢复上传按钮，在前台时弹出重试对话框，否则提示失败
     */
    private void onUploadFailed() {
        dismissLoadingDialog();
        setUploadClickable(true);
        if (isForeground) {
            final HintsDialog dialog = new HintsDialog(this, "提交失败，请检查您的网络");
            dialog.centerHints();
            dialog.setPositiveText("重试");
            dialog.setPositiveListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoadingDialogWithMessage("正在上传...");
                    // Because uploadNextPhoto works from photoUrls.size(), the retry skips photos
                    // already uploaded; with three URLs already held it goes straight to
                    // submitTicket.
                    uploadNextPhoto();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            showToast("补偿申请提交失败");
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("申请补偿");
        setLeftButton(R.drawable.ic_title_back_state, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightButton(R.drawable.ic_help, new OnClickListener() {

            @Override
            public void onClick(View v) {
                CompensationNoticeActivity.start(CompensationActivity.this);
            }
        });
    }

    private void initPhotoViews() {
        photoView1 = (ImageView) findViewById(R.id.iv_photo1);
        photoView1.setOnClickListener(this);
        photoView2 = (ImageView) findViewById(R.id.iv_photo2);
        photoView2.setOnClickListener(this);
        photoView3 = (ImageView) findViewById(R.id.iv_photo3);
        photoView3.setOnClickListener(this);
    }

    private void initViews() {
        policy = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
        initTitleBar();
        initPhotoViews();
        uploadButton = (Button) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
    }

    /**
     * 上传图片
     */
    private void uploadImage(final ByteArrayInputStream stream, final String filePath) {
        AgentApi.uploadImage(stream,
                new ResponseCallback<SimpleJsonEntity<String>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                            String response) {
                        Log.e(TAG, "realUploadImage: " + response, throwable);
                        onUploadFailed();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            SimpleJsonEntity<String> response) {
                        // The stream is closed on any success callback before the status is
                        // checked; the failure callback leaves it open.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                Log.e(TAG, "realUploadImage: " + e.getMessage(), e);
                            }
                        }
                        if (response != null && response.getStatus() == 1
                                && response.getResult() != null) {
                            if (photoUrls != null) {
                                photoUrls.add(response.getResult());
                            }
                            uploadNextPhoto();
                        } else {
                            onUploadFailed();
                        }
                    }
                });
    }

    /**
     * Runs after initViews, so the ImageViews exist. photoUrls can come back null here; the upload
     * button's handler creates a list in that case.
     */
    private void restoreState(Bundle savedInstanceState) {
        prePhotoPath = savedInstanceState.getString("mPrePhotoPath");
        photoPath1 = savedInstanceState.getString("mPhotoPath1");
        photoPath2 = savedInstanceState.getString("mPhotoPath2");
        photoPath3 = savedInstanceState.getString("mPhotoPath3");
        isForeground = savedInstanceState.getBoolean("mIsHere");
        photoUrls = savedInstanceState.getStringArrayList("mPhotoUrls");
        if (!StringUtil.isBlank(photoPath1)) {
            showPhoto(photoView1, photoPath1);
        }
        if (!StringUtil.isBlank(photoPath2)) {
            showPhoto(photoView2, photoPath2);
        }
        if (!StringUtil.isBlank(photoPath3)) {
            showPhoto(photoView3, photoPath3);
        }
    }

    private void showPhoto(ImageView photoView, final String path) {
        // Same 100-pixel thumbnail steps as onPhotoPicked, except the scale type is left as the
        // layout set it.
        int size = 100;
        Bitmap bitmap = ImageUtils.decodeScaledFile(path, size, size);
        bitmap = ImageUtils.rotateByExif(path, bitmap);
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Slots are disabled while a selector is open so a second tap cannot launch another;
     * onActivityResult enables them again for any result code.
     */
    private void setPhotoClickable(boolean clickable) {
        photoView1.setClickable(clickable);
        photoView2.setClickable(clickable);
        photoView3.setClickable(clickable);
    }

    private void setUploadClickable(boolean clickable) {
        uploadButton.setClickable(clickable);
    }

    /**
     * Resolves the new photo's path in two ways. A selector result has extras with a "photos"
     * list, and the first entry's original path is taken. A result with null data or extras, as
     * from the camera capture started in openPhotoSelector with an output Uri, uses prePhotoPath,
     * but only if that file's size is above zero.
     */
    private void onPhotoPicked(Intent data, ImageView photoView, int requestCode) {
        String path = "";
        if (data != null && data.getExtras() != null) {
            @SuppressWarnings("unchecked")
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos != null && !photos.isEmpty()) {
                path = photos.get(0).getOriginalPath();
            }
        } else if (!TextUtils.isEmpty(prePhotoPath)
                && FileUtils2.getFileSize(prePhotoPath) > 0) {
            path = prePhotoPath;
        }

        // With no path found, the slot's path and thumbnail stay unchanged.
        if (!TextUtils.isEmpty(path)) {
            switch (requestCode) {
                case REQUEST_PHOTO1:
                    photoPath1 = path;
                    break;
                case REQUEST_PHOTO2:
                    photoPath2 = path;
                    break;
                case REQUEST_PHOTO3:
                    photoPath3 = path;
                    break;
            }
            int size = 100;
            Bitmap bitmap = ImageUtils.decodeScaledFile(path, size, size);
            bitmap = ImageUtils.rotateByExif(path, bitmap);
            photoView.setImageBitmap(bitmap);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * url的顺序：
     * 第一张是事故第一现场照
     * 第二张是事故现场照
     * 第三张是申请人身份证
     */
    private void uploadNextPhoto(){
        // Example: after two uploads photoUrls has size 2, so photo 3 is next; at size 3 the
        // ticket is submitted instead.
        if (photoUrls.size()==MAX_PHOTO_COUNT){
            submitTicket();
            return;
        }

        String photoPath="";
        switch (photoUrls.size()){
            case 0:
                photoPath = photoPath1;
                break;
            case 1:
                photoPath = photoPath2;
                break;
            case 2:
                photoPath = photoPath3;
                break;
        }
        // The photo is re-encoded in memory as JPEG at quality 75; both bitmaps are recycled once
        // the bytes are copied, and one byte stream serves both upload attempts.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap1 = ImageUtils.decodeFileForDisplay(photoPath);
        Bitmap bitmap2 = ImageUtils.rotateByExif(photoPath, bitmap1);
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 75, out);
        final ByteArrayInputStream stream = new ByteArrayInputStream(out.toByteArray());
        ImageUtils.recycleBitmap(bitmap1);
        ImageUtils.recycleBitmap(bitmap2);

        final String currentPath = photoPath;
        // preUploadImage is tried first, and status 0 counts as done with its result appended. A
        // failure callback, a null response or any other status resets the stream to position 0,
        // so uploadImage reads the full bytes, and sends the same photo through uploadImage.
        AgentApi.preUploadImage(FileUtils2.buildUploadParams(stream),
                new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error,
                                          String response) {
                        stream.reset();
                        uploadImage(stream, currentPath);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<String> response) {
                        if (response == null) {
                            stream.reset();
                            uploadImage(stream, currentPath);
                            return;
                        }
                        if (response.getStatus() != 0) {
                            stream.reset();
                            uploadImage(stream, currentPath);
                        } else {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                Log.e(TAG, "submitApplyInfo: " + e.getMessage(), e);
                            }
                            if (photoUrls != null) {
                                photoUrls.add(response.getResult());
                            }
                            uploadNextPhoto();
                        }
                    }
                });
    }

    /**
     * Needs photoUrls to hold the three URLs in slot order: index 0 becomes the main image, 1 the
     * side image and 2 the identity image, matching uploadNextPhoto's order. Only status 1 counts
     * as success.
     */
    private void submitTicket(){
        InsuranceTicketEntity ticketEntity=new InsuranceTicketEntity();
        ticketEntity.setPolicyId(policy.getPolicyId());
        ticketEntity.setImageMainUrl(photoUrls.get(0));
        ticketEntity.setImageSideUrl(photoUrls.get(1));
        ticketEntity.setImageIdentityUrl(photoUrls.get(2));
        AgentApi.saveTicket(ticketEntity, new ResponseCallback<SimpleJsonEntity<InsuranceTicketEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                Log.e(TAG, "submitTicket: " + response, throwable);
                onUploadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceTicketEntity> response) {
                // The loading dialog is dismissed before the status check; on the failure branch
                // onUploadFailed dismisses it again and re-enables upload.
                CompensationActivity.this.dismissLoadingDialog();
                if (response != null && response.getStatus() == 1) {
                    CompensationActivity.this.showToast("成功提交补偿申请");
                    CompensationActivity.this.setUploadClickable(false);
                    // After a one-second delay, this opens the schedule screen, broadcasts a
                    // policy refresh and finishes. In the background none of this runs, and the
                    // activity stays open with the upload button disabled.
                    if (isForeground) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                CompensationScheduleActivity.start(CompensationActivity.this,policy);
                                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
                                Intent intent = new Intent("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                                manager.sendBroadcast(intent);
                                CompensationActivity.this.finish();
                            }
                        }, 1000);
                    }
                } else {
                    onUploadFailed();
                }
            }
        });
    }

    /**
     * Launches the selector for one image under the slot's request code, then registers a static
     * capture listener on PhotoSelectorActivity. Choosing the camera there starts the capture from
     * this activity with the same request code, so the result lands in the same slot; prePhotoPath
     * is set first because that result is read without extras.
     */
    private void openPhotoSelector(final int requestCode) {
        Intent intent = new Intent(CompensationActivity.this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", 1);
        startActivityForResult(intent, requestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {

            @Override
            public void onCameraCapture() {
                showToast("打开相机");
                if (cameraHelper.hasCamera()) {
                    Uri uri = cameraHelper.getOutputMediaUri();
                    prePhotoPath = cameraHelper.getLastImagePath();
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, requestCode);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Slots are re-enabled before the result-code check, so a cancelled pick does not leave
        // them locked.
        super.onActivityResult(requestCode, resultCode, data);
        setPhotoClickable(true);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO1:
                onPhotoPicked(data, photoView1, REQUEST_PHOTO1);
                break;
            case REQUEST_PHOTO2:
                onPhotoPicked(data, photoView2, REQUEST_PHOTO2);
                break;
            case REQUEST_PHOTO3:
                onPhotoPicked(data, photoView3, REQUEST_PHOTO3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_photo1:
                setPhotoClickable(false);
                openPhotoSelector(REQUEST_PHOTO1);
                break;
            case R.id.iv_photo2:
                setPhotoClickable(false);
                openPhotoSelector(REQUEST_PHOTO2);
                break;
            case R.id.iv_photo3:
                setPhotoClickable(false);
                openPhotoSelector(REQUEST_PHOTO3);
                break;
            case R.id.btn_upload:
                // A slot counts as missing only while its path is null; onPhotoPicked never
                // assigns an empty path.
                if (photoPath1 == null || photoPath2 == null || photoPath3 == null) {
                    showToast("请按照示例上传指定的照片");
                } else {
                    // Stays disabled for the whole run. onUploadFailed enables it again; a
                    // successful submit leaves it disabled.
                    setUploadClickable(false);
                    // An existing list is kept, so URLs from an earlier partial run are reused
                    // rather than uploaded again.
                    if (photoUrls == null) {
                        photoUrls = new ArrayList<>();
                    }
                    showLoadingDialogWithMessage("正在上传...");
                    uploadNextPhoto();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compensation);
        // cameraHelper must exist before any tap can open the selector and its camera option.
        cameraHelper = CameraHelper.getInstance();
        initViews();
        // State is restored after initViews so the thumbnails have views to draw into.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, upload failures show a toast instead of the retry dialog.
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mPrePhotoPath", prePhotoPath);
        outState.putString("mPhotoPath1", photoPath1);
        outState.putString("mPhotoPath2", photoPath2);
        outState.putString("mPhotoPath3", photoPath3);
        outState.putBoolean("mIsHere", isForeground);
        outState.putStringArrayList("mPhotoUrls", photoUrls);
    }

}
