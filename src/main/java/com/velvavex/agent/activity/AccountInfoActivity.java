/*
 * Shows the signed-in agent's profile from the login cache and sends each tapped row to an editor,
 * the avatar picker, the WeChat binding request or a logout confirmation. refreshUserViews rereads
 * LoginCache on every onResume and on each local user-info refresh broadcast, so changes saved to
 * the cache while another screen was on top appear on return. Avatar changes go through the photo
 * selector or the camera, both under REQUEST_CODE, and onActivityResult hands the chosen path to
 * the crop screen. onCreate runs initViews before any refresh, because refreshUserViews writes
 * into the views it looks up.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.custom.HintsDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 账号信息界面
 */
public class AccountInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Shared by the photo selector and the camera capture; onActivityResult tells them apart by
     * whether the result Intent is null, not by this code.
     */
    private static final int REQUEST_CODE = 101;

    /**
     * Requested together on every avatar click. onClick then checks only READ_EXTERNAL_STORAGE and
     * CAMERA before it picks a photo, so WRITE_EXTERNAL_STORAGE being denied does not block it.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Created at the end of onCreate; it issues request 111 on avatar clicks and receives the
     * results forwarded from onRequestPermissionsResult.
     */
    private PermissionHelper permissionHelper;

    private LinearLayout nameLayout;                        // 姓名
    private TextView nameText;
    private LinearLayout phoneLayout;                       // 手机号码
    private TextView phoneText;
    private LinearLayout identityCardLayout;                // 身份证号码
    private TextView identityCardText;
    private LinearLayout emailLayout;                       // 邮箱
    private TextView emailText;
    private LinearLayout invitationCodeLayout;              // 邀请码
    private TextView invitationCodeText;
    private LinearLayout passwordLayout;                    // 密码
    private Button logoutButton;                           // 退出账号按钮
    private LoginInfoEntity userInfo;                       // 当前用户信息
    private ImageView headerImage;                          // 头像
    /**
     * Singleton taken in onCreate; the camera listener in pickPhoto and the camera branch of
     * onActivityResult both read it.
     */
    private CameraHelper cameraHelper;

    private TextView  weChatNicknameText;

    /**
     * Has no listener from initViews; refreshUserViews alone decides whether it is clickable,
     * depending on whether the cached user has a mktUserId.
     */
    private View bindWechatLayout;

    /**
     * Registered in onCreate for "com.velvavex.agent.BROADCAST_USERINFO_REFRESH", so edits made
     * on other screens are redrawn while this page stays open.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserViews();
        }
    };


    /**
     * 启动Activity
     */
    public static void start(Context c) {
        // Delegates to launch, so both entry points behave the same.
        launch(c);
    }

    public static void launch(Context c) {
        Intent intent = new Intent(c, AccountInfoActivity.class);
        // A non-Activity context such as the application has no task to start into, so NEW_TASK is
        // required there.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * Passes the local image path to the crop screen with 0 as its third argument; it is started
     * without a request code, so no crop result comes back to onActivityResult.
     */
    private void startCropImage(String img) {
        Intent intent = CropImageActivity.newIntent(this, img, 0);
        startActivity(intent);
    }

    private void loadCustomerInfo() {
        ResponseCallback callback = new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> response) {
                if (response != null && response.getResult() != null) {
                    response.getStatus();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String response) {
            }
        };
        AgentApi.getBaseCustomerInfo(callback);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("编辑个人资料");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void refreshUserViews() {
        // 从缓存中读取客户信息
        userInfo = LoginCache.getInstance().getLoginInfo();
        // With no cached login the refresh stops here, and every view keeps whatever it showed
        // before.
        if (userInfo == null) {
            return;
        }
        // 姓名
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            nameText.setText(userInfo.getNickName() == null ? "" : userInfo.getNickName());
        }
        // 手机号码
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            // Only the masked form from StringUtil.maskPhone is shown; ID card numbers below are
            // masked the same way.
            phoneText.setText(StringUtil.maskPhone(userInfo.getPhone()));
        }
        // 身份证号码
        if (!TextUtils.isEmpty(userInfo.getIdentCardNo())) {
            identityCardText.setText(StringUtil.maskIdCard(userInfo.getIdentCardNo()));
        }
        // 电子邮箱
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            emailText.setText(userInfo.getEmail());
        }
        // 邀请码
        if (!TextUtils.isEmpty(userInfo.getInviteCode())) {
            invitationCodeText.setText(userInfo.getInviteCode());
            // 已有邀请码时不再可编辑
            invitationCodeLayout.setOnClickListener(null);
        } else {
            // Without an invite code the row stays tappable; the listener is set again here in
            // case an earlier refresh removed it.
            invitationCodeLayout.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(userInfo.getImgUrl())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icons_head_default_consult)
                    .showImageForEmptyUri(R.drawable.icons_head_default_consult)
                    .showImageOnFail(R.drawable.icons_head_default_consult)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            // Universal Image Loader fetches the avatar asynchronously into headerImage with
            // ImageUtils.headDisplayOptions; an empty URL leaves the view unchanged.
            ImageLoader.getInstance().displayImage(userInfo.getImgUrl(), headerImage, ImageUtils.headDisplayOptions());
        }

        Log.d("abcd", "getIsBound-- " + userInfo.getIsBound() +  "----" + userInfo.getNickName());
        //已绑定微信时显示微信昵称，未绑定时可点击绑定
        if (!TextUtils.isEmpty(userInfo.getMktUserId())) {
            // Bound state is judged by mktUserId, and the text shown is the cached nickname, or
            // empty when that is null.
            weChatNicknameText.setText(userInfo.getNickName() != null ? userInfo.getNickName() : "");
            bindWechatLayout.setOnClickListener(null);

        } else {
            // Unbound users can tap to start binding; the listener is restored on each refresh
            // because a bound refresh clears it.
            bindWechatLayout.setOnClickListener(this);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();                                                   // 标题栏
        // 姓名
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        nameLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        // 手机号码
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_number);
        phoneLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone_number);
        // 身份证号码
        identityCardLayout = (LinearLayout) findViewById(R.id.ll_identity_card);
        identityCardLayout.setOnClickListener(this);
        identityCardText = (TextView) findViewById(R.id.tv_identity_card);
        // 电子邮箱
        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        emailLayout.setOnClickListener(this);
        // 邀请码
        invitationCodeLayout = (LinearLayout) findViewById(R.id.invitationcodenew_layout);
        // Set unconditionally here; refreshUserViews later clears it when an invite code exists.
        invitationCodeLayout.setOnClickListener(this);
        emailText = (TextView) findViewById(R.id.tv_email);
        invitationCodeText = (TextView) findViewById(R.id.invitationcodenew);
        // 密码
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        passwordLayout.setOnClickListener(this);
        // 退出登录按钮
        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        // 退出账号
        findViewById(R.id.ll_logout).setOnClickListener(this);
        //头像
        findViewById(R.id.ll_header_image).setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.iv_header_image);

        bindWechatLayout = findViewById(R.id.bind_wechat_layout);

        weChatNicknameText = (TextView) findViewById(R.id.weChat_nickname);

    }

    /**
     * Opens the photo selector limited to one image and registers a camera listener on
     * PhotoSelectorActivity, so the selector's camera entry starts capture from this screen.
     */
    private void pickPhoto() {
        // 准备图片选择器的intent
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, REQUEST_CODE);
        // The listener is stored statically on PhotoSelectorActivity and its anonymous class holds
        // this Activity, so onDestroy sets it back to null.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                // 启动拍照
                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");

                    // With EXTRA_OUTPUT set, the camera app writes the photo to this URI;
                    // onActivityResult then relies on getLastImagePath when no Intent comes back.
                    Uri imgUri = cameraHelper.getOutputMediaUri();

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    // Started from this Activity with the same REQUEST_CODE, so both the selector
                    // and the camera results land in onActivityResult below.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. A non-null Intent is read as a
        // selector result and a null one as a camera capture; either way only one path goes on to
        // cropping.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // 图片选择器返回的
                ArrayList<PhotoItem> photoItem = (ArrayList<PhotoItem>) data.getSerializableExtra("photos");
                // A missing or empty photos list ends here without cropping; only the first item
                // is used.
                if (photoItem != null && photoItem.size() > 0) {
                    String imageUri = photoItem.get(0).getOriginalPath();
                    startCropImage(imageUri);
                }
            } else {
                // 相机拍照返回的
                if (!TextUtils.isEmpty(cameraHelper.getLastImagePath())) {
                    startCropImage(cameraHelper.getLastImagePath());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The request is fired on every avatar click, even when permissions are already granted.
        // If either required permission is missing, that click does nothing else, and the user has
        // to tap again after granting. Other rows need no permission.
        if (view.getId() == R.id.ll_header_image) {
            permissionHelper.requestPermissions(111,PERMISSIONS);
        }

        if (view.getId() != R.id.ll_header_image ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {

            Log.d("aaaa", "onClick: 000011111");

            switch (view.getId()) {
                case R.id.ll_name:                                  // 姓名
                    // Each editable field row passes its own code to AccountInfoResetActivity: 1
                    // name, 2 phone, 3 ID card, 4 email, 5 invite code.
                    AccountInfoResetActivity.start(this, 1);
                    break;
                case R.id.ll_phone_number:                          // 手机号码
                    AccountInfoResetActivity.start(this, 2);
                    break;
                case R.id.ll_identity_card:                         // 身份证号码
                    AccountInfoResetActivity.start(this, 3);
                    break;
                case R.id.ll_email:                                 // 电子邮箱
                    AccountInfoResetActivity.start(this, 4);
                    break;
                case R.id.invitationcodenew_layout:                  // 邀请码
                    AccountInfoResetActivity.start(this, 5);
                    break;
                case R.id.ll_password:                              // 密码
                    MsgCodeChongActivity.start(this);
                    break;
                case R.id.ll_logout:                               // 退出账号

                    // Nothing changes until the positive button is pressed; the dialog is final so
                    // the listener below can dismiss it.
                    final HintsDialog dialog = new HintsDialog(this, "退出后将无法使用全部功能，确定要退出账号吗？");

                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The server logout is fired without waiting: both callbacks are
                            // empty, and the local cleanup below runs at once whatever the
                            // outcome.
                            AgentApi.logoutRemote(new ResponseCallback<SimpleJsonEntity<String>>() {
                                @Override
                                public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

                                }

                                @Override
                                public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {

                                }
                            });
                            LoginCache.getInstance().clearPassword();
                            //退出登录账号
                            showToast("已退出账号");
                            dialog.dismiss();
                            // Tells other local receivers of "com.velvavex.agent.LOGOUT" that the
                            // session ended.
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.LOGOUT"));
                            logoutButton.setVisibility(View.GONE);

                            // finish only schedules the close, so the remaining steps still run in
                            // this click: user type reset to 0, IM logout, and account and token
                            // emptied.
                            finish();

                            AppPreferences appPreferences = AppPreferences.getInstance();

                            appPreferences.setUserType(0);


                            ImService.getInstance(AccountInfoActivity.this).logout2();

                            // Account and token are cleared both in AppPreferences and in
                            // LoginCache.
                            AppPreferences.getInstance().setUserAccount("");
                            AppPreferences.getInstance().setUserToken("");
                            LoginCache.getInstance().saveToken("");

                        }
                    });
                    dialog.show();
                    break;
                case R.id.ll_header_image:
                    // Logged-out users are sent to a login screen instead of the picker.
                    if (LoginCache.getInstance().isLoggedIn()) {
                        pickPhoto();
                    } else {
                        MsgCodeLoginActivity.start8(this);
                    }
                    break;
                case R.id.bind_wechat_layout:
                    // Sends the bind request and then asks the server for base customer info; the
                    // row only shows a bound state once the cache changes and refreshUserViews
                    // runs again.
                    WeChatShare.getInstance().sendAuthRequest();

                    loadCustomerInfo();
                    break;
                default:
                    break;
            }
        } else {
            Log.d("aaaa", "onClick: 0000");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);

        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as this
        // screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_USERINFO_REFRESH");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);

        cameraHelper = CameraHelper.getInstance();
        initViews();

        permissionHelper = new PermissionHelper(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made while this screen lived: the local receiver and the
        // static camera listener set in pickPhoto.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result to the helper, including request code 111 from the avatar click.
        permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the cache each time the screen returns to the foreground.
        refreshUserViews();
    }

}
