/*
 * Runs a two-step form: identity details with front and back ID card photos, then bank card
 * binding, both sent together in one final request. onCreate loads any saved info from the server
 * into authInfo and fills the fields. Photos picked in the selector or taken with the camera
 * return through onActivityResult to showPhoto, which stores the local path and shows a preview.
 * uploadImage first asks the server about the image digest and otherwise falls back to
 * uploadIdImage; both record the server URL in frontUrl or backUrl and switch to the bank card
 * tab. The confirm button runs validateAll, which may start pending uploads, and then submitAuth.
 * Request code 100 means the front photo and 200 the back throughout.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.AutonyBankCardConfirmEntity;
import com.velvavex.agent.entity.AutonyBankCardGetInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.NameInputFilter;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 实名认证-绑定银行卡Activity
 */
public class AutonymBankCardActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout bankcardParent;
    private LinearLayout bankcardTitleLayout;// 绑定银行卡标题
    // 步骤标题
    private TextView autonyTitleIcon, autonyTitle, bankcardTitleIcon, bankcardTitle;
    private ScrollView scrollAutony, scrollBankcard;
    // 实名认证底部
    private TextView tvAutonyBottom;
    // 信息填写
    private EditText etAutonyName, etAutonyCardNum;// 填写信息
    private ImageView ivIdFront, ivIdBack;// 身份证图片
    // 绑定银行卡
    private EditText etCardUserName, etCardIdCard, etCardNo, etBranch, etCardPhone, etAuthCode;
    private TextView tvBankName, tvGetCode;
    private ImageView ivAgreement;
    // 绑定银行卡底部
    private LinearLayout bankcardBottom;

    /**
     * Server copy of saved user and bank info, stored by loadAuthInfo on success and null until
     * then; the photo checks in validateAll and onClick run only when it and its user info are
     * non-null, and submitAuth falls back to its photo URLs.
     */
    private AutonyBankCardGetInfoEntity authInfo;

    private String cardCode;// 绑定的卡code
    /**
     * Toggled by the agreement icon in onClick; validateAll refuses to submit while it is false.
     */
    private boolean agreed = false;
    /**
     * Seconds left on the SMS resend button, shared with the runnable built in startCountdown,
     * which sets it back to 60 when the run ends.
     */
    private int countdown = 60;
    /**
     * Carries the countdown ticks; onDestroy removes everything posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Built on the first call to showBankListPopup and reused by later calls.
     */
    private PopupWindow bankListPopup;
    /**
     * The list rows come from this array in order, so the item click reads the chosen name back by
     * its position.
     */
    private String[] bankNames = new String[]{"中国工商银行", "中国农业银行", "中国建设银行", "中国银行",
            "中国邮政储蓄银行", "交通银行", "招商银行", "民生银行", "中信银行", "光大银行", "兴业银行",
            "华夏银行", "平安银行", "北京银行", "上海银行", "浙商银行", "上海浦东发展银行", "广东发展银行"};

    private CameraHelper cameraHelper;
    /**
     * Written only by showPhoto once a photo path is found; validateAll and the identity button
     * need these when the server has no usable URL for that side.
     */
    private String frontPath, backPath;// 身份证照片路径，身份证正面是100，身份证背面是200
    private static final String TAG = "AutonymBankCardActivity";
    /**
     * File path the camera was told to write to for request 100; showPhoto falls back to it when
     * the result intent has no extras.
     */
    private String tempFrontPath;
    private String tempBackPath;

    /**
     * Ticks once a second on the main handler. Worked through: the first tick at 1 s shows "59",
     * the tick at 59 s shows "1", and the tick at 60 s resets countdown to 60 and re-enables the
     * button. The button is disabled as soon as the countdown starts.
     */
    private void startCountdown(final TextView btn) {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(countdown>1){
                    countdown--;
                    btn.setText(countdown+"秒后重发");
                    // Posting this same runnable again keeps one chain of ticks that ends on its
                    // own when countdown reaches 1.
                    handler.postDelayed(this,1000);
                    btn.setEnabled(false);
                }else{
                    countdown=60;
                    btn.setEnabled(true);
                    btn.setText("重发验证码");
                }
            }
        };
        btn.setEnabled(false);
        handler.postDelayed(runnable,1000);
    }

    /**
     * 填写信息的方法
     * @param entity
     */
    private void fillInfo(AutonyBankCardGetInfoEntity entity){
        // A field is written only when the server gives a non-null value, so otherwise the field
        // keeps its earlier text, for example the login phone set in initViews.
        if(entity.getUserInfo()!=null){
            if(entity.getUserInfo().getName()!=null){
                etAutonyName.setText(entity.getUserInfo().getName());
            }
            if(entity.getUserInfo().getIdCard()!=null){
                etAutonyCardNum.setText(entity.getUserInfo().getIdCard());
            }
            if (entity.getUserInfo().getIdFrontUrl()!=null && !entity.getUserInfo().getIdFrontUrl().isEmpty()){
                // Disk and memory caching are turned off, so Glide requests the image at this URL
                // again rather than showing a cached copy.
                Glide.with(this)
                        .load(entity.getUserInfo().getIdFrontUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(ivIdFront);
            }
            if (entity.getUserInfo().getIdBackUrl()!=null && !entity.getUserInfo().getIdBackUrl().isEmpty()){
                Glide.with(this)
                        .load(entity.getUserInfo().getIdBackUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(ivIdBack);
            }
        }

        if(entity.getBankInfo()!=null){
            if(entity.getBankInfo().getCardUserName()!=null){
                etCardUserName.setText(entity.getBankInfo().getCardUserName());
            }
            if(entity.getBankInfo().getIdCard()!=null){
                etCardIdCard.setText(entity.getBankInfo().getIdCard());
            }
            if(entity.getBankInfo().getBankName()!=null){
                tvBankName.setText(entity.getBankInfo().getBankName());
            }
            if(entity.getBankInfo().getCardNo()!=null){
                etCardNo.setText(entity.getBankInfo().getCardNo());
            }
            if(entity.getBankInfo().getDotName()!=null){
                etBranch.setText(entity.getBankInfo().getDotName());
            }
            if(entity.getBankInfo().getCardPhone()!=null){
                etCardPhone.setText(entity.getBankInfo().getCardPhone());
            }
            // Only the code is stored; no view shows it.
            if(entity.getBankInfo().getCardCode()!=null){
                cardCode=entity.getBankInfo().getCardCode();
            }
        }
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        setTitleText("实名认证");
        // The back button goes through onBackPressed, so it acts like the system back key.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 加载实名认证信息的方法
     */
    private void loadAuthInfo() {
        // The loading dialog is closed in both callbacks below.
        showLoadingDialog();
        AgentApi.getAutonyBankCardInfo(new ResponseCallback<SimpleJsonEntity<AutonyBankCardGetInfoEntity>>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                // On failure authInfo stays null, so the photo checks that depend on it are
                // skipped later.
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<AutonyBankCardGetInfoEntity> entity) {
                // Status 1 with a result means success. Any other status shows the message; a null body is ignored.
                dismissLoadingDialog();
                if(entity==null){return;}
                // Status 1 with a null result leaves the form unchanged.
                if(entity.getStatus()==1&&entity.getResult()!=null){
                    authInfo=entity.getResult();
                    fillInfo(authInfo);
                }else if(entity.getStatus()!=1){
                    showToast(entity.getMessage());
                }
            }

        });
    }

    private void initViews() {
        bankcardParent = (RelativeLayout) findViewById(R.id.rl_autony_bankcard_parent);
        View autonyTitleView = findViewById(R.id.ll_autony_title);
        autonyTitleView.setOnClickListener(this);
        // This layout gets its click listener only in showBankCardTab, so the bank card tab can't
        // be opened by tapping until a photo step has switched to it.
        bankcardTitleLayout = (LinearLayout) findViewById(R.id.ll_bankcard_title);
        autonyTitleIcon = (TextView) findViewById(R.id.tv_autony_title_icon);
        autonyTitle = (TextView) findViewById(R.id.tv_autony_title);
        bankcardTitleIcon = (TextView) findViewById(R.id.tv_bankcard_title_icon);
        bankcardTitle = (TextView) findViewById(R.id.tv_bankcard_title);
        scrollAutony = (ScrollView) findViewById(R.id.scrollView_autony);
        TextView tv = (TextView) findViewById(R.id.tv_autony_1);
        etAutonyName = (EditText) findViewById(R.id.et_autony_name);
        tv.setText("填写信息&上传身份证照片");
        etAutonyCardNum = (EditText) findViewById(R.id.et_autony_cardnum);
        findViewById(R.id.img_autony_upload_button1).setOnClickListener(this);
        findViewById(R.id.img_autony_upload_button2).setOnClickListener(this);
        ivIdFront = (ImageView) findViewById(R.id.img_autony_car1);
        ivIdBack = (ImageView) findViewById(R.id.img_autony_car2);
        scrollBankcard = (ScrollView) findViewById(R.id.scrollView_bankcard);
        etCardUserName = (EditText) findViewById(R.id.et_bankcard_name);
        etCardIdCard = (EditText) findViewById(R.id.et_bankcard_cardnum);
        tvBankName = (TextView) findViewById(R.id.tv_bankcard_bank);
        findViewById(R.id.ll_bankcard_bank).setOnClickListener(this);
        etCardNo = (EditText) findViewById(R.id.et_bankcard_banknum);
        etBranch = (EditText) findViewById(R.id.et_bankcard_branch);
        etCardPhone = (EditText) findViewById(R.id.et_bankcard_phone);
        // Prefilled with the logged-in user's phone; fillInfo replaces it if the server's bank
        // info has a card phone.
        etCardPhone.setText(LoginCache.getInstance().getLoginInfo().getPhone());
        etAuthCode = (EditText) findViewById(R.id.et_bankcard_code);
        tvGetCode = (TextView) findViewById(R.id.tv_bankcard_code);
        tvGetCode.setOnClickListener(this);
        tvAutonyBottom = (TextView) findViewById(R.id.tv_autony_bottom);
        tvAutonyBottom.setOnClickListener(this);
        bankcardBottom = (LinearLayout) findViewById(R.id.ll_bankcard_bottom);
        ivAgreement = (ImageView) findViewById(R.id.img_bankcard_bottom_gou);
        ivAgreement.setOnClickListener(this);
        findViewById(R.id.tv_bankcard_contract).setOnClickListener(this);
        findViewById(R.id.tv_bankcard_confirm).setOnClickListener(this);
        // 限制姓名输入框50个字符长度
        etAutonyName.setFilters(new InputFilter[]{new NameInputFilter(50, 50)});
        // 限制持卡人姓名输入框50个字符长度
        etCardUserName.setFilters(new InputFilter[]{new NameInputFilter(50, 50)});
    }

    /**
     * 启动方式
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AutonymBankCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * 隐藏信息填写，显示绑定银行卡的方法
     */
    private void showBankCardTab(){
        // From here on the bank card title is clickable. The steps after it match the
        // ll_bankcard_title case in onClick, so a change to one should be made in the other too.
        bankcardTitleLayout.setOnClickListener(this);
        setTitleText("绑定银行卡");
        autonyTitleIcon.setBackgroundResource(R.drawable.bg_gray_shape_oval);
        autonyTitle.setTextColor(Color.parseColor("#999999"));
        bankcardTitleIcon.setBackgroundResource(R.drawable.bg_blue_shape_oval);
        bankcardTitle.setTextColor(Color.parseColor("#666666"));
        scrollAutony.setVisibility(View.GONE);
        scrollBankcard.setVisibility(View.VISIBLE);
        tvAutonyBottom.setVisibility(View.GONE);
        bankcardBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 上传身份证照片的方法
     * @param inputStream
     * @param path
     * @param imageType
     */
    private void uploadIdImage(final ByteArrayInputStream inputStream, final String path, final int imageType){
        // Sends the JPEG bytes prepared by uploadImage; the loading dialog is closed on failure
        // and on the error branch below.
        AgentApi.uploadFile(inputStream, path, 2, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                Log.e("AutonymBankCardActivity", "realUploadImage: " + responseString, throwable);
                showToast("上传身份证失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("AutonymBankCardActivity", "realUploadImage: " + e.getMessage(), e);
                    }
                }

                // A null body, a status other than 1, or a null result all count as failure, and
                // the form stays on its current tab.
                if (response == null || response.getStatus() != 1 || response.getResult() == null) {
                    dismissLoadingDialog();
                    showToast("上传身份证失败，请稍后重试");
                    return;
                }

                // imageType decides which URL field takes the result; any other value stores
                // nothing but still switches the tab.
                if(imageType==100){
                    frontUrl=response.getResult().getUrl();
                }else if(imageType==200){
                    backUrl=response.getResult().getUrl();
                }

                // Runs once for each finished upload, so when both photos upload the tab switch
                // happens twice.
                showBankCardTab();
            }
        });
    }

    private String frontUrl, backUrl;

    /**
     * 发送短信验证码的方法
     */
    private void sendSmsCode(final TextView btn){
        if(!PhoneInfoUtils.isNetworkConnected()){
            showToast("网络不可用，请检查网络连接");
            return;
        }
        // Only the length is checked, so any 11-character text passes; for example a 10-digit
        // number is rejected here.
        if(etCardPhone.getText().toString().length()!=11){
            showToast("手机号格式不正确");
            return;
        }
        // The button is disabled before the request so repeated taps can't send again; it is
        // enabled again on failure or a status other than 1, and on success startCountdown keeps
        // it disabled until the countdown ends.
        btn.setEnabled(false);
        AgentApi.sendVerifyCode(etCardPhone.getText().toString(), new ResponseCallback<SimpleJsonEntity<String>>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                btn.setEnabled(true);
                // Shows the exception's own message as the toast text.
                showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    showToast("验证码已发送");
                    startCountdown(btn);
                } else {
                    btn.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }

        });
    }

    /**
     * 显示选择或拍摄的照片的方法
     */
    private void showPhoto(Intent data, ImageView imageView, boolean isFront) {
        // The path is found in one of two ways. A selector result carries a "photos" list, and its
        // first item's original path is used, since openPhotoSelector allows only one image. A
        // camera result carries no extras, so the temp path recorded before the camera started is
        // used, but only if that file has a size above zero.
        String path = "";
        if (isFront) {
            if(data!=null && data.getExtras()!=null){
                List<PhotoModel> photoItems = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photoItems != null && !photoItems.isEmpty()) {
                    path = photoItems.get(0).getOriginalPath();
                }
            }else{
                // An empty temp path or a zero-size file leaves path empty, so nothing below
                // changes.
                if(TextUtils.isEmpty(tempFrontPath)||(FileUtils2.getFileSize(tempFrontPath))<=0){
                }else{
                    path=tempFrontPath;
                }
            }

            Log.d("abcdef", "showPhoto: "+path);
            // With no path, the previous frontPath and preview stay as they were.
            if (TextUtils.isEmpty(path)) {// 没有照片
            } else {
                // Stored before decoding so that validateAll and the identity button use this new
                // photo.
                frontPath = path;
                // The image is decoded at a reduced size, turned upright using its EXIF data, and
                // encoded to PNG bytes for the preview only; the upload later decodes the file
                // again in uploadImage.
                Bitmap bitmap = ImageUtils.decodeScaledFile(path, 494, 320);
                Bitmap scaledBitmap = ImageUtils.rotateByExif(path, bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] picBytes = baos.toByteArray();
                Glide.with(this)
                        .load(picBytes)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(imageView);
            }
        } else {
            // Same steps as the front branch, using tempBackPath and storing into backPath.
            if(data!=null && data.getExtras()!=null){
                List<PhotoModel> photoItems = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photoItems != null && !photoItems.isEmpty()) {
                    path = photoItems.get(0).getOriginalPath();
                }
            }else{
                if(TextUtils.isEmpty(tempBackPath)||FileUtils2.getFileSize(tempBackPath)<=0){
                }else{
                    path=tempBackPath;
                }
            }

            if (TextUtils.isEmpty(path)) {// 没有照片
            } else {
                backPath = path;
                Bitmap bitmap = ImageUtils.decodeScaledFile(path, 494, 320);
                Bitmap scaledBitmap = ImageUtils.rotateByExif(path, bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] picBytes = baos.toByteArray();
                Glide.with(this)
                        .load(picBytes)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(imageView);
            }
        }
    }

    /**
     * 弹出预览通过照片的List
     * @param list
     * @param position
     */
    private void openPhotoPreview(ArrayList<PhotoModel> list, int position) {
        // Passes the list under the same "photos" key that showPhoto reads from selector results,
        // with the starting position.
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", list);
        startActivity(intent);
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole window: showBankListPopup sets 0.5 while the list is
        // open, and passing 1 restores it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * 银行列表popup
     */
    private void showBankListPopup() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The view, adapter and listeners are set up only once; later calls just show the same
        // popup again.
        if (bankListPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popupwindow_bank_list, null);
            view.measure(0, 0);
            bankListPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.img_pop_bank_list_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Alpha is reset here as well as in the dismiss listener set below.
                    bankListPopup.dismiss();
                    setWindowAlpha(1);
                }
            });

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bankNames);
            ListView listView = (ListView) view.findViewById(R.id.lv_pop_bank_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 点击列表项的时候
                    tvBankName.setText(bankNames[position]);
                    // Dismissing runs the dismiss listener, which restores the window alpha.
                    bankListPopup.dismiss();
                }

            });
        }
        // These settings run on every call; each new dismiss listener replaces the one set on the
        // previous call.
        setWindowAlpha(0.5f);
        bankListPopup.setFocusable(true);
        bankListPopup.setOutsideTouchable(false);
        bankListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        bankListPopup.setAnimationStyle(R.style.take_photo_anim);
        // Anchored below titleView, a field of the base activity.
        bankListPopup.showAsDropDown(titleView, Gravity.BOTTOM,0,0);
    }

    /**
     * 打开照片选择，可从中拍照的方法
     *
     * @param requestCode
     */
    private void openPhotoSelector(final int requestCode) {
        Intent selectorIntent = new Intent(this, PhotoSelectorActivity.class);
        // Limits the selector to one image, which is why showPhoto reads only the first item.
        selectorIntent.putExtra("max_image", 1);
        startActivityForResult(selectorIntent, requestCode);
        // The listener is static on the selector class, so each call replaces the previous one; it
        // captures requestCode so a camera shot goes to the right side, and onDestroy clears it.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {


            @Override
            public void onCameraCapture() {
                // Without a camera only the toast is shown and the selector stays open.
                if(cameraHelper.hasCamera()){
                    showToast("打开相机");
                }else{
                    showToast("本设备无照相功能");
                    return;
                }

                Uri imageFileUri = cameraHelper.getImageUri();

                if (requestCode == 100) {
                    // The camera writes to the EXTRA_OUTPUT location and returns no extras, so
                    // showPhoto can only find the photo through this saved path.
                    tempFrontPath = cameraHelper.getImagePath();
                } else if (requestCode == 200) {
                    tempBackPath = cameraHelper.getImagePath();
                }

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // Started from this activity with the same request code, so the camera result
                // reaches onActivityResult just as a selector result does.
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * 提交实名认证和银行卡信息。
     */
    private void submitAuth(){
        // The request reuses the entity type that loadAuthInfo receives, filled from the current
        // field values.
        AutonyBankCardGetInfoEntity request = new AutonyBankCardGetInfoEntity();
        AutonyBankCardGetInfoEntity.UserInfoBean userInfoBean = new AutonyBankCardGetInfoEntity.UserInfoBean();
        userInfoBean.setName(etAutonyName.getText().toString());
        userInfoBean.setIdCard(etAutonyCardNum.getText().toString());
        // URL choice for each side: a URL uploaded in this session comes first, then the URL the
        // server already had; if neither exists the field is left unset.
        if(TextUtils.isEmpty(frontUrl)){
            if(authInfo!=null && authInfo.getUserInfo()!=null && authInfo.getUserInfo().getIdFrontUrl()!=null){
                userInfoBean.setIdFrontUrl(authInfo.getUserInfo().getIdFrontUrl());
            }
        }else{
            userInfoBean.setIdFrontUrl(frontUrl);
        }
        if(TextUtils.isEmpty(backUrl)){
            if(authInfo!=null && authInfo.getUserInfo()!=null && authInfo.getUserInfo().getIdBackUrl()!=null){
                userInfoBean.setIdBackUrl(authInfo.getUserInfo().getIdBackUrl());
            }
        }else{
            userInfoBean.setIdBackUrl(backUrl);
        }

        AutonyBankCardGetInfoEntity.BankInfoBean bankInfoBean = new AutonyBankCardGetInfoEntity.BankInfoBean();
        bankInfoBean.setCardUserName(etCardUserName.getText().toString());
        bankInfoBean.setIdCard(etCardIdCard.getText().toString());
        // The bank name comes from the text view, whether the user picked it from the popup or
        // fillInfo set it from the server.
        bankInfoBean.setBankName(tvBankName.getText().toString());
        bankInfoBean.setCardNo(etCardNo.getText().toString());
        bankInfoBean.setDotName(etBranch.getText().toString());
        // The card phone sent is the one entered in the card phone field.
        bankInfoBean.setCardPhone(etCardPhone.getText().toString());
        bankInfoBean.setAuthCode(etAuthCode.getText().toString());

        request.setUserInfo(userInfoBean);
        request.setBankInfo(bankInfoBean);
        AgentApi.confirmAutonyBankCard(request, new ResponseCallback<SimpleJsonEntity<AutonyBankCardConfirmEntity>>() {

            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<AutonyBankCardConfirmEntity> response) {
                // Success means status 1 with a valid result: the success screen opens and this
                // activity closes. Status 1 with an invalid result shows the result's message; any
                // other status shows the top-level message when there is one.
                if (response != null && response.getStatus() == 1) {

                    if(response.getResult()!=null && response.getResult().isValid()){
                        AutonymBankCardSuccessActivity.start(AutonymBankCardActivity.this);
                        AutonymBankCardActivity.this.finish();
                    }else if(response.getResult()!=null){
                        showToast(response.getResult().getMessage());
                    }
                } else {
                    if (response != null && response.getMessage() != null) {
                        showToast(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, String raw) {
                // Shows the raw response text from the failure callback.
                showToast(raw);
            }

        });
    }

    /**
     * 先按图片摘要查询服务器，查询失败或状态不为0时再上传图片
     */
    private void uploadImage(final String path, final int imageType){
        // Decodes the file for display, turns it upright by EXIF, and compresses it to JPEG at
        // quality 75 in memory.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        Bitmap bitmap= ImageUtils.decodeFileForDisplay(path);
        Bitmap scaledBitmap= ImageUtils.rotateByExif(path,bitmap);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bao);
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(bao.toByteArray());
        // Both bitmaps are recycled after their bytes are copied into the stream; nothing reads
        // them afterwards.
        ImageUtils.recycleBitmap(bitmap);
        ImageUtils.recycleBitmap(scaledBitmap);
        // Reading the stream to compute the digest moves it to the end, which is why every upload
        // path below calls reset() first; a new ByteArrayInputStream resets to position 0.
        String md5 = FileUtils2.getMd5(inputStream);
        AgentApi.checkImageExists(md5, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, String raw) {
                inputStream.reset();
                uploadIdImage(inputStream, path, imageType);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response == null) {
                    inputStream.reset();
                    uploadIdImage(inputStream, path, imageType);
                    return;
                }
                // Status 0 means the server already has this image and returns its URL as the
                // result, so no upload happens; a failed request, a null body or any other status
                // leads to a full upload.
                if (response.getStatus() != 0) {
                    inputStream.reset();
                    uploadIdImage(inputStream, path, imageType);
                } else {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("AutonymBankCardActivity", "uploadImage: "+e.getMessage(), e);
                    }
                    // Same mapping as in uploadIdImage: 100 goes to frontUrl and 200 to backUrl.
                    if(imageType==100){
                        frontUrl=response.getResult();
                    }else if(imageType==200){
                        backUrl=response.getResult();
                    }
                    showBankCardTab();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the selector and the camera report back with 100 or 200; a cancelled result leaves
        // the earlier photo in place.
        if (resultCode == RESULT_OK && requestCode == 100) {
            showPhoto(data, ivIdFront,true);
        } else if (resultCode == RESULT_OK && requestCode == 200) {
            showPhoto(data, ivIdBack,false);
        }
    }

    /**
     * 验证3个填写信息的方法，验证通过返回true。
     */
    private boolean validateIdentity(){
        // The name must be at least 2 characters; for example "A" fails with the same message as
        // an empty name.
        if(TextUtils.isEmpty(etAutonyName.getText().toString())){
            showToast("请输入您的真实姓名");
            return false;
        }
        if (etAutonyName.getText().toString().length() < 2) {
            showToast("请输入您的真实姓名");
            return false;
        }
        if(TextUtils.isEmpty(etAutonyCardNum.getText().toString())){
            showToast("请输入您的身份证号码");
            return false;
        }
        // The number must also pass IdCardUtil's format check, not just be non-empty.
        if (!IdCardUtil.isValidIdFormat(etAutonyCardNum.getText().toString())) {
            showToast("请输入有效的身份证号码");
            return false;
        }

        return true;
    }

    /**
     * 验证所有填写信息的方法，验证通过返回true。
     * @return
     */
    private boolean validateAll(){
        // When identity checks fail, validation stops and returns false.
        // A server URL that is null or empty needs a local photo. One not yet uploaded in this
        // session is uploaded here, and validation stops until it is, since submitAuth reads
        // frontUrl/backUrl.
        boolean uploading = false;
        if(validateIdentity()){
            // Per side: a non-empty server URL needs nothing more. A null or empty one needs a
            // local photo, and an upload starts if none was stored in this session. The back side
            // below follows the same rules.
            if (authInfo != null && authInfo.getUserInfo() != null) {
                if (authInfo.getUserInfo().getIdFrontUrl() != null) {
                    if (authInfo.getUserInfo().getIdFrontUrl().isEmpty()) { // 要重传身份证
                        if (TextUtils.isEmpty(frontPath)) {
                            showToast("请上传身份证头像页");
                            return false;
                        }else if (TextUtils.isEmpty(frontUrl)) {
                            uploadImage(frontPath, 100);
                            uploading = true;
                        }
                    }
                } else { // 要重传身份证
                    if (TextUtils.isEmpty(frontPath)) {
                        showToast("请上传身份证头像页");
                        return false;
                    }else if (TextUtils.isEmpty(frontUrl)) {
                        uploadImage(frontPath, 100);
                        uploading = true;
                    }
                }
            }
            if (authInfo != null && authInfo.getUserInfo() != null) {
                if (authInfo.getUserInfo().getIdBackUrl() != null) {
                    if (authInfo.getUserInfo().getIdBackUrl().isEmpty()) { // 要重传身份证
                        if (TextUtils.isEmpty(backPath)) {
                            showToast("请上传身份证国徽页");
                            return false;
                        }else if (TextUtils.isEmpty(backUrl)) {
                            uploadImage(backPath, 200);
                            uploading = true;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(backPath)) {// 要重传身份证
                        showToast("请上传身份证国徽页");
                        return false;
                    }else if (TextUtils.isEmpty(backUrl)) {
                        uploadImage(backPath, 200);
                        uploading = true;
                    }
                }
            }
            // Both uploads can start in one pass; the return stops submission, so the user taps
            // confirm again after the uploads finish.
            if (uploading) {
                showToast("身份证照片上传中，请稍后提交");
                return false;
            }
        } else {
            return false;
        }
        if (TextUtils.isEmpty(etCardUserName.getText().toString())) {
            showToast("请输入持卡人的姓名");
            return false;
        }
        if (TextUtils.isEmpty(etCardIdCard.getText().toString())) {
            showToast("请输入持卡人的身份证");
            return false;
        }
        if (!IdCardUtil.isValidIdFormat(etCardIdCard.getText().toString())) {
            showToast("请输入有效的身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(tvBankName.getText().toString())) {
            showToast("请选择开户银行");
            return false;
        }
        if (TextUtils.isEmpty(etCardNo.getText().toString())) {
            showToast("请输入银行卡号");
            return false;
        }
        // The card number length must be between 12 and 25 inclusive; a 16-digit number passes, an
        // 11-digit one fails.
        if (etCardNo.getText().toString().length() < 12
                || etCardNo.getText().toString().length() > 25) {
            showToast("请输入有效的银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(etBranch.getText().toString())) {
            showToast("请选择开户支行");
            return false;
        }
        if (TextUtils.isEmpty(etCardPhone.getText().toString())) {
            showToast("请选择手机号");
            return false;
        }
        // Same 11-character rule as sendSmsCode, checked again because the field can be edited
        // after the code is sent.
        if (etCardPhone.getText().toString().length() != 11) {
            showToast("手机号格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(etAuthCode.getText().toString())) {
            showToast("请选择验证码");
            return false;
        }
        // The verification code must be exactly 6 characters long.
        if (etAuthCode.getText().toString().length() != 6) {
            showToast("验证码格式不正确");
            return false;
        }
        if (!agreed) {
            showToast("请详细阅读并同意兼职推广服务合同");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_autony_title:
                setTitleText("实名认证");
                // Undoes showBankCardTab: the identity step is highlighted and shown, and the bank
                // card views are hidden.
                autonyTitleIcon.setBackgroundResource(R.drawable.bg_blue_shape_oval);
                autonyTitle.setTextColor(Color.parseColor("#666666"));
                bankcardTitleIcon.setBackgroundResource(R.drawable.bg_gray_shape_oval);
                bankcardTitle.setTextColor(Color.parseColor("#999999"));
                scrollAutony.setVisibility(View.VISIBLE);
                scrollBankcard.setVisibility(View.GONE);
                tvAutonyBottom.setVisibility(View.VISIBLE);
                bankcardBottom.setVisibility(View.GONE);
                break;
            case R.id.ll_bankcard_title:
                setTitleText("绑定银行卡");
                autonyTitleIcon.setBackgroundResource(R.drawable.bg_gray_shape_oval);
                autonyTitle.setTextColor(Color.parseColor("#999999"));
                bankcardTitleIcon.setBackgroundResource(R.drawable.bg_blue_shape_oval);
                bankcardTitle.setTextColor(Color.parseColor("#666666"));
                scrollAutony.setVisibility(View.GONE);
                scrollBankcard.setVisibility(View.VISIBLE);
                tvAutonyBottom.setVisibility(View.GONE);
                bankcardBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_autony_bottom:
                // For each side, a non-empty server URL switches to the bank card tab at once; a
                // null or empty one needs a local photo and starts an upload, which switches tabs
                // when it succeeds. When authInfo or its user info is null neither block runs, so
                // the tap has no further effect.
                if(!validateIdentity()){
                    return;
                }
                Log.d("abcdef", "onClick: "+frontPath+"--"+backPath);
                if (authInfo != null && authInfo.getUserInfo() != null) {
                    if (authInfo.getUserInfo().getIdFrontUrl() != null) {
                        if (authInfo.getUserInfo().getIdFrontUrl().isEmpty()) {
                            // A missing front photo returns here, before the back side is checked.
                            if (TextUtils.isEmpty(frontPath)) { // 要重传身份证
                                showToast("请上传身份证头像页");
                                return;
                            }
                            uploadImage(frontPath,100);

                        } else {
                            showBankCardTab();
                        }
                    } else { // 要重传身份证
                        if (TextUtils.isEmpty(frontPath)) {
                            showToast("请上传身份证头像页");
                            return;
                        }
                        uploadImage(frontPath,100);
                    }
                }
                if (authInfo != null && authInfo.getUserInfo() != null) {
                    if (authInfo.getUserInfo().getIdBackUrl() != null) {
                        if (authInfo.getUserInfo().getIdBackUrl().isEmpty()) {
                            if (TextUtils.isEmpty(backPath)) { // 要重传身份证
                                showToast("请上传身份证国徽页");
                                return;
                            }
                            uploadImage(backPath,200);

                        } else {
                            showBankCardTab();
                        }
                    } else {
                        if (TextUtils.isEmpty(backPath)) {// 要重传身份证
                            showToast("请上传身份证国徽页");
                            return;
                        }
                        uploadImage(backPath,200);
                    }
                }
                break;
            case R.id.img_autony_upload_button1:
                openPhotoSelector(100);
                break;
            case R.id.img_autony_upload_button2:
                openPhotoSelector(200);
                break;
            case R.id.ll_bankcard_bank:
                // The keyboard is toggled before the popup opens over the form.
                toggleKeyboard();
                showBankListPopup();
                break;
            case R.id.img_bankcard_bottom_gou:
                // Each tap flips the flag and swaps the icon to match.
                agreed = !agreed;
                if (agreed) {
                    ivAgreement.setImageResource(R.drawable.icon_pay_order7);
                } else {
                    ivAgreement.setImageResource(R.drawable.icon_pay_order8);
                }
                break;
            case R.id.tv_bankcard_code:
                sendSmsCode(tvGetCode);
                break;
            case R.id.tv_bankcard_confirm:
                // Submission happens only when every check in validateAll passes. A tap that starts
                // an ID photo upload does not submit; the next tap after the upload does.
                if (validateAll()) {
                    submitAuth();
                }
                break;

            // Opens the contract in BrowserActivity, using the URL from AppConstants.
            case R.id.tv_bankcard_contract:// 兼职推广服务合同
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.CONTRACT_URL);
                entity.setTitle("兼职推广服务合同");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(this, entity);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autony_bankcard);
        // Set before anything else, because the camera capture listener depends on it.
        cameraHelper = CameraHelper.getInstance();
        initTitleBar();
        initViews();
        // Runs after initViews because fillInfo writes into the views bound there.
        loadAuthInfo();

    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its runnable doesn't update the button after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        // Clears the static listener so the selector class no longer keeps a reference to this
        // activity.
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        super.onDestroy();
    }

}
