/*
 * Lets the user pick or photograph the front and back of an ID card, previews each image, uploads
 * it for OCR, and then submits both returned strings with the order code. onCreate reads the ID
 * number, end time, order code and policy id from the launching intent, and sets the end time to
 * today's date (yyyy-MM-dd) when it is empty. Each upload button starts a one-photo picker with
 * request code 100 for the front or 200 for the back. onActivityResult passes the result to
 * showPhoto and then compressAndUpload, whose callback stores the server string in frontOcrResult
 * or backOcrResult. Submit is refused until both strings are non-empty, and a successful
 * submission opens the policy screen with policyId.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AutonyBankCardGetInfoEntity;
import com.velvavex.agent.entity.HolderIdUrlEntity;
import com.velvavex.agent.entity.IdentificationEntity;
import com.velvavex.agent.entity.OcrEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 身份证照片上传
 */
public class IdCardActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final static String TAG = "AutonymBankCardActivity";
    private RelativeLayout bankcardParentLayout;       //整个父布局
    private ScrollView autonyScrollView, bankcardScrollView;      //实名制滑动的布局 bankcard滑动布局
    private TextView submitButton;        //实名制的提交按钮
    private LinearLayout bottomLayout;                      //绑定银行卡提交布局
    private TextView stepOneIndicator, stepOneText, stepTwoIndicator, stepTwoText;
    private LinearLayout contractLayout;


    private ImageView backImageView, frontImageView;
    private boolean isSubmitting = Boolean.FALSE;

    private int countdownSeconds = 60;
    private Handler handler = new Handler();
    private EditText autonyIdCardEdit, autonyNameEdit;

    private CameraHelper cameraHelper;
    private ImageView agreementCheckImage;          //底部协议勾勾

    /**
     * Path of the last accepted front image, whether picked or taken with the camera;
     * onActivityResult checks it after showPhoto to decide whether to upload.
     */
    private String frontPhotoPath;
    private String backPhotoPath;
    private TextView hintText;
    private TextView resultText;
    private String firstTempText;
    private String secondTempText;
    private PopupWindow popupWindow;

    private EditText bankCardNumberEdit;

    private EditText reservedPhoneEdit;

    private EditText idNumberEdit;

    private EditText bankInfoEdit;

    private EditText nameEdit;

    private EditText cardCodeEdit;

    private String mIdCard;        //访问网络时的参数 --->身份证号
    private String extraText;

    /**
     * Filled by the camera-capture callback in pickPhoto from the helper's last image path.
     * showPhoto uses it only when the result intent is null or has no extras and the file's
     * reported size is above zero.
     */
    private String frontCameraPath;                         //存储拍摄图片的路径
    private String backCameraPath;
    private AutonyBankCardGetInfoEntity bankCardInfo;

    //Ocr扫描结果
    private String frontOcrResult;
    /**
     * Both OCR fields are set only from a response with code "0000" and non-null data.
     * onActivityResult clears the matching field before each new upload, so the submit check fails
     * until the new response arrives.
     */
    private String backOcrResult;
    /**
     * Sent with every OCR upload; onCreate fills it with today's date when the intent gives none.
     */
    private String endTime;
    private String orderCode;

    /**
     * Used only to open the policy screen after a successful submission.
     */
    private String policyId;


    /***
     * 持保单人图片正反面提交
     */
    private void submitIdentification(IdentificationEntity entity) {
        // Success needs both code "0000" and non-null data; a "0000" response with null data takes
        // the else branch and shows the server message.
        AgentApi.submitIdentification(entity, new ResponseCallback<SimpleJsonArkNEntity<IdentificationEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkNEntity<IdentificationEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    PolicyTuiArkActivity.start(IdCardActivity.this,policyId);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                // A transport failure shows a fixed retry message; the server's error body is not
                // displayed.
                showToast("提交失败，请重试");
            }
        });
    }

    /**
     * 初始化头部栏目
     */
    private void initTitleBar() {
        setTitleText("上传身份证照片");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        bankcardParentLayout = (RelativeLayout) findViewById(R.id.rl_autony_bankcard_parent);
        autonyScrollView = (ScrollView) findViewById(R.id.scrollView_autony);

        //第一步
        findViewById(R.id.img_autony_upload_button1).setOnClickListener(this);//正面按钮
        findViewById(R.id.img_autony_upload_button2).setOnClickListener(this);//反面按钮
        frontImageView = (ImageView) findViewById(R.id.img_autony_car1);        //正面照片
        backImageView = (ImageView) findViewById(R.id.img_autony_car2);           //背面照片
        // Its click case in onClick checks that both OCR results are present before building the
        // request.
        submitButton = (TextView) findViewById(R.id.tv_autony_bottom);        //提交按钮
        submitButton.setOnClickListener(this);

        //第二步
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bankcard_bottom);
        agreementCheckImage = (ImageView) findViewById(R.id.img_bankcard_bottom_gou);
        agreementCheckImage.setOnClickListener(this);
        findViewById(R.id.tv_bankcard_contract).setOnClickListener(this);
        findViewById(R.id.tv_bankcard_confirm).setOnClickListener(this);
        // onClick handles this id by finishing the activity.
        findViewById(R.id.finish).setOnClickListener(this);
    }


    //进入当前界面时的加载数据
    public static void start(Context context, String idCard, String endTime, String orderCode, String pId) {
        // onCreate reads the extras back under these same keys, including the capitalised
        // "OrderCode", so the names must match on both sides.
        Intent intent = new Intent(context, IdCardActivity.class);
        intent.putExtra("mIdCard", idCard);
        intent.putExtra("endTime", endTime);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("policyId", pId);
        context.startActivity(intent);
    }

    /***
     * 显示第二界面（绑定银行卡）
     */
    private void showBankcardPage() {
        contractLayout.setOnClickListener(this);
        setTitleText("绑定银行卡");
        stepOneIndicator.setBackgroundResource(R.drawable.bg_gray_shape_oval);
        stepOneText.setTextColor(Color.parseColor("#999999"));
        stepTwoIndicator.setBackgroundResource(R.drawable.bg_blue_shape_oval);
        stepTwoText.setTextColor(Color.parseColor("#666666"));
        autonyScrollView.setVisibility(View.GONE);
        bankcardScrollView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /***
     * 显示选择或拍摄的照片
     */
    private void showPhoto(Intent data, ImageView imageView, boolean isFront) {
        // A result with extras comes from the picker, and the original path of the first item in
        // its "photos" list is used. A null intent, or one without extras, is treated as a camera
        // return, which falls back to the stored camera path. An empty path leaves both the stored
        // path and the image view unchanged.
        String path = "";
        if (isFront) {
            if (data != null && data.getExtras() != null) {
                List<PhotoItem> selectedPhotos = (List<PhotoItem>) data.getExtras().getSerializable("photos");
                if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                    path = selectedPhotos.get(0).getOriginalPath();
                }
            } else {
                if (!TextUtils.isEmpty(frontCameraPath) && (FileUtils2.getFileSize(frontCameraPath) > 0)) {
                    path = frontCameraPath;
                }
            }
            Log.d("abcdef", "showPhoto: " + path);
            if (!TextUtils.isEmpty(path)) {
                frontPhotoPath = path;
                // The preview is a scaled decode with EXIF rotation applied; compressAndUpload
                // decodes the file again on its own for the upload.
                Bitmap bitmap = ImageUtils.rotateByExif(path, ImageUtils.decodeScaledFile(path, 494, 320));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Re-encodes to PNG bytes (PNG ignores the quality value) and loads them with disk
                // and memory caching off, so a replaced photo is not shown from Glide's cache.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
                byte[] buffer = os.toByteArray();
                //displaying selected image to imageview
                Glide.with(this).load(buffer).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
            }
        } else {
            // Same path choice as the front branch, but the camera fallback is backCameraPath and
            // the result goes into backPhotoPath.
            if (data != null && data.getExtras() != null) {
                List<PhotoItem> selectedPhotos = (List<PhotoItem>) data.getExtras().getSerializable("photos");
                if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                    path = selectedPhotos.get(0).getOriginalPath();
                }
            } else {
                if (!TextUtils.isEmpty(backCameraPath) && (FileUtils2.getFileSize(backCameraPath) > 0)) {
                    path = backCameraPath;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                backPhotoPath = path;
                Bitmap bitmap = ImageUtils.rotateByExif(path, ImageUtils.decodeScaledFile(path, 494, 320));
                //displaying selected image to imageview
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
                byte[] buffer = os.toByteArray();
                Glide.with(this).load(buffer).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
            }
        }
    }

    //点击照片的预览
    private void openPhotoPreview(ArrayList<PhotoItem> data, int position) {
        Intent i = new Intent(this, PhotoPreviewActivity.class);
        i.putExtra("position", position);
        i.putExtra("photos", data);
        startActivity(i);
    }

    /**
     * The request code tells onActivityResult which side the result belongs to, and tells the
     * capture callback which camera path field to fill: 100 for the front, 200 for the back.
     */
    private void pickPhoto(final int requestCode) {
        //设置才一张照片
        Intent i = new Intent(IdCardActivity.this, PhotoSelectorActivity.class);
        // Limits the picker to a single image, matching showPhoto, which reads only the first
        // item.
        i.putExtra("max_image", 1);
        startActivityForResult(i, requestCode);


        // The callback captures requestCode, so a capture started from the picker records its path
        // for the side that opened the picker.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {

                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");
                    // The target path is recorded before the camera launches, because a capture
                    // with EXTRA_OUTPUT may return no data; showPhoto then finds the image through
                    // this field.
                    Uri outputUri = cameraHelper.getOutputMediaUri();
                    if (requestCode == 100) {
                        frontCameraPath = cameraHelper.getLastImagePath();
                    } else if (requestCode == 200) {
                        backCameraPath = cameraHelper.getLastImagePath();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    // Started from this activity with the same request code, so onActivityResult
                    // treats the capture exactly like a pick for that side.
                    startActivityForResult(intent, requestCode);
                } else {
                    showToast("本设备无照相功能");
                }

            }

        });
    }


    /***
     * 上传身份证背面并使用Ocr
     */
    private void uploadBackOcr(File file, String tag) {
        // Sends the file with the ID number, end time and "back" tag. A failure is silent and
        // leaves backOcrResult null, so the submit check keeps asking for the back photo.
        AgentApi.uploadIdCardOcr(file, mIdCard, endTime, tag, new ResponseCallback<SimpleJsonArkStringEntity<OcrEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<OcrEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    backOcrResult = response.getData();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /***
     * 上传身份证正面ocr认证
     */
    private void uploadFrontOcr(File file, String tag) {
        // Same request as the back upload, tagged "front". On failure frontOcrResult stays null,
        // and submit shows the front-photo message.
        AgentApi.uploadIdCardOcr(file, mIdCard, endTime, tag, new ResponseCallback<SimpleJsonArkStringEntity<OcrEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<OcrEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    frontOcrResult = response.getData();
                } else {
                    showToast(response.getMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });

    }

    /***
     * 照片压缩
     */
    private void compressAndUpload(String filePath, int requestCode) {
        // Decodes the image, applies EXIF rotation, JPEG-encodes it into a buffer and recycles
        // both bitmaps, then uploads the File at filePath. Request code 100 goes to the front
        // upload, and any other code goes to the back upload.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = ImageUtils.decodeFileForDisplay(filePath);
        Bitmap rotatedBitmap = ImageUtils.rotateByExif(filePath, bitmap);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        new ByteArrayInputStream(os.toByteArray());
        ImageUtils.recycleBitmap(bitmap);
        ImageUtils.recycleBitmap(rotatedBitmap);
        File file = new File(filePath);
        if (requestCode == 100) {
            uploadFrontOcr(file, "front");
        } else {
            uploadBackOcr(file, "back");
        }
    }


    /**
     * 改变窗口的透明度
     */
    public void setWindowAlpha(float alpha) {
        // The alpha applies to the whole window: 1 is opaque and lower values fade it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or capture keeps the previous photo, path
        // and OCR result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                showPhoto(data, frontImageView, true);
                if (!TextUtils.isEmpty(frontPhotoPath)) {
                    // Cleared before uploading so that a submit during the upload, or after a
                    // failed one, is refused instead of sending the previous front result.
                    frontOcrResult = null;
                    compressAndUpload(frontPhotoPath, 100);
                }
            } else if (requestCode == 200) {
                showPhoto(data, backImageView, false);
                if (!TextUtils.isEmpty(backPhotoPath)) {
                    backOcrResult = null;
                    compressAndUpload(backPhotoPath, 200);
                }
            }
        }

    }


    /***
     * 进入当前界面时获取的初始数据
     */
    private void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_autony_upload_button1://第一步的正面
                pickPhoto(100);
                break;
            case R.id.img_autony_upload_button2://第一步的反面
                pickPhoto(200);
                break;
            case R.id.tv_autony_bottom://提交表单
                // Both OCR strings must be present. The front is checked first, so when both are
                // missing only the front message appears.
                if (TextUtils.isEmpty(frontOcrResult)){
                    showToast("请选择身份证正面照");
                    return;
                }else if (TextUtils.isEmpty(backOcrResult)){
                    showToast("选择身份证反面照");
                    return;
                }
                IdentificationEntity entity = new IdentificationEntity();
                HolderIdUrlEntity holderIdUrlEntity = new HolderIdUrlEntity();
                // The OCR data strings are sent as the certificate URLs, together with the order
                // code from the launching intent.
                holderIdUrlEntity.setCertBackUrl(backOcrResult);
                holderIdUrlEntity.setCertFrontUrl(frontOcrResult);
                entity.setHolderIdUrl(holderIdUrlEntity);
                entity.setOrderCode(orderCode);
                submitIdentification(entity);
                break;
            case R.id.finish:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_autony_idcard);
        mIdCard = getIntent().getStringExtra("mIdCard");
        endTime = getIntent().getStringExtra("endTime");
        orderCode = getIntent().getStringExtra("OrderCode");
        policyId = getIntent().getStringExtra("policyId");

        if (TextUtils.isEmpty(endTime)) {
            // Formatted with the device's default locale and time zone as a zero-padded
            // year-month-day string.
            endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        }
        // Must be set before any photo click, because the capture callback registered in pickPhoto
        // calls into it.
        cameraHelper = CameraHelper.getInstance();
        initTitleBar();
        initViews();
        initData();
    }

}
