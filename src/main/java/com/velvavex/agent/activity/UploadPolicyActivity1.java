/*
 * Lets the user attach one insurance-policy image, by camera or picker, upload it, and submit
 * personal or car policy details to add or edit a policy. onCreate reads the two intent extras,
 * builds the tab pager and shows any existing image. onActivityResult hands a chosen file to
 * compressAndUpload, which starts the upload and a progress poll on mainHandler. The upload
 * callbacks record the server URL and a success or fail flag in uploadFileEntity. Submit reads
 * that shared state and the current fragment's input, then calls the add or edit API depending on
 * whether policyEntity carries a policy id.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.ImageUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadPolicyActivity1 extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These constants double as ViewPager positions and as the keys selectInsuranceTab switches
     * on, which holds only while both fragments are in the pager.
     */
    public static final int TAB_PERSONAL_INSURANCE = 0;
    public static final int TAB_CAR_INSURANCE = 1;
    /**
     * Request codes told apart in onActivityResult: the picker returns a photo list, while the
     * camera result is read back from a path stored in preferences.
     */
    public static final int REQUEST_SELECT_PHOTO = 0x2;
    public static final int REQUEST_CAPTURE_IMAGE = 0x1;

    private View submitButton;
    /**
     * The same list instance is handed to PolicyPagerAdapter, so a pager position indexes straight
     * into it when onClick looks up the current fragment.
     */
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private Button personalInsuranceButton;
    private Button carInsuranceButton;
    private ImageView policyImageView;
    private TextView replaceImageTextView;
    private View maskView;
    private CameraHelper mediaStorageService = CameraHelper.getInstance();
    private PersonalInsuranceUploadFragment personalPolicyFragment;
    /**
     * Holds the URL and upload state shared by the picker, upload callbacks, progress poll and
     * submit. It is created in the constructor so onClick can read it before any image is chosen,
     * and replaced with a fresh instance for each new image so earlier success or fail flags do
     * not carry over.
     */
    private UploadFileEntity uploadFileEntity;
    /**
     * Bound to the application's main looper, so the queued progress runnables touch views on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private TextView progressTextView;
    private View uploadErrorLayout;
    private static final long PROGRESS_POLL_INTERVAL_MS = 500;
    private CarInsuranceUploadFragment carPolicyFragment;

    /**
     * 保单的信息
     */
    private SubmitPicturePolicyInfoEntity submitPolicyEntity;
    /**
     * Its policy id, when non-empty, makes submit call the edit API instead of the add API.
     */
    private PolicyEntity policyEntity;
    private View insuranceTypeLayout;

    public UploadPolicyActivity1() {
        super();
        uploadFileEntity = new UploadFileEntity();
    }

    /**
     * Only restyles the two buttons; any value other than the two tab constants changes nothing,
     * and the page itself is switched by the caller or by the swipe that triggered it.
     */
    private void selectInsuranceTab(int selectedTab) {
        switch (selectedTab) {
            case TAB_PERSONAL_INSURANCE:
                personalInsuranceButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                carInsuranceButton.setBackgroundResource(R.color.white);
                personalInsuranceButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                carInsuranceButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
            case TAB_CAR_INSURANCE:
                carInsuranceButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                personalInsuranceButton.setBackgroundResource(R.color.white);
                carInsuranceButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                personalInsuranceButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
        }
    }

    /**
     * 编辑保单
     */
    private void submitEditedPolicy(SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity) {
        // On status 1 the screen closes; any other status shows the server message if there is
        // one, and a failed request shows a fixed retry toast.
        AgentApi.editUserPolicy2(submitPicturePolicyInfoEntity,
                new ResponseCallback<SimpleJsonEntity<String>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString) {
                        showToast("编辑失败，请重试");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<String> simpleJsonEntity) {
                        if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                            showToast("编辑成功");
                            finish();
                            return;
                        }
                        if (simpleJsonEntity != null && simpleJsonEntity.getMessage() != null) {
                            showToast(simpleJsonEntity.getMessage());
                        }
                    }
                }
        );
    }

    private void initTitleBar() {
        setTitleText("添加保单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * 回显已有保单的图片
     */
    private void bindPolicyInfo() {
        // In edit mode the existing image URL is marked as already uploaded, so submit passes its
        // checks without a new upload. The type buttons are hidden so the policy type cannot be
        // switched.
        if (submitPolicyEntity != null) {
            SubmitPicturePolicyInfoPolicyMsgEntity policyMsg = submitPolicyEntity.getPolicyMsg();
            if (policyMsg != null) {
                if (uploadFileEntity != null) {
                    uploadFileEntity.setUrl(policyMsg.getUrl());
                    uploadFileEntity.setUploadSuccess(true);
                }
                ImageLoader.getInstance().displayImage(policyMsg.getUrl(),
                        policyImageView,
                        ImageUtils.getDisplayImageOptions(this));
            }
            insuranceTypeLayout.setVisibility(View.GONE);
        }
        // Runs even with no existing policy, so the label starts as the upload prompt when the URL
        // is empty.
        updateReplaceText();
    }

    /**
     * Builds both fragments from the intent data, then drops the one that does not match an
     * existing policy's type: type 0 keeps only the personal page, type 1 keeps only the car page,
     * and any other type or no entity keeps both.
     */
    private void initViews() {
        findViewById(R.id.content_view).requestFocus();
        policyImageView = (ImageView) findViewById(R.id.iv_image_view_upload);
        policyImageView.setOnClickListener(UploadPolicyActivity1.this);
        progressTextView = (TextView) findViewById(R.id.progress_textview);
        uploadErrorLayout = findViewById(R.id.ll_upload_error);

        replaceImageTextView = (TextView) findViewById(R.id.replace_image_textview);
        replaceImageTextView.setOnClickListener(this);

        personalInsuranceButton = (Button) findViewById(R.id.btn_personal_insurance);
        personalInsuranceButton.setOnClickListener(this);
        carInsuranceButton = (Button) findViewById(R.id.btn_car_insurance);
        carInsuranceButton.setOnClickListener(this);

        maskView = findViewById(R.id.relativeLayout_mask);

        // 提交按钮
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<Fragment>();
        // 个人保单的录入
        personalPolicyFragment = PersonalInsuranceUploadFragment.newInstance(submitPolicyEntity, policyEntity);
        fragments.add(personalPolicyFragment);
        // 车险保单的录入
        carPolicyFragment = CarInsuranceUploadFragment.newInstance(submitPolicyEntity);
        fragments.add(carPolicyFragment);

        if (submitPolicyEntity != null)
            if (submitPolicyEntity.getType() == 0) {
                fragments.remove(carPolicyFragment);
            } else if (submitPolicyEntity.getType() == 1) {
                fragments.remove(personalPolicyFragment);
            }

        // The list is final before the adapter is set, so the pager count matches the fragments
        // that can be submitted.
        viewPager.setAdapter(new PolicyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Sizing the offscreen limit to the page count keeps every page's views alive, so input
        // typed on one tab survives a swipe to the other.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPage) {
                selectInsuranceTab(selectedPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 软键盘弹出时隐藏提交按钮
        final View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Detects the soft keyboard by comparing the root view's height with the visible window
        // frame and hides the submit button while the keyboard is up.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Example: root 1920 px high and a visible frame from 72 to 1920 gives a
                // difference of 72, below 100, so the button shows; a keyboard shrinking the frame
                // bottom to 1100 gives 892, so it is hidden.
                int heightDifference = screenHeight - (r.bottom - r.top);
                if (heightDifference < 100) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            }
        });

        // Looked up last, but bindPolicyInfo runs after initViews and can rely on it being set.
        insuranceTypeLayout = findViewById(R.id.insurance_type_layout);

    }

    /**
     * The extra keys must match those onCreate reads; either entity may be null, which gives an
     * empty add screen with both tabs.
     */
    public static void start(Context context, PolicyEntity pEntity, SubmitPicturePolicyInfoEntity submitEntity) {
        Intent intent = new Intent(context, UploadPolicyActivity1.class);
        intent.putExtra("entity", pEntity);
        intent.putExtra("submitPicturePolicyInfoEntity", submitEntity);
        context.startActivity(intent);
    }

    /**
     * Stops as soon as either flag is set by the upload callback, or when onDestroy or a new
     * upload clears the handler queue.
     */
    private void updateUploadProgress() {
        if (uploadFileEntity != null) {
            if (!uploadFileEntity.isUploadSuccess() && !uploadFileEntity.isUploadFail()) {
                // The key is the entity's URL, which is still the local file path while the upload
                // runs, plus a fixed suffix, so each image has its own progress entry.
                int progress = ProgressTracker.getInstance().nextProgress(uploadFileEntity.getUrl() + "image");
                progressTextView.setText(progress + "%");
                // This reschedules itself every 500 ms until the upload succeeds or fails.
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateUploadProgress();
                    }
                }, PROGRESS_POLL_INTERVAL_MS);
            }
        }
    }

    /**
     * A non-null output media file is taken as storage being usable; only then is the single-image
     * picker opened.
     */
    private void openImageSource() {
        if (CameraHelper.getInstance().getOutputMediaFile() != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // 将File对象转换为Uri并启动MediaScanner服务
            mediaScanIntent.setData(CameraHelper.getInstance().getOutputMediaUri());
            sendBroadcast(mediaScanIntent);

            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("max_image", 1);
            startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        } else {
            showToast("没有读取sd卡权限");
        }
        // The camera listener is a static setter on the picker, so each call replaces the previous
        // one. It is set after the picker is launched but before the user can tap the camera
        // option.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {

            @Override
            public void onCameraCapture() {
                if (mediaStorageService.hasCamera()) {
                    showToast("打开相机");
                    Uri fileUri = mediaStorageService.getOutputMediaUri();
                    // The capture path is stored in preferences before the camera starts, because
                    // onActivityResult reads it back from there rather than from the returned
                    // intent.
                    String takePhotoPath = FileUtils2.getFilePath(UploadPolicyActivity1.this, fileUri);
                    AppPreferences.getInstance().setTakePhotoPath(takePhotoPath);
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra("orientation",
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    // With EXTRA_OUTPUT the camera writes the full image to this URI, which is the
                    // file whose path was just saved.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    /**
     * 更改文字显示
     */
    private void updateReplaceText() {
        // Any non-empty URL counts, whether a local path still uploading or a server URL, so the
        // label reads as replace once an image has been chosen.
        if (uploadFileEntity != null && !TextUtils.isEmpty(uploadFileEntity.getUrl())) {
            replaceImageTextView.setText("替换图片");
        } else {
            replaceImageTextView.setText("上传图片");
        }
    }

    /**
     * 新增保单
     */
    private void submitNewPolicy(SubmitPicturePolicyInfoEntity submitPolicyEntity) {
        // Shares the response handling of submitEditedPolicy, except that success also sends a
        // local broadcast before closing.
        AgentApi.addUserPolicy2(submitPolicyEntity, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                                  String arg3) {
                showToast("提交失败，请重试");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1,
                                  SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("操作成功");
                    // Receivers registered with LocalBroadcastManager for this exact action string
                    // are told the add succeeded; the spelling must match theirs.
                    Intent intent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                    finish();
                } else if (simpleJsonEntity != null && simpleJsonEntity.getMessage() != null) {
                    showToast(simpleJsonEntity.getMessage());
                }
            }
        });
    }

    /**
     * A blank path returns before any progress view or poll starts.
     */
    private void compressAndUpload(final String path) {
        if (StringUtil.isBlank(path)) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap0 = ImageUtils.decodeFileForDisplay(path);
        // The bitmap is decoded through ImageUtils and rotated by its EXIF orientation, then
        // encoded as JPEG at quality 75 into memory. The bytes are wrapped in an input stream for
        // the upload.
        Bitmap bitmaprotate = ImageUtils.rotateByExif(path, bitmap0);
        bitmaprotate.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // Both bitmaps are recycled only after their bytes have been copied into the output
        // buffer, which the input stream then reads.
        ImageUtils.recycleBitmap(bitmap0);
        ImageUtils.recycleBitmap(bitmaprotate);
        progressTextView.setVisibility(View.VISIBLE);
        uploadPolicyImage(bais);
        // Clearing the queue first drops any poll loop left from an earlier image, so only one
        // loop runs for the current upload.
        mainHandler.removeCallbacksAndMessages(null);
        updateUploadProgress();
    }

    /**
     * Every path ends with the progress text hidden. A failure or unusable response shows the mask
     * and error layout and sets the fail flag, which also ends the poll loop.
     */
    private void uploadPolicyImage(ByteArrayInputStream imageInputStream) {
        AgentApi.uploadImageToDir(imageInputStream, "policy-images/",
                new ResponseCallback<SimpleJsonEntity<String>>() {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                                          String arg3) {
                        uploadFileEntity.setUploadFail(true);
                        maskView.setVisibility(View.VISIBLE);
                        uploadErrorLayout.setVisibility(View.VISIBLE);
                        progressTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          SimpleJsonEntity<String> simpleJsonEntity) {
                        // Success needs status 1 and a non-null result. The result replaces the
                        // local path as the URL, so submit sends the server location.
                        if (simpleJsonEntity != null
                                && simpleJsonEntity.getStatus() == 1
                                && simpleJsonEntity.getResult() != null) {
                            uploadFileEntity.setUrl(simpleJsonEntity.getResult());
                            uploadFileEntity.setUploadSuccess(true);
                            maskView.setVisibility(View.GONE);
                            progressTextView.setVisibility(View.GONE);
                        } else {
                            uploadFileEntity.setUploadFail(true);
                            maskView.setVisibility(View.VISIBLE);
                            uploadErrorLayout.setVisibility(View.VISIBLE);
                            progressTextView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Only RESULT_OK is handled; a cancelled camera or picker leaves the current image and state
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    String takePhotoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (takePhotoPath != null) {
                        long takePhotoPathSize = FileUtils2.getFileSize(takePhotoPath);
                        // An empty or missing capture file is skipped, so nothing is shown or
                        // uploaded, though the label is still refreshed.
                        if (takePhotoPathSize > 0) {
                            String uri = "file://" + takePhotoPath;
                            ImageLoader.getInstance().displayImage(uri,
                                    policyImageView,
                                    ImageUtils.getDisplayImageOptions(this));
                            maskView.setVisibility(View.VISIBLE);
                            // The local path is stored as the URL so the label switches to replace
                            // and tapping the image opens a preview while the upload is in flight.
                            uploadFileEntity = new UploadFileEntity();
                            uploadFileEntity.setUrl(takePhotoPath);
                            compressAndUpload(takePhotoPath);
                        }
                        updateReplaceText();
                    }
                    break;
                case REQUEST_SELECT_PHOTO:
                    if (data != null) {
                        // The picker was asked for at most one image, so only the first entry's
                        // original path is used.
                        List<PhotoModel> lstItem = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (lstItem != null && !lstItem.isEmpty()) {
                            String path = lstItem.get(0).getOriginalPath();// 从选择器拿到原图路径
                            String uri = "file://" + path;
                            ImageLoader.getInstance().displayImage(uri,
                                    policyImageView,
                                    ImageUtils.getDisplayImageOptions(this));
                            maskView.setVisibility(View.VISIBLE);
                            uploadFileEntity = new UploadFileEntity();
                            uploadFileEntity.setUrl(path);
                            compressAndUpload(path);
                        }
                        updateReplaceText();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_personal_insurance:
                selectInsuranceTab(TAB_PERSONAL_INSURANCE);
                viewPager.setCurrentItem(TAB_PERSONAL_INSURANCE);
                break;
            case R.id.btn_car_insurance:
                selectInsuranceTab(TAB_CAR_INSURANCE);
                viewPager.setCurrentItem(TAB_CAR_INSURANCE);
                break;
            case R.id.iv_image_view_upload:
                MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                // A non-empty URL opens the preview screen, so a new image can then be chosen only
                // through the replace label.
                if (!TextUtils.isEmpty(uploadFileEntity.getUrl())) {
                    InsurancePolicyImageActivity.start(this, uploadFileEntity.getUrl());
                } else {
                    openImageSource();
                }
                break;
            case R.id.replace_image_textview:
                MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                openImageSource();
                break;
            case R.id.submit_button:
                /**
                 * 提交按钮
                 */
                MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
                // Submission needs a non-empty url and a finished upload, so a local path is
                // never submitted.
                if (TextUtils.isEmpty(uploadFileEntity.getUrl())) {
                    showToast("至少上传一张保单图片");
                    return;
                }
                if (!uploadFileEntity.isUploadSuccess()) {
                    showToast("图片上传中或上传失败");
                    return;
                }

                // Because the pager list may hold a single fragment, position 0 can be the car
                // page. The instanceof check decides by the fragment itself, not by the tab
                // constants.
                int currentTab = viewPager.getCurrentItem();
                Fragment fragment = fragments.get(currentTab);

                // Each branch validates its fragment, builds the entity and forces its type to 0
                // or 1. It copies in the uploaded URL, then edits when a policy id exists and adds
                // otherwise; invalid input sends nothing.
                if (fragment instanceof PersonalInsuranceUploadFragment) { //个人保单
                    if (personalPolicyFragment.validateInput()) {
                        SubmitPicturePolicyInfoEntity submitPolicyEntity = personalPolicyFragment.buildSubmitEntity();
                        submitPolicyEntity.setType(0);
                        submitPolicyEntity.getPolicyMsg().setUrl(uploadFileEntity.getUrl());

                        if (policyEntity != null && !TextUtils.isEmpty(policyEntity.getPolicyId())) {
                            // 修改保单信息
                            submitPolicyEntity.setPolicyId(policyEntity.getPolicyId());
                            submitEditedPolicy(submitPolicyEntity);
                            return;
                        }
                        // 新增保单
                        submitNewPolicy(submitPolicyEntity);
                    }
                    return;
                }

                //车险保单
                if (carPolicyFragment.isInputValid()) {
                    SubmitPicturePolicyInfoEntity submitPolicyEntity = carPolicyFragment.collectPolicyInfo();
                    submitPolicyEntity.setType(1);
                    submitPolicyEntity.getPolicyMsg().setUrl(uploadFileEntity.getUrl());

                    if (policyEntity != null && !TextUtils.isEmpty(policyEntity.getPolicyId())) {
                        // 修改保单信息
                        submitPolicyEntity.setPolicyId(policyEntity.getPolicyId());
                        submitEditedPolicy(submitPolicyEntity);
                        return;
                    }
                    // 新增保单
                    submitNewPolicy(submitPolicyEntity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_policy);
        // The extras are read before initViews because both fragments are built from them.
        // bindPolicyInfo runs after initViews because it needs the image view and type layout.
        policyEntity = (PolicyEntity) getIntent().getSerializableExtra("entity");
        submitPolicyEntity = (SubmitPicturePolicyInfoEntity) getIntent().getSerializableExtra("submitPicturePolicyInfoEntity");
        initTitleBar();
        initViews();
        bindPolicyInfo();
        MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops a running progress poll from updating views after the
        // activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A thin adapter over the activity's fragment list; count and positions follow that list
     * exactly.
     */
    public class PolicyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public PolicyPagerAdapter(FragmentManager fragmentManager,
                                  List<Fragment> fragments) {
            super(fragmentManager);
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

}
