/*
 * Previews a policy photo and uploads it as a policy. The image comes from the first photo passed
 * in or picked, or from the camera helper's last capture. Upload runs as a chain: preUploadImage
 * compresses the image to JPEG and posts it as base64. Status 0 with a result goes straight to
 * submitPolicy; any other reply or a failure resends the same bytes through uploadImage, whose
 * status 1 with a result also reaches submitPolicy. submitPolicy files a new policy or re-uploads
 * an existing one, then broadcasts a refresh and leaves the page. Every failed step funnels into
 * onUploadFailed. The resumed flag, set in onResume and cleared in onPause, decides whether
 * dialogs and navigation run.
 */
package com.velvavex.agent.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyStewardActivity;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.entity.InsuranceUploadResultEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.custom.HintsDialog;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

/**
 * 保单照片预览
 *
 */
public class TakePhotoShowFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TakePhotoShowFragment";

    private View rootView;
    private ImageView imageView;
    private LinearLayout retakeLayout;
    private LinearLayout uploadLayout;
    private ImageView closeIcon;
    // 上一次拍摄照片
    private String imagePath;
    // 来源类型，为1时上传成功后打开保单管家页
    private int sourceType = 0;

    /**
     * Assigned in onCreateView; onActivityResult and the camera callback both depend on it.
     */
    private CameraHelper cameraHelper;
    // 是否处于前台
    private boolean resumed;
    // 重新上传入口
    private PolicyEntity policy;
    // 图片地址，可能为多张
    private List<PhotoItem> photos;

    /**
     * Required so the system can recreate the fragment, with onCreate then restoring fields from
     * the arguments.
     */
    public TakePhotoShowFragment() {
    }

    /**
     * Values given to these constructors also go into the arguments bundle, from which onCreate
     * reads them back when the system recreates the fragment.
     */
    public TakePhotoShowFragment(PolicyEntity policy) {
        this.policy = policy;
        Bundle args = new Bundle();
        args.putSerializable("policy", policy);
        setArguments(args);
    }

    public TakePhotoShowFragment(PolicyEntity policy, List<PhotoItem> photos, int sourceType) {
        this.policy = policy;
        this.photos = photos;
        this.sourceType = sourceType;
        Bundle args = new Bundle();
        args.putSerializable("policy", policy);
        // The cast means the list passed in must itself be Serializable, such as an ArrayList.
        args.putSerializable("photos", (Serializable) photos);
        args.putInt("sourceType", sourceType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the constructor-set fields; with the one-argument constructor "photos" is
            // absent (null) and sourceType falls back to 0.
            policy = (PolicyEntity) getArguments().getSerializable("policy");
            photos = (List<PhotoItem>) getArguments().getSerializable("photos");
            sourceType = getArguments().getInt("sourceType");
        }
    }

    /**
     * Ends any upload attempt: hides loading, re-enables the two buttons disabled in
     * preUploadImage, and offers a retry dialog only while in the foreground, otherwise a toast.
     */
    private void onUploadFailed() {
        dismissLoading();
        // The views are null if this runs before initViews.
        if (retakeLayout != null && uploadLayout != null) {
            retakeLayout.setEnabled(true);
            uploadLayout.setEnabled(true);
        }
        if (resumed) {
            showRetryDialog();
        } else {
            showToast("保单图片提交失败");
        }
    }

    /**
     * Assumes the host activity is a TakePhotoActivity; any other host fails the cast.
     */
    private void initViews() {
        ((TakePhotoActivity) getActivity()).showProgress(false);
        //预览照片
        imageView = (ImageView) rootView.findViewById(R.id.iv_show);
        //重新拍
        retakeLayout = (LinearLayout) rootView.findViewById(R.id.ll_retake);
        retakeLayout.setOnClickListener(this);
        //保单上传
        uploadLayout = (LinearLayout) rootView.findViewById(R.id.ll_upload);
        uploadLayout.setOnClickListener(this);

        closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

    }

    /**
     * 保单照片上传
     */
    private void uploadImage(final ByteArrayInputStream imageStream) {
        // Second upload route, used only after the base64 pre-upload fails or returns a non-zero
        // status.
        AgentApi.uploadImage(imageStream, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, "realUploadImage: " + responseString, throwable);
                onUploadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "realUploadImage: " + e.getMessage(), e);
                    }
                }
                // Success here means status 1 and a non-null result; the result is the image
                // reference passed on to submitPolicy.
                if (entity != null && entity.getStatus() == 1 && entity.getResult() != null) {//上传图片成功
                    dismissLoading();
                    submitPolicy(entity.getResult());
                } else {
                    onUploadFailed();
                }
            }
        });
    }

    /**
     * 显示重新上传的Dialog
     */
    private void showRetryDialog() {
        // Back cannot dismiss it, but an outside touch can; the positive button restarts the whole
        // chain from the current imagePath.
        final HintsDialog dialog = new HintsDialog(getActivity(), HintsDialog.DEFAULT_TYPE, "上传失败，请检查您的网络", "是否重新上传？");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preUploadImage();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示照片预览
     */
    private void showPreview() {
        if (imagePath == null) {
            return;
        }

        // Decodes a downscaled copy bounded by 800 by 480 for display, then rotates it to match
        // the file's EXIF orientation.
        Bitmap bitmap = ImageUtils.decodeScaledFile(imagePath, 800, 480);
        bitmap = ImageUtils.rotateByExif(imagePath, bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 提交保单
     */
    private void submitPolicy(String url) {
        // url is the result string returned by either upload endpoint.
        showLoading("正在提交保单...");
        ResponseCallback<SimpleJsonEntity<InsuranceUploadResultEntity>> callback = new ResponseCallback<SimpleJsonEntity<InsuranceUploadResultEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceUploadResultEntity> entity) {
                if (entity != null && entity.getStatus() == 1) {
                    showToast("保单图片上传成功");
                    // The refresh broadcast always carries SHOW_INVALID, and adds IS_BACK only for
                    // sourceType 1.
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
                    Intent intent = new Intent("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    intent.putExtra("SHOW_INVALID", true);
                    if (sourceType == 1) {
                        intent.putExtra("IS_BACK", true);
                    }
                    broadcastManager.sendBroadcast(intent);
                    // In the background the toast and broadcast still happen, but the loading
                    // dismissal and the page change run only while resumed.
                    if (resumed) {
                        dismissLoading();
                        ImageUtils.releaseView(imageView);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may detach during the 1000 ms delay, so the
                                // activity is checked again before use.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (sourceType == 1) {
                                    PolicyStewardActivity.startWithType(getActivity(), 1);
                                } else {
                                    getActivity().finish();
                                }
                            }
                        }, 1000);
                    }
                } else {
                    onUploadFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                onUploadFailed();
            }
        };
        // With no policy this files a new one; with a policy it re-uploads against that policy's
        // id.
        if (policy == null) {
            AgentApi.uploadPolicy(url, callback);
        } else {
            AgentApi.reuploadPolicy(url, policy.getPolicyId(), callback);
        }
    }

    /**
     * 上传保单照片
     */
    private void preUploadImage() {
        // A blank path returns before the buttons are disabled, so nothing needs re-enabling.
        if (StringUtil.isBlank(imagePath)) {
            return;
        }
        //转换为流
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //读取相片
        Bitmap bitmap = ImageUtils.decodeFileForDisplay(imagePath);
        Bitmap rotatedBitmap = ImageUtils.rotateByExif(imagePath, bitmap);
        // JPEG at quality 75 into memory; the bytes are copied into imageStream, so both bitmaps
        // can be recycled right after.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        //转换为流
        final ByteArrayInputStream imageStream = new ByteArrayInputStream(baos.toByteArray());

        ImageUtils.recycleBitmap(bitmap);
        ImageUtils.recycleBitmap(rotatedBitmap);

        //显示提示信息
        showLoading("图片正在上传中");
        // The buttons stay disabled until a failed upload enables them again, which blocks a
        // second upload while one is running.
        retakeLayout.setEnabled(false);
        uploadLayout.setEnabled(false);

        // Encoding reads imageStream to its end. Each fallback therefore calls reset, which
        // rewinds a ByteArrayInputStream to its mark (position 0 here), before uploadImage reads
        // it again.
        String encodedFile = FileUtils2.encodeStreamToBase64(imageStream);
        AgentApi.preUploadImage(encodedFile, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                imageStream.reset();
                uploadImage(imageStream);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                // This endpoint signals success with status 0, unlike the status 1 checked by
                // uploadImage and submitPolicy.
                if (entity != null && entity.getStatus() == 0) {
                    dismissLoading();
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "preUploadImage: " + e.getMessage(), e);
                        }
                    }
                    // Status 0 without a result counts as failure and is not retried through
                    // uploadImage.
                    if (entity.getResult() != null) {
                        submitPolicy(entity.getResult());
                    } else {
                        onUploadFailed();
                    }
                } else {
                    imageStream.reset();
                    uploadImage(imageStream);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the camera capture started from the selector's camera callback; code 2 is the
        // photo selector.
        switch (requestCode) {
            case 1:
                // A new capture replaces imagePath only when its file is non-empty. The old file
                // is deleted unless it is the first picked photo's original, so a gallery file is
                // never removed. The preview refreshes either way.
                if (FileUtils2.getFileSize(cameraHelper.getLastImagePath()) > 0) {
                    if (!(photos != null && !photos.isEmpty() && imagePath != null
                            && imagePath.equals(photos.get(0).getOriginalPath()))) {
                        FileUtils2.deleteFile(imagePath);
                    }
                    imagePath = cameraHelper.getLastImagePath();
                    if (imageView != null)
                        ImageUtils.releaseView(imageView);
                }
                showPreview();
                break;
            case 2:
                // Assumes the selector returned data with a "photos" extra; an empty selection
                // keeps the current image.
                Bundle data1 = data.getExtras();
                List<PhotoItem> mPhotoItems = (List<PhotoItem>) data1.getSerializable("photos");
                if (mPhotoItems != null && !mPhotoItems.isEmpty()) {
                    this.photos = mPhotoItems;
                    imagePath = photos.get(0).getOriginalPath();
                    showPreview();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //拍照
            case R.id.ll_retake:
                Intent mIntent = new Intent(getActivity(), PhotoSelectorActivity.class);
                mIntent.putExtra("max_image", 1);
                // Started from the activity, not the fragment, so request code 2 goes to the
                // activity's onActivityResult first.
                getActivity().startActivityForResult(mIntent, 2);
                // When the selector's camera entry is tapped, this starts the system camera from
                // the fragment with request code 1. The output goes to the helper's URI, and
                // onActivityResult case 1 later checks the helper's last image path for a
                // non-empty file.
                PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
                    @Override
                    public void onCameraCapture() {
                        if (cameraHelper.hasCamera()) {
                            showToast("打开相机");
                            //拍摄照片
                            //开启系统相机，通过Intent的方式，而不是addapi的调用
                            Uri uri = cameraHelper.getOutputMediaUri();
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            cameraIntent.putExtra("orientation", 0);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraIntent, 1);
                        } else {
                            showToast("本设备无照相功能");
                        }
                    }
                });
                break;

            case R.id.iv_close:
                // Frees the preview bitmap before finishing the activity.
                ImageUtils.releaseView(imageView);
                getActivity().finish();
                break;
            //上传照片
            case R.id.ll_upload:
                preUploadImage();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_take_photo_show, container, false);
        cameraHelper = CameraHelper.getInstance();
        // A passed-in photo list takes precedence; otherwise the camera helper's last capture is
        // previewed.
        if (photos != null && !photos.isEmpty()) {
            imagePath = photos.get(0).getOriginalPath();
        } else {
            imagePath = cameraHelper.getLastImagePath();
        }
        initViews();

        //** 友盟统计事件 **//
        MobclickAgent.onEvent(getActivity(), "pageview_InsPolicy_InsPolicySamplePage");

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the preview image when the fragment is destroyed.
        ImageUtils.releaseView(imageView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, upload failures show a toast instead of a dialog and successful
        // submissions skip navigation.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is decoded again on every resume, which also picks up a path changed by
        // onActivityResult.
        showPreview();
        resumed = true;
    }
}
