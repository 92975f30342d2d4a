/*
 * Collects a person's name, ID card number and a photo of the front of the ID card, then submits
 * them for real-name verification. On submit, checkInput runs first, then uploadImage. uploadImage
 * compresses the chosen photo to JPEG and asks the server, by digest, whether it already holds the
 * image. If it does, the returned URL is reused; otherwise uploadIdImage sends the bytes. On
 * success either route continues into submitRealName. When started with status "1" the form is
 * read-only, the earlier submission is fetched and shown, and tapping the photo opens it full
 * screen instead of picking a new one.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.RealNameEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.entity.WalletRealNameInfoEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.ImageUtils;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 实名认证
 */

public class RealNameActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "RealNameActivity";

    private EditText nameInput;
    private EditText identNoInput;
    private ImageView photoView;
    private Button submitButton;

    /**
     * Path of the picked or captured photo, set only by showSelectedPhoto. checkInput refuses to
     * submit while it is empty, and uploadImage decodes the full image from it.
     */
    private String localImagePath;
    /**
     * Server URL of the ID photo, taken either from the pre-upload digest check or from a real
     * upload, and sent as the image URL in submitRealName.
     */
    private String uploadedImageUrl;

    private CameraHelper cameraHelper;
    /**
     * Recorded when the camera is launched. showSelectedPhoto falls back to this path when the
     * result Intent has no extras, since a capture written to EXTRA_OUTPUT need not return a photo
     * list.
     */
    private String cameraPhotoPath;
    /**
     * Mirrors onResume and onPause. The delayed refresh broadcast and finish after a successful
     * submit are scheduled only while this is true.
     */
    private boolean resumed;

    /**
     * Read from the launching Intent. "1" switches the screen into read-only reviewing mode; null
     * or any other value leaves the form editable.
     */
    private String realNameStatus;

    // 用户原来认证后的信息
    private WalletRealNameInfoEntity walletRealNameInfo;

    /**
     * Fills the form and photo from the earlier submission. A null response, a null result or any
     * status other than 1 leaves the form blank, and network failures are ignored.
     */
    private void loadRealNameInfo() {
        AgentApi.fetchWalletRealNameInfo(new ResponseCallback<SimpleJsonEntity<WalletRealNameInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] header, SimpleJsonEntity<WalletRealNameInfoEntity> response) {
                if (response == null || response.getResult() == null
                        || response.getStatus() != 1) {
                    return;
                }
                walletRealNameInfo = response.getResult();
                // TextUtils.isEmpty also treats null as empty, so missing fields become "" rather
                // than passing null to setText.
                nameInput.setText(TextUtils.isEmpty(walletRealNameInfo.getName()) ? "" : walletRealNameInfo.getName());
                identNoInput.setText(TextUtils.isEmpty(walletRealNameInfo.getIdentCardNo()) ? "" : walletRealNameInfo.getIdentCardNo());
                DisplayImageOptions options = ImageUtils.initLoaderForIcons(RealNameActivity.this);
                ImageLoader.getInstance().displayImage(walletRealNameInfo.getIdCardAuditUrl(), photoView, options);
            }

            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, String rawJsonData) {
            }
        });
    }

    private void initTitleBar() {
        setTitleText("实名认证");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_real_name:
                if (checkInput()) {
                    uploadImage();
                }
                break;

            case R.id.iv_photo:
                // The stored image opens full screen only in reviewing mode and once
                // loadRealNameInfo has delivered its result. Before that result arrives, or in
                // editable mode, the tap opens the picker instead.
                if ("1".equals(realNameStatus) && null != walletRealNameInfo) {
                    ArrayList<PhotoItem> photoList = new ArrayList<>();
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setOriginalPath(walletRealNameInfo.getIdCardAuditUrl());
                    photoList.add(photoItem);
                    if (!TextUtils.isEmpty(walletRealNameInfo.getIdCardAuditUrl())) {
                        RealNameImageActivity.start(this, walletRealNameInfo.getIdCardAuditUrl());
                    }
                } else {
                    selectPhoto();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        cameraHelper = CameraHelper.getInstance();

        Intent intent = getIntent();
        realNameStatus = intent.getStringExtra("realNameStatus");

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 200 is the request code for both the picker launch and the camera launch in
            // selectPhoto, so both results arrive here. Cancelled results are ignored.
            if (requestCode == 200) {
                showSelectedPhoto(data, photoView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void initViews() {
        initTitleBar();
        nameInput = findViewById(R.id.et_name);
        identNoInput = findViewById(R.id.et_identification);
        photoView = findViewById(R.id.iv_photo);
        photoView.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_real_name);
        submitButton.setOnClickListener(this);

        // Reviewing mode removes the submit listener so the button can no longer start checkInput
        // or the upload, and disables both text fields. The photo view keeps its listener, so
        // tapping it can still show the stored image.
        if ("1".equals(realNameStatus)) {
            submitButton.setOnClickListener(null);
            submitButton.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_gray3));
            submitButton.setText("审核中");
            nameInput.setEnabled(false);
            identNoInput.setEnabled(false);
            submitButton.requestFocus();
            loadRealNameInfo();
        }

    }

    /**
     * Pass "1" to open the read-only reviewing screen; any other value, including null, gives an
     * editable form.
     */
    public static void start(Context context, String realNameStatus) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("realNameStatus", realNameStatus);
        context.startActivity(intent);
    }

    /**
     * Picker results carry a serializable "photos" list, and the path of its first item is taken.
     * A result without extras is treated as a camera capture and accepted only if the file at
     * cameraPhotoPath exists with a size above zero. An empty result leaves the current photo and
     * localImagePath unchanged.
     */
    private void showSelectedPhoto(Intent data, ImageView imageView) {
        String imgUrl = "";
        if (data != null && data.getExtras() != null) {
            @SuppressWarnings("unchecked")
            List<PhotoItem> sel = (List<PhotoItem>) data.getExtras().getSerializable("photos");
            if (null != sel && !sel.isEmpty()) {
                imgUrl = sel.get(0).getOriginalPath();
            }
        } else {
            if (!TextUtils.isEmpty(cameraPhotoPath) && FileUtils2.getFileSize(cameraPhotoPath) > 0) {
                imgUrl = cameraPhotoPath;
            }
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            localImagePath = imgUrl;
            // Decodes a small sampled bitmap (requested as 89 by 89) for the thumbnail only.
            // uploadImage decodes the full file again from localImagePath.
            Bitmap lowBitmap = ImageUtils.decodeSampledBitmap(imgUrl, 89, 89);
            Bitmap scaledBitmap = ImageUtils.fixOrientation(imgUrl, lowBitmap);
            imageView.setImageBitmap(scaledBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Opens PhotoPreviewActivity at the given index within the given photo list.
     */
    private void previewPhotos(ArrayList<PhotoItem> photos, int position) {
        Intent intent = new Intent(RealNameActivity.this, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", photos);
        startActivity(intent);
    }

    /**
     * Closes the stream only in the success callback. Every failure dismisses the loading dialog
     * and shows a toast, and a good result moves on to submitRealName, which keeps the dialog up
     * until its own callback.
     */
    private void uploadIdImage(final ByteArrayInputStream inputStream, final String filePath) {
        AgentApi.uploadFile(inputStream, filePath, 2, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioEx) {
                        Log.e(TAG, "realUploadImage: " + ioEx.getMessage(), ioEx);
                    }
                }
                if (response == null || response.getStatus() != 1 || response.getResult() == null) {
                    dismissLoadingDialog();
                    showToast("上传身份证正面照失败，请稍后重试");
                } else {
                    uploadedImageUrl = response.getResult().getUrl();
                    submitRealName();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
                dismissLoadingDialog();
                Log.e(TAG, "realUploadImage: " + rawJsonData, throwable);
                showToast("上传身份证正面照失败，请检查您的网络");
            }
        });

    }

    /**
     * Name and ID number are trimmed here; checkInput checks the trimmed name but the untrimmed ID
     * number. Status 1 is success
     * and 21 a rejected ID number.
     */
    private void submitRealName() {
        final RealNameEntity realNameEntity = new RealNameEntity();
        realNameEntity.setName(nameInput.getText().toString().trim());
        realNameEntity.setIdCardNo(identNoInput.getText().toString().trim());
        realNameEntity.setImgUrl(uploadedImageUrl);

        AgentApi.authenticateRealName(realNameEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // The loading dialog is dismissed first so every outcome below, including status
                // 21, clears it.
                dismissLoadingDialog();
                if (response != null && response.getStatus() == 1) {
                    showToast("成功提交，审核通过后自动开启兑换功能");
                    updateLocalLoginInfo(realNameEntity);
                    // 发送刷新广播
                    if (resumed) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_WALLET"));
                                finish();
                            }
                        }, 2000);
                    }


                } else if (response != null && response.getStatus() == 21) {
                    showToast("您输入的身份证有误");
                } else {
                    showToast("提交失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
                dismissLoadingDialog();
                showToast("提交失败，请检查您的网络");
            }
        });


    }

    /**
     * Launches the picker limited to one image under request code 200. It also registers a camera
     * listener through a static setter on PhotoSelectorActivity, so the picker's camera action is
     * handled by this activity.
     */
    private void selectPhoto() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", 1);
        startActivityForResult(intent, 200);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");
                    // The capture URI and its file path come from CameraHelper together, so
                    // cameraPhotoPath points at the file the camera writes.
                    Uri pictureUri = cameraHelper.createPhotoUri();
                    cameraPhotoPath = cameraHelper.getPhotoPath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    startActivityForResult(intent, 200);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });

    }

    /**
     * Copies the submitted name and ID number into the cached login info and saves it. LoginCache
     * must hold login info at this point, since the result is used without a null check.
     */
    private void updateLocalLoginInfo(RealNameEntity response) {
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        loginInfo.setName(response.getName());
        loginInfo.setIdentCardNo(response.getIdCardNo());
        LoginCache.getInstance().saveLoginInfo(loginInfo);
    }

    /**
     * Decodes the full image, fixes its orientation and compresses it as JPEG at quality 75 into
     * memory. Both bitmaps are recycled once the bytes are captured, and the loading dialog stays
     * up until a later callback dismisses it.
     */
    private void uploadImage() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap lowBitmap = ImageUtils.decodeBitmap(localImagePath);
        Bitmap scaledBitmap = ImageUtils.fixOrientation(localImagePath, lowBitmap);
        scaledBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 75, stream);

        final ByteArrayInputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
        ImageUtils.recycleBitmap(lowBitmap);
        ImageUtils.recycleBitmap(scaledBitmap);

        showLoadingDialogWithMessage("正在提交实名认证...");

        // Computing the digest reads the stream, so each fallback path calls reset() first. A
        // ByteArrayInputStream that was never marked rewinds to position 0, so the full bytes are
        // uploaded. A status of 0 means the server already has the image and returns its URL,
        // which skips the upload.
        AgentApi.preUploadImage(FileUtils2.getStreamDigest(inputStream), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // A null response, a status other than 0, or a network failure all fall back to a
                // full upload rather than ending the submit.
                if (response == null) {
                    inputStream.reset();
                    uploadIdImage(inputStream, localImagePath);
                } else {
                    if (response.getStatus() == 0) {
                        try {
                            inputStream.close();
                        } catch (IOException ioEx) {
                            Log.e(TAG, "uploadImage: " + ioEx.getMessage(), ioEx);
                        }
                        uploadedImageUrl = response.getResult();
                        submitRealName();
                    } else {
                        inputStream.reset();
                        uploadIdImage(inputStream, localImagePath);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
                inputStream.reset();
                uploadIdImage(inputStream, localImagePath);
            }
        });
    }


    /**
     * Checks the name, then that the ID number is present, then its format, then that a photo was
     * chosen. The first failure shows its own toast and stops, so only one message appears per
     * tap.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            showToast("请输入您的姓名");
            return false;
        }
        if (TextUtils.isEmpty(identNoInput.getText().toString())) {
            showToast("请输入您的身份证号码");
            return false;
        }
        if (!IdCardUtil.isValidIdFormat(identNoInput.getText().toString())) {
            showToast("请输入有效的身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(localImagePath)) {
            showToast("请提供您的身份证正面照");
            return false;
        }
        return true;
    }
}
