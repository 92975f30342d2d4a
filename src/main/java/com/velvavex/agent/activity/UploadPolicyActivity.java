/*
 * Lets the user attach one policy photo, upload it, fill in a personal-insurance or car-insurance
 * form on a paged view, and submit either a new policy or an edit of an existing one. onCreate
 * reads the optional policy and submit entity from the intent, builds the tab buttons and pager,
 * then shows any image already on the server. Every tap goes through onClick, which opens the
 * photo picker or camera (openImagePicker, then onActivityResult); compressAndUpload then sends a
 * JPEG and polls progress on a main-thread handler. The shared uploadFile holds the current image
 * URL and its upload flags. Submit proceeds only once that URL is set and marked uploaded, then
 * calls updatePolicy or createPolicy depending on whether the policy has an id.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoPolicyMsgEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.fragment.CarInsuranceUploadFragment;
import com.velvavex.agent.fragment.PersonalInsuranceUploadFragment;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.util.StringUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadPolicyActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Delay between progress text refreshes in updateUploadProgress, which reposts itself at this
     * interval while the upload is pending.
     */
    private static final long POST_DELAY_MS = 500L;
    private Button personalButton;
    private Button carButton;
    private ViewPager viewPager;
    /**
     * Pages shown by the pager; list order gives the pager indexes that the submit branch of
     * onClick uses to find the current form.
     */
    private ArrayList<Fragment> fragments;
    private PersonalInsuranceUploadFragment personalFragment;
    private CarInsuranceUploadFragment carFragment;
    /**
     * Tab positions passed to selectTab and to viewPager.setCurrentItem.
     */
    public static final int TAB_PERSONAL = 0;
    public static final int TAB_CAR = 1;
    private ImageView policyImageView;
    private View maskView;
    private View errorLayout;
    private TextView progressTextView;
    /**
     * Singleton used to get the camera output URI and to check whether the device has a camera.
     */
    private CameraHelper mediaFileService = CameraHelper.getInstance();
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    /**
     * Bound to the main looper, so the progress runnables can update views directly.
     */
    private Handler handler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private View submitButton;
    private PolicyEntity policy;
    /**
     * Holds the current image's URL together with its success and failure flags. Right after a
     * pick the URL is the local file path; after a successful upload it is the server URL. A fresh
     * instance is created on every pick, so flags from an earlier upload never carry over.
     */
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private View insuranceTypeLayout;
    private TextView replaceImageTextView;
    private PermissionHelper permissionHelper;
    /**
     * Requested on every click in onClick; only read-storage and camera are then checked before
     * the click is handled.
     */
    public static String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
    };
    /**
     * Set only when an existing picture policy is edited; its type decides which form page is
     * kept.
     */
    private SubmitPicturePolicyInfoEntity submitEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_policy);
        // Either extra may be absent. With no submit entity the screen runs in create mode and
        // shows both tabs.
        policy = (PolicyEntity) getIntent().getSerializableExtra("entity");
        submitEntity = (SubmitPicturePolicyInfoEntity) getIntent().getSerializableExtra("submitPicturePolicyInfoEntity");
        permissionHelper = new PermissionHelper(this);
        // 初始化标题栏
        initTitleBar();
        // 初始化view
        initViews();
        // Must run after initViews, because it uses policyImageView, insuranceTypeLayout and
        // replaceImageTextView.
        showPolicyImage();
        MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 根据选中的tab，更新按钮的状态
     */
    private void selectTab(int position) {
        // The chosen tab gets the selected background and black text, and the other tab reverts to
        // a white background with gray text; any other position changes nothing.
        switch (position) {
            case TAB_PERSONAL:
                personalButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                carButton.setBackgroundResource(R.color.white);
                personalButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                carButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
            case TAB_CAR:
                carButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                personalButton.setBackgroundResource(R.color.white);
                carButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                personalButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
            default:
                break;
        }
    }

    /**
     * Creates a policy. On status 1 it shows a toast, sends the close-upload-page action through
     * the local broadcast manager, and finishes. Any other status is silent, and a network failure
     * shows a retry toast.
     */
    private void createPolicy(SubmitPicturePolicyInfoEntity submitEntity) {
        // 创建保单
        AgentApi.addUserPolicy2(submitEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response != null && response.getStatus() == 1) {
                    showToast("操作成功");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString) {
                showToast("提交失败，请重试");
            }
        });
    }

    /**
     * Edit counterpart of createPolicy: on status 1 it shows a toast and finishes; otherwise it
     * shows the server message if there is one; a failure shows a retry toast.
     */
    private void updatePolicy(final SubmitPicturePolicyInfoEntity submitEntity) {
        AgentApi.editUserPolicy2(submitEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response != null && response.getStatus() == 1) {
                    showToast("编辑成功");
                    finish();
                } else if (response != null && response.getMessage() != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString) {
                showToast("编辑失败，请重试");
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("保单上传");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 显示已有的保单图片
     */
    private void showPolicyImage() {
        // In create mode nothing is loaded and the type tabs stay visible. When editing, the tabs
        // are hidden because only one form page remains.
        if (submitEntity != null) {
            SubmitPicturePolicyInfoPolicyMsgEntity policyMsg = submitEntity.getPolicyMsg();
            if (policyMsg != null) {
                if (uploadFile != null) {
                    // Copying the existing server URL and marking it uploaded lets submit pass
                    // its checks without a new upload.
                    uploadFile.setUrl(policyMsg.getUrl());
                    uploadFile.setUploadSuccess(true);
                }
                ImageLoader.getInstance().displayImage(policyMsg.getUrl(), policyImageView, ImageUtils.initLoaderForPadding(this));
            }
            insuranceTypeLayout.setVisibility(View.GONE);
        }
        // Runs in both modes; the label reads "replace" when a URL was copied above and "upload"
        // otherwise.
        updateReplaceLabel();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        findViewById(R.id.content_view).requestFocus();
        policyImageView = (ImageView) findViewById(R.id.iv_image_view_upload);
        policyImageView.setOnClickListener(this);
        progressTextView = (TextView) findViewById(R.id.progress_textview);
        errorLayout = findViewById(R.id.ll_upload_error);
        replaceImageTextView = (TextView) findViewById(R.id.replace_image_textview);
        replaceImageTextView.setOnClickListener(this);
        personalButton = (Button) findViewById(R.id.btn_personal_insurance);
        personalButton.setOnClickListener(this);
        carButton = (Button) findViewById(R.id.btn_car_insurance);
        carButton.setOnClickListener(this);
        maskView = findViewById(R.id.relativeLayout_mask);
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        // Both forms are built first; one is then removed according to the entity's type.
        personalFragment = PersonalInsuranceUploadFragment.newInstance(submitEntity, policy);
        fragments.add(personalFragment);
        carFragment = CarInsuranceUploadFragment.newInstance(submitEntity);
        fragments.add(carFragment);
        // Type 0 keeps only the personal form and type 1 keeps only the car form, which then sits
        // at index 0. Any other type, or a null entity, keeps both pages.
        if (submitEntity != null) {
            if (submitEntity.getType() == 0) {
                fragments.remove(carFragment);
            } else if (submitEntity.getType() == 1) {
                fragments.remove(personalFragment);
            }
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // An offscreen limit equal to the page count keeps every page alive, so input already
        // typed survives a tab switch.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab buttons in step when the user swipes between pages.
                selectTab(position);
            }
        });
        final View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                content.getRootView().getHeight();
            }
        });
        // Looked up last, but showPolicyImage runs after initViews, so it is set before it is
        // used.
        insuranceTypeLayout = findViewById(R.id.insurance_type_layout);
    }

    /**
     * Entry point used to open this screen; both arguments may be null to open it in create mode.
     */
    public static void start(Context context, PolicyEntity policy, SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity) {
        Intent starter = new Intent(context, UploadPolicyActivity.class);
        starter.putExtra("entity", policy);
        starter.putExtra("submitPicturePolicyInfoEntity", submitPicturePolicyInfoEntity);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // The permission request goes out on every tap. The tap is handled only if read-storage
        // and camera are already granted, so a first tap without grants does nothing beyond asking
        // for them.
        permissionHelper.requestPermissions(111, PERMISSIONS);
        if ((ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)) {
            Log.d("aaaa", "onClick: 0000");
            return;
        }else{
            Log.d("aaaa", "onClick: 000011111");
        }
        switch (v.getId()) {
            case R.id.iv_image_view_upload:// 查看图片
                MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                // A non-empty URL (a local path or a server URL) opens the full image viewer;
                // otherwise the picker opens.
                if(!TextUtils.isEmpty(uploadFile.getUrl())) {
                    InsurancePolicyImageActivity.start(this, uploadFile.getUrl());
                } else {
                    openImagePicker();
                }
                break;
            case R.id.btn_personal_insurance:// 选中个险
                selectTab(TAB_PERSONAL);
                viewPager.setCurrentItem(TAB_PERSONAL);
                break;
            case R.id.btn_car_insurance:// 选中车险
                selectTab(TAB_CAR);
                viewPager.setCurrentItem(TAB_CAR);
                break;
            case R.id.replace_image_textview:// 替换图片
                MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                openImagePicker();
                break;
            case R.id.submit_button:// 提交上传
                MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
                // The URL must be non-empty and the upload must have succeeded, so a local path
                // is never submitted.
                if (TextUtils.isEmpty(uploadFile.getUrl())) {
                    showToast("至少上传一张保单图片");
                    return;
                }
                if (!uploadFile.isUploadSuccess()) {
                    showToast("图片上传中或上传失败");
                    return;
                }
                // The form is chosen by the class of the current page, not by TAB constants.
                // Example: an edit with type 1 leaves only the car form at index 0, so index 0
                // reaches the else branch.
                int index = viewPager.getCurrentItem();
                Fragment fragment = fragments.get(index);
                if (fragment instanceof PersonalInsuranceUploadFragment) {// 个险上传
                    if (personalFragment.validateInput()) {
                        SubmitPicturePolicyInfoEntity submitEntity = personalFragment.buildSubmitEntity();
                        // Type 0 marks a personal policy, and the form's URL is overwritten with
                        // the uploaded server URL.
                        submitEntity.setType(0);
                        submitEntity.getPolicyMsg().setUrl(uploadFile.getUrl());
                        // A policy with an id is edited with that id copied over; otherwise a new
                        // policy is created.
                        if (policy != null && !TextUtils.isEmpty(policy.getPolicyId())) {
                            submitEntity.setPolicyId(policy.getPolicyId());
                            updatePolicy(submitEntity);
                        } else {
                            createPolicy(submitEntity);
                        }
                    }
                } else {// 车险上传
                    if (carFragment.isInputValid()) {
                        SubmitPicturePolicyInfoEntity submitEntity = carFragment.collectPolicyInfo();
                        submitEntity.setType(1);
                        submitEntity.getPolicyMsg().setUrl(uploadFile.getUrl());
                        if (policy != null && !TextUtils.isEmpty(policy.getPolicyId())) {
                            submitEntity.setPolicyId(policy.getPolicyId());
                            updatePolicy(submitEntity);
                        } else {
                            createPolicy(submitEntity);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Blank paths are ignored. The image is decoded at display size, rotated by its EXIF data, and
     * compressed to JPEG at quality 75 in memory. Both bitmaps are recycled before the upload,
     * since only the bytes are needed after that.
     */
    private void compressAndUpload(final String filePath) {
        if (StringUtil.isBlank(filePath)) {
            return;
        }
        // 压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap b = ImageUtils.decodeFileForDisplay(filePath);
        Bitmap b2 = ImageUtils.rotateByExif(filePath, b);
        b2.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
        ImageUtils.recycleBitmap(b);
        ImageUtils.recycleBitmap(b2);
        // 上传图片
        progressTextView.setVisibility(View.VISIBLE);
        // Earlier progress callbacks are cleared before the new polling chain starts, so only one
        // chain updates the text at a time.
        uploadImage(inputStream);
        handler.removeCallbacksAndMessages(null);
        updateUploadProgress();
    }

    /**
     * 上传图片
     */
    private void uploadImage(ByteArrayInputStream inputStream) {
        // Uploads into the "policy-images/" directory. Success requires status 1 and a non-null
        // result; every other outcome sets the failure flag.
        AgentApi.uploadImageToDir(inputStream, "policy-images/", new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response != null && response.getStatus() == 1 && response.getResult() != null) {
                    // The server URL replaces the local path, which lets submit pass its checks,
                    // and the mask and progress text are hidden.
                    uploadFile.setUrl(response.getResult());
                    uploadFile.setUploadSuccess(true);
                    maskView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.GONE);
                } else {
                    // Setting the failure flag ends the progress loop, and the error layout is
                    // shown over the mask.
                    uploadFile.setUploadFail(true);
                    maskView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString) {
                uploadFile.setUploadFail(true);
                maskView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                progressTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stops as soon as either flag is set; a null uploadFile also stops it.
     */
    private void updateUploadProgress() {
        if (uploadFile != null) {
            if (!uploadFile.isUploadSuccess() && !uploadFile.isUploadFail()) {
                // The progress key is the current URL plus "image". While uploading, that URL is
                // the local path, so "/sdcard/a.jpg" gives the key "/sdcard/a.jpgimage".
                int progress = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
                progressTextView.setText(progress + "%");
                // This reposts every 500 ms until the upload succeeds or fails.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateUploadProgress();
                    }
                }, POST_DELAY_MS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // onCameraCapture saved this path before launching the camera, because the
                    // camera writes to EXTRA_OUTPUT and the result intent does not carry the path.
                    String cameraFilePath = AppPreferences.getInstance().getTakePhotoPath();
                    if(cameraFilePath != null) {
                        // A size above zero confirms the camera wrote the file. An empty file is
                        // skipped, but the label is still refreshed.
                        if (FileUtils2.getFileSize(cameraFilePath) > 0) {
                            // 加载本地图片
                            String path = "file://" + cameraFilePath;
                            ImageLoader.getInstance().displayImage(path, policyImageView, ImageUtils.initLoaderForPadding(this));
                            maskView.setVisibility(View.VISIBLE);
                            // The new entity resets both flags, and the local path is stored so
                            // the label reads "replace" and the progress key is set.
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(cameraFilePath);
                            compressAndUpload(cameraFilePath);
                        }
                        updateReplaceLabel();
                    }
                    break;
                case REQUEST_PICK_PHOTO:
                    if (data != null) {
                        // Only the first photo is used; the picker was opened with max_image 1.
                        List<PhotoModel> selectedPhotos = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                            String selectFile = selectedPhotos.get(0).getOriginalPath();
                            // 加载本地图片
                            String path = "file://" + selectFile;
                            ImageLoader.getInstance().displayImage(path, policyImageView, ImageUtils.initLoaderForPadding(this));
                            maskView.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(selectFile);
                            compressAndUpload(selectFile);
                        }
                        updateReplaceLabel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新替换图片／上传图片文字
     */
    private void updateReplaceLabel() {
        // Any non-empty URL counts, whether it is a local path still uploading or a server URL.
        if (uploadFile != null && !TextUtils.isEmpty(uploadFile.getUrl())) {
            replaceImageTextView.setText("替换图片");
        } else {
            replaceImageTextView.setText("上传图片");
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // Without a media storage directory only a toast is shown and the picker does not open.
        if (CameraHelper.getInstance().getMediaStorageDir() != null) {
            // Asks the media scanner to index the camera output URI, so it can appear in the
            // picker.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(CameraHelper.getInstance().getOutputMediaUri());
            sendBroadcast(scanIntent);
            Intent openAlbumIntent = new Intent(UploadPolicyActivity.this,
                    PhotoSelectorActivity.class);
            openAlbumIntent.putExtra("max_image", 1);
            startActivityForResult(openAlbumIntent, REQUEST_PICK_PHOTO);
        } else {
            showToast("没有读取sd卡权限");
        }
        // Registered on every call, even when the picker did not open. The camera result comes
        // back here with REQUEST_CAMERA.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if (mediaFileService.hasCamera()) {
                    showToast("打开相机");
                    Uri outputUri = mediaFileService.getOutputMediaUri();
                    String dir = FileUtils2.getPathFromUri(UploadPolicyActivity.this, outputUri);
                    AppPreferences.getInstance().setTakePhotoPath(dir);
                    Intent intentFromCapture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra("orientation", 0);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    startActivityForResult(intentFromCapture, REQUEST_CAMERA);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    /**
     * Pager adapter over the shared fragments list; page positions mirror list order and the count
     * is the list size.
     */
    public class FragmentListAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to the helper that issued the request in onClick.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Removes pending progress runnables so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
