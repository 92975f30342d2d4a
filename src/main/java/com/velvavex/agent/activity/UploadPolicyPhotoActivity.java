/*
 * Lets the user photograph or pick one policy image, upload it, tag it with a family member, and
 * submit the uploaded image URL with that member's id. onCreate and onResume fetch the member
 * list, which is drawn as tags and switches the confirm button between submit and
 * information-confirm modes, and the past-policy list, which shows or hides the "more" button.
 * Tapping the photo area opens the selector or camera. onActivityResult previews the result,
 * resets uploadFileEntity and calls uploadImage, which sends the file and starts a polling loop on
 * mainHandler. The confirm handler submits only once the upload callback has set uploadedUrl and a
 * tag click has set selectedMemberId.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetPastPoliciesEntity;
import com.velvavex.agent.entity.MembersInfoEntity;
import com.velvavex.agent.entity.PolicyPhotoArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.WordWrapLayout;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 上传保单照片
 *
 */
public class UploadPolicyPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Delay between two progress polls, so the progress text refreshes about twice a second while
     * an upload is in flight.
     */
    private static final long PROGRESS_POLL_INTERVAL_MS = 500L;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on REQUEST_CAMERA and
     * REQUEST_PICK_PHOTO, and any other code falls through to the default branch.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    public static final int REQUEST_OTHER = 3;
    /**
     * Requested together before opening the selector, although only READ_EXTERNAL_STORAGE and
     * CAMERA are checked afterwards.
     */
    public static String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private ImageView photoImage;
    private TextView progressText;
    private TextView confirmButton;
    /**
     * Original label of the confirm button, captured in initViews so loadMembers can restore it
     * after switching to the information-confirm label.
     */
    private CharSequence confirmText;
    private CameraHelper cameraService = CameraHelper.getInstance();
    private RelativeLayout maskLayout;
    /**
     * State of the current upload; replaced with a new instance for every picked or captured
     * photo, and its success and fail flags are what stop pollUploadProgress.
     */
    private UploadFileEntity uploadFileEntity = new UploadFileEntity();
    private List<String> imagePaths;
    private TextView noButton;
    /**
     * Bound to the main looper so the polling Runnable can touch views; onDestroy and uploadImage
     * clear every callback queued on it.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private ImageView deleteImage;
    private LinearLayout uploadUpLayout;
    private ImageView exampleImage;
    private PermissionHelper permissionHelper;
    private TextView moreButton;
    /**存放标签*/
    private WordWrapLayout tagLayout;
    /**
     * name, age and ll are parallel lists: entry i of each belongs to the tag built from member i,
     * and the click handler relies on that alignment.
     */
    private List<TextView> name = new ArrayList<>();
    private List<TextView> age = new ArrayList<>();
    private List<LinearLayout> ll = new ArrayList<>();
    /**获取信息返回的实体*/
    private List<MembersInfoEntity> members = new ArrayList<>();
    private List<GetPastPoliciesEntity> pastPolicies;
    /**获取被保人id*/
    private String selectedMemberId;
    /**
     * Remote URL of the last successful upload; it stays null from the start of each upload until
     * its success callback, and the confirm handler refuses to submit while it is empty.
     */
    private String uploadedUrl;
    private LinearLayout errorLayout;

    /**
     * 显示示例图片的dialog
     */
    private void showExampleDialog() {
        // Full-screen, untitled theme so the example image covers the whole screen; tapping the
        // image is the only dismiss path set up here.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_img_example, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView exampleImage = (ImageView) view.findViewById(R.id.img_dialog_example);
        exampleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 展示上传照片的家庭成员标签
     *
     * @param tagLayout 标签
     * @param data      需要展示的数据
     */
    private void showMemberTags(ViewGroup tagLayout, List<MembersInfoEntity> data) {

        // Old tags are removed even when data is null, so a null list leaves an empty tag area.
        tagLayout.removeAllViews();

        if (data == null) {
            return;
        }
        // Clearing the three lists before the loop keeps their indexes equal to positions in data.
        name.clear();
        ll.clear();
        age.clear();
        for (int i = 0; i < data.size(); i++) {
            View tagView = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_guanxi,
                    null);
            final TextView tv = (TextView) tagView.findViewById(R.id.tag_textview);
            TextView ageTv = (TextView) tagView.findViewById(R.id.age_text);
            final LinearLayout tagFl = (LinearLayout) tagView.findViewById(R.id.tag_ll);
            // Relationship codes 1 to 8 map to fixed labels; any other code leaves the label text
            // as it was inflated.
            if (data.get(i).getRelationship() == 1) {
                tv.setText("本人");
            }else if (data.get(i).getRelationship() == 2) {
                tv.setText("丈夫");
            }else if (data.get(i).getRelationship() == 3) {
                tv.setText("妻子");
            }else if (data.get(i).getRelationship() == 4) {
                tv.setText("父亲");
            }else if (data.get(i).getRelationship() == 5 ) {
                tv.setText("母亲");
            }else if (data.get(i).getRelationship() == 6) {
                tv.setText("儿子");
            }else if (data.get(i).getRelationship() == 7) {
                tv.setText("女儿");
            }else if (data.get(i).getRelationship() == 8 ) {
                tv.setText("其他");
            }
            ageTv.setText(data.get(i).getAge() + "");
            ageTv.setTextColor(getResources().getColor(R.color.ui_lib_999999));
            // Every tag starts in the unselected grey style; selection styling is applied only by
            // a click.
            tv.setTag(0);
            tv.setTextColor(getResources().getColor(R.color.ui_lib_999999));
            tagFl.setBackgroundResource(R.drawable.bg_white_shape20_person3);
            // Copied into a final local so each click listener remembers its own tag position.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks all members. The clicked position gets the indigo text and person4
                    // background and sets selectedMemberId; every other position is reset to grey,
                    // so at most one tag is highlighted. For example, clicking the second tag
                    // selects members.get(1) and greys out positions 0 and 2.
                    for (int j = 0; j < members.size(); j++) {
                        if (index == j) {
                            selectedMemberId = members.get(index).getMemberId();
                            name.get(index).setTextColor
                                    (getResources().getColor(R.color.ui_lib_common_indigo1));
                            age.get(index).setTextColor
                                    (getResources().getColor(R.color.ui_lib_common_indigo1));
                            ll.get(index).setBackgroundResource(R.drawable.bg_white_shape20_person4);
                        } else {
                            name.get(j).setTextColor
                                    (getResources().getColor(R.color.ui_lib_999999));
                            age.get(j).setTextColor
                                    (getResources().getColor(R.color.ui_lib_999999));
                            ll.get(j).setBackgroundResource(R.drawable.bg_white_shape20_person3);
                        }
                    }
                }
            });
            // Appended in the same order as the tag views, so name.get(i), age.get(i) and
            // ll.get(i) all match member i.
            name.add(tv);
            ll.add(tagFl);
            age.add(ageTv);
            tagLayout.addView(tagView);
        }
    }

    /**
     * 获取已上传的保单列表，决定是否显示<上传更多旧保单>的按钮
     */
    private void loadPastPolicies(){
        AgentApi.getPastPolicies(new ResponseCallback<SimpleJsonArkEntity<List<GetPastPoliciesEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String errorResponse) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonArkEntity<List<GetPastPoliciesEntity>> response) {
                // The button only changes when the code equals "0000" and a list is returned.
                // Otherwise, or on a network failure, it keeps its previous visibility.
                if(response.getCode().equals("0000")&& response.getList()!=null){
                    pastPolicies = response.getList();
                    if(pastPolicies.size()>0){
                        // Shown when at least one past policy exists, e.g. a list of 2 shows it
                        // and an empty list hides it.
                        moreButton.setVisibility(View.VISIBLE);
                    }else {
                        moreButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initTitleBar(){
        setTitleText("上传保单图片");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        photoImage = (ImageView) findViewById(R.id.img_upload_photo);
        photoImage.setOnClickListener(this);
        maskLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mask);
        uploadUpLayout = (LinearLayout) findViewById(R.id.ll_photo_upload_up);
        uploadUpLayout.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_add_policy_confirm);
        confirmButton.setOnClickListener(this);
        confirmText = confirmButton.getText();
        moreButton = (TextView) findViewById(R.id.tv_add_policy_more);
        moreButton.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.progress_textview);
        errorLayout = (LinearLayout) findViewById(R.id.ll_upload_error);
        deleteImage = (ImageView) findViewById(R.id.img_upload_delete);
        deleteImage.setOnClickListener(this);
        exampleImage = (ImageView) findViewById(R.id.img_add_policy_example);
        exampleImage.setOnClickListener(this);
        tagLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        noButton = (TextView) findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        tagLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        tagLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UploadPolicyPhotoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取家庭成员的信息
     */
    private void loadMembers(){
        AgentApi.getMembersInfo(new ResponseCallback<SimpleJsonArkEntity<List<MembersInfoEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<MembersInfoEntity>> response) {
                // Only a "0000" response with a non-null list replaces members and redraws the
                // tags.
                if(response.getCode().equals("0000")&& response.getList()!=null){
                    members = response.getList();
                    showMemberTags(tagLayout,members);
                    // A non-empty list restores the submit label. An empty list sets the
                    // information-confirm label, which onClick compares against to pick its
                    // branch, and shows tv_no.
                    if(members.size()>0){
                        confirmButton.setText(confirmText);
                        noButton.setVisibility(View.GONE);
                    }else {
                        confirmButton.setText("去完成信息确认");
                        noButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 提交保单
     * @param memberId 成员id
     * @param imageUrl 保单图片的网络图片地址
     */
    private void submitPolicy(String memberId,String imageUrl){
        // Builds the request body from the selected member id and the remote image URL set by the
        // upload callback.
        PolicyPhotoArkEntity entity = new PolicyPhotoArkEntity();
        entity.setImageUrl(imageUrl);
        entity.setMemberId(memberId);
        AgentApi.uploadPolicyPhoto(entity, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // On "0000" the user is told and taken to PolicyServiceIntroduceActivity1 with
                // FALSE. Other codes give no feedback; only a network failure shows a toast.
                if(response.getCode().equals("0000")){
                    showToast("保单提交成功");
                    PolicyServiceIntroduceActivity1.start(UploadPolicyPhotoActivity.this, Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Re-posts itself every PROGRESS_POLL_INTERVAL_MS while the current entity has neither its
     * success nor its fail flag set. The upload callbacks set one of those flags, which ends the
     * loop.
     */
    private void pollUploadProgress() {
        if (uploadFileEntity != null) {
            if (!uploadFileEntity.isUploadSuccess() && !uploadFileEntity.isUploadFail()) {
                // The progress key is the entity's current url plus "image"; during an upload that
                // url is the local path set in onActivityResult.
                int progress = ProgressTracker.getInstance().nextProgress(uploadFileEntity.getUrl() + "image");
                progressText.setText(progress + "%");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollUploadProgress();
                    }
                }, PROGRESS_POLL_INTERVAL_MS);
            }
        }
    }

    private void openPhotoSelector() {
        // Sends a media-scanner broadcast for the camera photo URI and opens the selector limited
        // to one image, but only when CameraHelper has a photo directory.
        if (CameraHelper.getInstance().getPhotoDir() != null) { // sd card available
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = CameraHelper.getInstance().getPhotoUri();
            media.setData(uri);
            sendBroadcast(media);

            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("max_image", 1);
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } else {
            showToast("没有读取sd卡权限");
        }
        // The capture listener is registered on every call, even when the selector was not opened.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if(cameraService.hasCamera()) {
                    showToast("打开相机");
                    Uri uri = cameraService.getPhotoUri();
                    String path = FileUtils2.getPathFromUri(UploadPolicyPhotoActivity.this, uri);
                    // The target file path is saved in preferences so the REQUEST_CAMERA branch of
                    // onActivityResult can find the file without relying on the returned Intent.
                    AppPreferences.getInstance().setTakePhotoPath(path);
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    // The camera writes the full image to this URI, the same one whose path was
                    // just stored.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    /**
     * Blank paths are ignored; nothing is shown or sent.
     */
    private void uploadImage(String imagePath) {
        if (StringUtil.isBlank(imagePath)) {
            return;
        }
        progressText.setVisibility(View.VISIBLE);
        // Clearing the previous URL makes the confirm button refuse to submit until this upload
        // succeeds.
        uploadedUrl = null;
        File file = new File(imagePath);
        uploadFile(file);
        // Polling starts after the upload request is issued; a new call replaces the previous
        // polling chain.
        mainHandler.removeCallbacksAndMessages(null);
        // Each upload gets one polling chain: the earlier queue is cleared before the new chain
        // starts.
        pollUploadProgress();
    }

    private void uploadFile(File file) {
        // The file is sent with the current time in milliseconds as a string. Both callbacks
        // update views directly.
        AgentApi.uploadArkFile(file, String.valueOf(System.currentTimeMillis()), new ResponseCallback<SimpleJsonArkEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                // Setting the fail flag ends polling; the error layout and mask appear and the
                // progress text is hidden.
                uploadFileEntity.setUploadFail(true);
                maskLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                uploadUpLayout.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<UploadFileEntity> response) {
                if (response.getCode().equals("0000")) {
                    showToast("上传成功");
                    // The remote URL replaces the local path in uploadFileEntity, so a later tap
                    // on the photo opens the uploaded image instead of the selector.
                    uploadedUrl = response.getData().getUrl();
                    uploadFileEntity.setUrl(uploadedUrl);
                    uploadFileEntity.setUploadSuccess(true);
                    maskLayout.setVisibility(View.GONE);
                    uploadUpLayout.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.GONE);
                } else {
                    // A non-"0000" response is handled the same way as a network failure.
                    uploadFileEntity.setUploadFail(true);
                    maskLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.GONE);
                    uploadUpLayout.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The path stored by the camera listener; a missing or empty file means
                        // nothing was captured, so no preview or upload happens.
                        String resultPath = AppPreferences.getInstance().getTakePhotoPath();
                        if (resultPath == null || FileUtils2.getFileSize(resultPath) <= 0) {
                            return;
                        }
                        // Glide is given a file URI. Both caches are skipped so the preview shows
                        // the file as it is on disk now.
                        String resultUri = "file://" + resultPath;
                        Glide.with(this).load(resultUri).diskCacheStrategy(DiskCacheStrategy.NONE).
                                skipMemoryCache(true).into(photoImage);
                        maskLayout.setVisibility(View.VISIBLE);

                        // A fresh entity clears the previous upload's success or fail flag;
                        // otherwise a leftover flag would stop polling at once.
                        uploadFileEntity = new UploadFileEntity();
                        uploadFileEntity.setUrl(resultPath);
                        uploadImage(resultPath);
                        break;
                }
                break;

            case REQUEST_PICK_PHOTO:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A missing Intent or an empty photo list ends handling with no change.
                        if (data == null) return;
                        List<PhotoItem> photos = (List<PhotoItem>) data.getSerializableExtra("photos");
                        if (photos == null || photos.isEmpty()) return;
                        // The selector was opened with max_image 1, so only the first item is
                        // used.
                        String path = photos.get(0).getOriginalPath();
                        String pathUri = "file://" + path;
                        Glide.with(this).load(pathUri).diskCacheStrategy(DiskCacheStrategy.NONE).
                                skipMemoryCache(true).into(photoImage);
                        maskLayout.setVisibility(View.VISIBLE);

                        // Same reset-then-upload order as the camera branch.
                        uploadFileEntity = new UploadFileEntity();
                        uploadFileEntity.setUrl(path);
                        uploadImage(path);
                        break;
                }
                break;

            default:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Permissions are requested first. The click then continues only if storage-read and
            // camera are already granted at this moment; otherwise it returns with no further
            // action.
            case R.id.img_upload_photo:
                //如果没有权限
                permissionHelper.requestPermissions(111, PERMISSIONS);
                //则返回
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){

                }else {
                    Log.d("aaaa", "onClick: 0000");
                    return;
                }

                Log.d("aaaa", "onClick: 000011111");
                MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                // An empty url means no photo was picked yet, so the selector opens. Otherwise the
                // image is shown large: the local path during upload, or the remote URL after
                // success.
                if (TextUtils.isEmpty(uploadFileEntity.getUrl())) {
                    openPhotoSelector();
                } else {
                    //  显示大图
                    InsurancePolicyImageActivity.start(this, uploadFileEntity.getUrl());
                }
                break;

            // The checks run in order: the information-confirm label, then the upload, then the
            // member choice, each returning before the next is checked.
            case R.id.tv_add_policy_confirm:
                //如果被保人数据为0则跳转
                if(confirmButton.getText().equals("去完成信息确认")){
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(AppConstants.INFO_CONFIRM_URL);
                    entity.setTitle("信息确认");
                    BrowserActivity.start2(this, entity);
                    return;
                }
                //如果没有上传图片
                if(TextUtils.isEmpty(uploadedUrl)){
                    showToast("请上传图片");
                    return;
                }
                //如果没有选择被保人标签
                if(TextUtils.isEmpty(selectedMemberId)){
                    showToast("请选择被保人角色");
                    return;
                }
                submitPolicy(selectedMemberId,uploadedUrl);
                break;

            // Resets the preview through Glide with the policy_photo_click drawable as fallback
            // and hides the delete icon.
            case R.id.img_upload_delete:
                Glide.with(this).load("").fallback(R.drawable.
                                policy_photo_click).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoImage);
                deleteImage.setVisibility(View.GONE);
                break;

            case R.id.img_add_policy_example:
                showExampleDialog();
                break;

            case R.id.tv_add_policy_more:
                Intent intent = new Intent(this,
                        UploadPolicyPhotoListActivity.class);
                startActivity(intent);
                break;
            // Same permission gate and analytics event as the photo tap, but this always opens the
            // selector.
            case R.id.ll_photo_upload_up:
                //如果没有权限
                permissionHelper.requestPermissions(111, PERMISSIONS);
                //则返回
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){

                }else {
                    Log.d("aaaa", "onClick: 0000");
                    return;
                }

                Log.d("aaaa", "onClick: 000011111");
                MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                openPhotoSelector();
                break;
            // Opens the same information-confirm page as the confirm button's empty-member branch.
            case R.id.tv_no: {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.INFO_CONFIRM_URL);
                entity.setTitle("信息确认");
                BrowserActivity.start2(this, entity);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_policy_photo);
        // PermissionHelper is created before any click can call requestPermissions. initViews runs
        // before the loads because their callbacks write to tagLayout, confirmButton and
        // moreButton.
        permissionHelper=new PermissionHelper(this);
        initTitleBar();
        initViews();
        loadMembers();
        loadPastPolicies();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission results are forwarded to PermissionHelper.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the tags and buttons after returning from the
        // information-confirm page or the policy list.
        loadMembers();
        loadPastPolicies();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending poll so pollUploadProgress does not run after the activity is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
