/*
 * Runs a real-name verification screen: the user adds a half-body photo and both sides of an ID
 * card, enters name, ID number, bank, card number and branch, accepts the agreement text and
 * submits. onCreate reads the "type" extra, binds the views, picks one of two agreement texts,
 * then requests saved data to prefill the fields and image previews. Images come back through
 * onActivityResult under request codes 100, 200 and 300, are previewed, re-encoded and uploaded,
 * and the returned URLs land in imgUrl1, imgUrl2 and imgUrl0. Submit validates the form and posts
 * it; if the server asks for an SMS code, a popup collects it, and a successful check closes the
 * page. One Handler drives every countdown and is cleared in onDestroy, together with the static
 * camera listener.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.AutonyBankCardConfirmEntity1;
import com.velvavex.agent.entity.AutonyBankCardGetInfoEntity1;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.photoselector.model.PhotoItem;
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
 * Handles its own clicks: initViews registers this activity as the listener for the upload
 * buttons, bank row, send-code view, checkbox and confirm button, and onClick routes them by view
 * id.
 */
public class AutonymBankCardActivity1 extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "AutonymBankCardActivity";
    /**
     * Created while the activity is constructed on the main thread, so the countdown runnables it
     * posts run on the UI thread and may touch views; onDestroy removes everything it holds.
     */
    private Handler handler = new Handler();
    /**
     * Built on the first call to showBankListPopup and reused on later calls, so the list and its
     * item listener are set up only once.
     */
    private PopupWindow bankListPopup;
    /**
     * Built on the first call to showCodePopup and kept, so its input text and countdown state
     * carry over when it is shown again.
     */
    private PopupWindow codePopup;
    private LinearLayout rootLayout;
    private LinearLayout bottomLayout;
    private ScrollView scrollView;
    private TextView t1;
    private TextView t2;
    private TextView t3;

    /**
     * Each countdown copies this value when its runnable is created and restores it at the end;
     * with a value of N the send view stays disabled for about N seconds.
     */
    private int countdownSeconds = 60; // 原始倒计时时长

    // “我已阅读并同意相关协议”复选框逻辑
    private boolean agreed = false;

    // 显示“半身照”和“正反身份证照”
    private ImageView photoImage;
    private ImageView idFrontImage;
    private ImageView idBackImage;

    private TextView t4;

    /**
     * Must be bound in initViews before setupAgreementText or setupAgreementTextShort runs, since
     * both write the spannable into it.
     */
    private TextView contract;

    /**
     * 用于控制倒计时，防止重复点击
     */
    private void startCountdown(final TextView codeTextView) {
        // Starting from 60, the first tick runs one second after the call and shows 59. The tick
        // showing 1 runs at about 59 s, and the tick at 60 s resets the counter to 60 and
        // re-enables the view. The view is disabled from the first tick on. Every running
        // countdown keeps its own counter, starting from countdownSeconds.
        final Runnable countdownRunnable = new Runnable() {
            // Kept inside the runnable, so two countdowns started on different views do not share
            // or reset each other's counter.
            private int seconds = countdownSeconds;

            @Override
            public void run() {
                if (seconds > 1) {
                    seconds--;
                    codeTextView.setText(seconds + "秒后重发");
                    // The runnable re-posts itself on every tick; the chain ends only when the
                    // else branch runs, because that branch posts nothing.
                    handler.postDelayed(this, 1000);
                    // Until the first tick runs one second after startCountdown, the view keeps
                    // whatever enabled state it had; sendVerifyCode disables it beforehand, so
                    // there is no gap on that path.
                    codeTextView.setEnabled(false);
                } else {
                    // Restoring the counter means this runnable, if posted again, would count down
                    // the full length once more.
                    seconds = countdownSeconds;
                    codeTextView.setEnabled(true);
                    codeTextView.setText("重发验证码");
                }
            }
        };
        // The first post is delayed, so the view's text does not change at the moment of the call.
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * 进入页后，先请求“账号详情”接口，回填已填信息
     */
    private void loadAccountInfo() {
        // Both callbacks dismiss this dialog, so it closes whether the request fails or succeeds.
        showLoadingDialog();
        AgentApi.getAuthInfoForProfession(new ResponseCallback<SimpleJsonEntity<AutonyBankCardGetInfoEntity1>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<AutonyBankCardGetInfoEntity1> response) {
                dismissLoadingDialog();
                // Only status 1 counts as success; a null response or any other status ends
                // silently with no toast and leaves accountInfo null.
                if (response == null || response.getStatus() != 1) {
                    return;
                }

                if (response.getResult() != null) {
                    // 回填页面
                    accountInfo = response.getResult();
                    fillAccountInfo(accountInfo);
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    /**
     * Stays null until loadAccountInfo succeeds; while it is null, verifyInput skips the three
     * image checks and submitConfirm can send only the images uploaded on this page.
     */
    private AutonyBankCardGetInfoEntity1 accountInfo;
    private String cardCode;
    private TextView t5;

    /**
     * 使用已有接口数据，回填页面UI
     */
    private void fillAccountInfo(AutonyBankCardGetInfoEntity1 data) {
        // A missing user part skips all three previews, but the bank part below is still filled.
        if (data.getUserInfo() != null) {
            // 如果有已上传的半身照
            if (data.getUserInfo().getPhoto() != null && !data.getUserInfo().getPhoto().isEmpty()) {
                // Memory and disk caching are both off, so a server image that was replaced under
                // the same address is fetched again rather than served stale.
                Glide.with(this)
                        .load(data.getUserInfo().getPhoto())    // 图片地址
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(photoImage);     // ImageView
                Log.d("abcdef", "getInfo: "+ 0);
            }
            // 如果有已上传的身份证正面
            if (data.getUserInfo().getIdFrontUrl() != null && !data.getUserInfo().getIdFrontUrl().isEmpty()) {
                Glide.with(this)
                        .load(data.getUserInfo().getIdFrontUrl())    // 图片地址
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(idFrontImage);     // ImageView
                Log.d("abcdef", "getInfo: "+ 1);
            }
            if (data.getUserInfo().getIdBackUrl() != null && !data.getUserInfo().getIdBackUrl().isEmpty()) {
                Glide.with(this)
                        .load(data.getUserInfo().getIdBackUrl())    // 图片地址
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(idBackImage);     // ImageView
                Log.d("abcdef", "getInfo: "+ 2);
            }

        }
        // 如果后端也返回了银行信息，在这里一并回填
        if (data.getBankInfo() != null) {
            // cardUserName -> 姓名栏
            if (data.getBankInfo().getCardUserName() != null) {
                // Each bank field is written only when the server sends a value, so a null leaves
                // the layout's default or existing text in place.
                nameView.setText(data.getBankInfo().getCardUserName());
            }
            // idCard -> 身份证号栏
            if (data.getBankInfo().getIdCard() != null) {
                cardNoView.setText(data.getBankInfo().getIdCard());
            }
            // bankName -> 银行名称
            if (data.getBankInfo().getBankName() != null) {
                bankView.setText(data.getBankInfo().getBankName());
            }
            // cardNo -> 银行卡号
            if (data.getBankInfo().getCardNo() != null) {
                bankNumView.setText(data.getBankInfo().getCardNo());
            }
            // dotName -> 开户支行
            if (data.getBankInfo().getDotName() != null) {
                bankBranchView.setText(data.getBankInfo().getDotName());
            }
            // cardPhone -> 预留手机号
            if (data.getBankInfo().getCardPhone() != null) {
                // Keeps the first three characters and everything from index 7 on, so the number
                // must have at least seven characters; for 12345678901 the field shows
                // 123****8901, which is still 11 characters long and so passes the length checks
                // in sendVerifyCode and verifyInput.
                String part1 = data.getBankInfo().getCardPhone().substring(0, 3);
                String part2 = data.getBankInfo().getCardPhone().substring(7, data.getBankInfo().getCardPhone().length());
                phoneView.setText(part1 + "****" + part2);
            }
            if (data.getBankInfo().getCardCode() != null) {
                cardCode = data.getBankInfo().getCardCode();
            }
        }
    }

    private void setupTitleBar() {
        // The left button goes back through onBackPressed, so it behaves the same as the system
        // back key.
        setTitleText("实名认证");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutonymBankCardActivity1.this.onBackPressed();
            }
        });
    }

    private ScrollView scroll2;

    /**
     * Needs setContentView and the type field to be set first: it looks views up by id and chooses
     * the agreement text from type.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.rl_autony_bankcard_parent);
        scrollView = findViewById(R.id.scrollView_autony);
        findViewById(R.id.img_autony_upload_button0).setOnClickListener(this);
        findViewById(R.id.img_autony_upload_button1).setOnClickListener(this);
        findViewById(R.id.img_autony_upload_button2).setOnClickListener(this);

        photoImage = findViewById(R.id.img_autony_car0);
        idFrontImage = findViewById(R.id.img_autony_car1);
        idBackImage = findViewById(R.id.img_autony_car2);

        scroll2 = findViewById(R.id.scrollView_bankcard);

        nameView = findViewById(R.id.et_bankcard_name);
        cardNoView = findViewById(R.id.et_bankcard_cardnum);
        bankView = findViewById(R.id.tv_bankcard_bank);
        // The whole bank row, not only its text view, opens the bank list.
        findViewById(R.id.ll_bankcard_bank).setOnClickListener(this);
        bankNumView = findViewById(R.id.et_bankcard_banknum);
        bankBranchView = findViewById(R.id.et_bankcard_branch);
        phoneView = findViewById(R.id.et_bankcard_phone);
        tis = findViewById(R.id.ll_tis);
        // The field shows a masked form of the logged-in phone; the unmasked number from the login
        // cache is what sendVerifyCode and submitConfirm send, never this text.
        String phone1 = LoginCache.getInstance().getLoginInfo().getPhone();
        String part1 = phone1.substring(0, 3);
        String part2 = phone1.substring(7, phone1.length());
        phoneView.setText(part1 + "****" + part2);
        pinView = findViewById(R.id.et_bankcard_code);
        codeView = findViewById(R.id.tv_bankcard_code);
        codeView.setOnClickListener(this);
        bottomBar = findViewById(R.id.ll_bankcard_bottom);
        sou = findViewById(R.id.img_bankcard_bottom_gou);
        sou.setOnClickListener(this);
        findViewById(R.id.tv_bankcard_confirm).setOnClickListener(this);
        contract = findViewById(R.id.contract);
        // Type 1 hides the tips block and shows the agreement with the contract link; type 2 shows
        // the tips and the shorter text; any other value, including the default 0, leaves both as
        // the layout defines them.
        if (type == 1){
            tis.setVisibility(View.GONE);
            setupAgreementText();
        }
        else if (type == 2){
            tis.setVisibility(View.VISIBLE);
            setupAgreementTextShort();
        }
    }
    /**
     * Read from the "type" extra in onCreate; getIntExtra yields 0 when the extra is missing.
     */
    private int type;
    /**
     * Launches this screen; the caller passes 1 or 2 to choose which agreement text and tips
     * layout appear.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, AutonymBankCardActivity1.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Sends the full image bytes when uploadImage's pre-upload does not yield a URL; the caller
     * must reset the stream to its start first, and type uses the same codes as the request codes
     * (100, 200, 300).
     */
    private void retryUploadImage(final ByteArrayInputStream byteArrayInputStream, final String imagePath, final int type) {
        AgentApi.uploadFile(byteArrayInputStream, imagePath, 2, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // A failed upload leaves the matching imgUrl field unchanged, so verifyInput still
                // blocks submission unless the server already holds a URL for that slot.
                dismissLoadingDialog();
                Log.e(TAG, "realUploadImage: " + responseString, throwable);
                showToast("上传身份证失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                if (byteArrayInputStream != null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "realUploadImage: " + e.getMessage(), e);
                    }
                }
                // A URL is stored only for status 1 with a non-null result; any other reply shows
                // a toast and leaves the slot empty.
                if (response == null || response.getStatus() != 1 || response.getResult() == null) {
                    dismissLoadingDialog();
                    showToast("上传身份证失败，请稍后重试");
                } else {
                    // Code 100 fills the front URL, 200 the back URL and 300 the half-body URL;
                    // any other code stores nothing.
                    if (type == 100) {
                        imgUrl1 = response.getResult().getUrl();
                    } else if (type == 200) {
                        imgUrl2 = response.getResult().getUrl();
                    } else if (type == 300) {
                        imgUrl0 = response.getResult().getUrl();
                    }

                }
            }
        });
    }

    /**
     * Checks connectivity and the phone field's length, disables the tapped view so a second tap
     * cannot fire while the request is in flight, then asks the server to text a code; success
     * hands the view to startCountdown, failure re-enables it.
     */
    private void sendVerifyCode(final TextView codeView) {
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        // This checks the masked text; an 11-digit login phone masks to 11 characters, so the
        // check passes for it.
        if (phoneView.getText().toString().length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        codeView.setEnabled(false);
        AgentApi.sendAuthCode(LoginCache.getInstance().getLoginInfo().getPhone(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                codeView.setEnabled(true);
                showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    showToast("验证码已发送");
                    // The countdown keeps the already disabled view disabled for its run and
                    // re-enables it at the end.
                    startCountdown(codeView);
                } else {
                    codeView.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    // 拍照保存的图片路径
    private String photo1Path;
    /**
     * Camera output paths for the back and half-body slots, set in pickPhoto just before the
     * camera opens and read by showPhoto when the camera returns without extras.
     */
    private String photo2Path;
    private String photo0Path;

    /**
     * 处理照片选择回调
     */
    private void showPhoto(Intent data, ImageView imageView, int i) {
        // i picks the slot: 1 is the ID front (request 100), 2 the back (request 200), 0 the
        // half-body photo (request 300); each branch previews the image in the given view and
        // starts an upload.
        String imagePath = "";
        if (i == 1) {
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                // The selector returns its picks as a serializable list under "photos"; only the
                // first item is used, matching the max_image of 1 set in pickPhoto.
                List<PhotoItem> photoItems = (List<PhotoItem>) extras.getSerializable("photos");
                if (photoItems != null && !photoItems.isEmpty()) {
                    imagePath = photoItems.get(0).getOriginalPath();
                }
            } else {
                // The camera path is used only if the file exists with a non-zero size, so a
                // capture that wrote nothing leaves imagePath empty and the slot unchanged.
                if (!TextUtils.isEmpty(photo1Path)) {
                    long fileSize = FileUtils2.getFileSize(photo1Path);
                    if (fileSize > 0) {
                        imagePath = photo1Path;
                    }
                }
            }
            Log.d("abcdef", "showPhoto: " + imagePath);
            // An empty path ends the branch: no preview, no upload, and the previous URL for the
            // slot stays.
            if (!TextUtils.isEmpty(imagePath)) {
                frontPhotoPath = imagePath;
                // The preview is decoded scaled down from the file and then turned to its EXIF
                // orientation, so a sideways camera shot shows upright.
                Bitmap temporaryBitmap = ImageUtils.decodeScaledFile(imagePath, 494, 320);
                Bitmap imageBitmap = ImageUtils.rotateByExif(imagePath, temporaryBitmap);
                // 将 imageBitmap 转为字节数组
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 50 has no effect on these preview bytes.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] bytes = baos.toByteArray();
                // The preview is loaded from bytes with caching off; the upload re-decodes the
                // file itself in uploadImage, so preview and upload are encoded separately.
                Glide.with(this)
                        .load(bytes)             // 字节数组
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);                 // ImageView
                if (null != frontPhotoPath) {
                    // Code 100 routes the uploaded URL into imgUrl1.
                    uploadImage(frontPhotoPath, 100);
                }
            }
        } else if (i == 2) {
            // Same flow as the front branch, with the back-side camera path and code 200, which
            // stores into imgUrl2.
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                List<PhotoItem> photoItems = (List<PhotoItem>) extras.getSerializable("photos");
                if (photoItems != null && !photoItems.isEmpty()) {
                    imagePath = photoItems.get(0).getOriginalPath();
                }
            } else {
                if (!TextUtils.isEmpty(photo2Path)) {
                    long fileSize = FileUtils2.getFileSize(photo2Path);
                    if (fileSize > 0) {
                        imagePath = photo2Path;
                    }
                }
            }
            Log.d("abcdef", "showPhoto2: " + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                backPhotoPath = imagePath;
                Bitmap temporaryBitmap = ImageUtils.decodeScaledFile(imagePath, 494, 320);
                Bitmap imageBitmap = ImageUtils.rotateByExif(imagePath, temporaryBitmap);
                // 将 imageBitmap 转为字节数组
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] bytes = baos.toByteArray();
                Glide.with(this)
                        .load(bytes)             // 字节数组
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);                 // ImageView
                // 上传图片
                if (null != backPhotoPath) {
                    // Code 200 routes the uploaded URL into imgUrl2.
                    uploadImage(backPhotoPath, 200);
                }
            }
        } else if (i == 0) {
            // Same flow for the half-body photo, with its camera path and code 300, which stores
            // into imgUrl0.
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                List<PhotoItem> photoItems = (List<PhotoItem>) extras.getSerializable("photos");
                if (photoItems != null && !photoItems.isEmpty()) {
                    imagePath = photoItems.get(0).getOriginalPath();
                }
            } else {
                if (!TextUtils.isEmpty(photo0Path)) {
                    long fileSize = FileUtils2.getFileSize(photo0Path);
                    if (fileSize > 0) {
                        imagePath = photo0Path;
                    }
                }
            }
            Log.d("abcdef", "showPhoto0: " + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                halfPhotoPath = imagePath;
                Bitmap temporaryBitmap = ImageUtils.decodeScaledFile(imagePath, 494, 320);
                Bitmap imageBitmap = ImageUtils.rotateByExif(imagePath, temporaryBitmap);
                // 将 imageBitmap 转为字节数组
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] bytes = baos.toByteArray();
                Glide.with(this)
                        .load(bytes)             // 字节数组
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);                 // ImageView
                // 上传图片
                if (null != halfPhotoPath) {
                    // Code 300 routes the uploaded URL into imgUrl0.
                    uploadImage(halfPhotoPath, 300);
                }
            }
        }
    }

    /**
     * 放大预览图片
     */
    private void openPhotoPreview(ArrayList<PhotoItem> photoModels, int position) {
        // Opens the full-screen preview with the whole list under "photos" and the starting index
        // under "position".
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", photoModels);
        startActivity(intent);
    }

    /**
     * The list adapter is built from this array, so a tapped row's position indexes straight back
     * into it; reordering or adding banks needs no other change.
     */
    private String[] items = {"中国工商银行", "中国农业银行", "中国建设银行", "中国银行", "中国邮政储蓄银行", "交通银行", "招商银行", "民生银行", "中信银行", "光大银行", "兴业银行", "华夏银行", "平安银行", "北京银行", "上海银行", "浙商银行", "上海浦东发展银行", "广东发展银行"};

    /**
     * 选择银行弹窗
     */
    private void showBankListPopup() {
        // 获取屏幕的宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // On reuse, only the dimming, focus, dismiss listener and animation below are applied
        // again before showing.
        if (bankListPopup == null) {
            // 加载自定义布局视图
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popupwindow_bank_list, null);
            popupView.measure(0, 0);
            // 创建弹出窗口实例
            bankListPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 处理关闭按钮点击事件
            popupView.findViewById(R.id.img_pop_bank_list_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 关闭弹出窗口
                            bankListPopup.dismiss();
                            // The dismiss listener also sets alpha to 1, so the window returns to
                            // full brightness whichever way the popup closes.
                            setWindowAlpha(1.0f);
                        }
                    });
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
            ListView listView = popupView.findViewById(R.id.lv_pop_bank_list);
            listView.setAdapter(adapter);
            /*
              设置点击不同项的响应事件
             */
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the tapped row's position, which matches the index in items because
                    // the adapter was built from that array.
                    bankView.setText(items[arg2]);
                    // Dismissing fires the OnDismissListener, which restores the window alpha.
                    bankListPopup.dismiss();
                }
            });
        }
        // 设置弹出窗口背景透明度
        setWindowAlpha(0.5f);
        // 设置弹出窗口可获取焦点
        bankListPopup.setFocusable(true);
        // 设置弹出窗口外部不可点击
        bankListPopup.setOutsideTouchable(false);
        // Because the popup is focusable, the back key can close it as well; this listener
        // restores the dimmed window in that case too.
        bankListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        // Set before the popup is shown, so the animation applies to this opening.
        bankListPopup.setAnimationStyle(R.style.take_photo_anim);
        // 在锚定视图上显示弹出窗口
        bankListPopup.showAsDropDown(titleView, 80, 0, 0);
    }

    /**
     * 验证码弹窗
     */
    private void showCodePopup() {
        // 获取屏幕的宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The countdown below starts only when the popup is first built; later openings reuse the
        // send view in whatever state it was left.
        if (codePopup == null) {
            // 加载自定义布局视图
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popupwindow_code1, null);
            // This local codeView is the popup's input field and shadows the activity's codeView
            // field inside this block; the confirm handler below reads this one.
            EditText codeView = popupView.findViewById(R.id.et_pop_code);
            TextView textView = popupView.findViewById(R.id.tv_pop_code_send);
            popupView.measure(0, 0);
            // 创建弹出窗口实例
            codePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Starts the countdown on the popup's send view without sending a request; the view
            // stays tappable until the first tick a second later.
            startCountdown(textView);
            // 处理关闭按钮点击事件
            popupView.findViewById(R.id.img_pop_code_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 关闭弹出窗口
                            codePopup.dismiss();
                            setWindowAlpha(1.0f);
                        }
                    });

            // Tapping send requests a new code and runs the countdown on the popup's own view, not
            // on the page's send view.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动倒计时
                    sendVerifyCode(textView);
                }
            });

            popupView.findViewById(R.id.tv_pop_code_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty input is rejected here; confirmSmsCode trims the text before
                    // sending it.
                    if (codeView.getText().toString().isEmpty()) {
                        showToast("请输入验证码");
                        return;
                    } else {
                        confirmSmsCode(codeView.getText().toString());
                    }
                }
            });

        }
        // 设置弹出窗口背景透明度
        setWindowAlpha(0.5f);
        // 设置弹出窗口可获取焦点
        codePopup.setFocusable(true);
        // 设置弹出窗口外部不可点击
        codePopup.setOutsideTouchable(false);
        codePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        codePopup.setAnimationStyle(R.style.take_photo_anim);
        // 在锚定视图上显示弹出窗口
        codePopup.showAsDropDown(titleView, Gravity.CENTER, 0, 0);
    }

    // 姓名 身份证号 银行卡号 验证码
    EditText nameView, cardNoView, bankNumView, pinView;

    // 手机号
    private TextView phoneView;

    // 开户银行 开户银行支行
    private TextView bankView;
    private EditText bankBranchView;

    /**
     * type is used as the request code (100 front, 200 back, 300 half-body), so a gallery pick and
     * a camera shot for the same slot both return through the same branch of onActivityResult.
     */
    private void pickPhoto(int type) {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", 1);

        // The selector activity is created after this call returns, so the listener registered
        // next is in place by the time its camera button can be tapped.
        startActivityForResult(intent, type);

        // The listener is static on the selector class; each call replaces the previous one and
        // onDestroy clears it.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {

            @Override
            public void onCameraCapture() {
                // 点击了拍照按钮，拍照获取图片
                // 检查设备是否支持拍照
                if (cameraHelper.hasCamera()) {
                    // 打开拍照页面
                    showToast("打开相机");
                    // The path from getImagePath is stored for the matching slot before the camera
                    // opens, because a camera writing to EXTRA_OUTPUT may return no extras and
                    // showPhoto then falls back to this path.
                    Uri uri = cameraHelper.createImageUri();
                    if (type == 100) {
                        photo1Path = cameraHelper.getImagePath();
                    } else if (type == 200) {
                        photo2Path = cameraHelper.getImagePath();
                    } else if (type == 300) {
                        photo0Path = cameraHelper.getImagePath();
                    }

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    // With EXTRA_OUTPUT the camera writes the full-size image to this URI rather
                    // than returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // 开启调用相机拍照
                    startActivityForResult(intent, type);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    private LinearLayout bottomBar;
    /**
     * Set in onCreate before any click can reach pickPhoto, whose camera listener uses it.
     */
    private CameraHelper cameraHelper;

    /**
     * Uploaded URLs for the half-body photo, ID front and ID back; each is filled asynchronously,
     * so a submit made before an upload finishes falls back to the server's stored URL for that
     * slot.
     */
    private String imgUrl0;
    private String imgUrl1;
    private String imgUrl2;

    /**
     * The spans are set by character index into the fixed string below; with end indices
     * exclusive, span 7 to 17 covers the ten characters from the first 《 to its 》, and the other
     * ranges likewise include their title marks, so any edit to the text needs new indices.
     */
    private void setupAgreementText() {
        SpannableString spannable = new SpannableString("我已阅读并同意《兼职推广服务合同》、《e签宝服务协议》、《e签宝用户隐私政策》、《数字证书服务协议》；本人保证所填资料真实无误，并愿意接受背景调查核实，如有隐瞒，自愿接受无条件除名并由本人承担所引起的一切后果");
        // Covers indices 18 through 26, the second title; a tap opens the document in
        // BrowserActivity with the PDF viewer prefix placed before its address.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("abcdef", "onClick: " + 0);
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PDF_VIEWER_URL_PREFIX + "https://files.example/image/APPh5/c2c/eqianbao.pdf");
                entity.setTitle("e签宝服务协议");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 18, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Covers indices 28 through 38, the third title, and opens its document in the same way.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("abcdef", "onClick: " + 1);
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PDF_VIEWER_URL_PREFIX + "https://files.example/image/APPh5/c2c/eqianbaoprivate.pdf");
                entity.setTitle("e签宝用户隐私政策");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 28, 39, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Covers indices 40 through 49, the fourth title, ending just before the full-width
        // semicolon at index 50.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("abcdef", "onClick: " + 2);
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PDF_VIEWER_URL_PREFIX + "https://files.example/image/APPh5/c2c/shuzizhengshu.pdf");
                entity.setTitle("数字证书服务协议");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 40, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Registered last but covering the earliest range, 7 through 16, the first title; it opens
        // the contract page from AppConstants with no viewer prefix.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PART_TIME_CONTRACT_URL);
                entity.setTitle("兼职推广服务合同");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 7, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Each ForegroundColorSpan uses the same range as its ClickableSpan, so the four titles
        // carry the same color as the link drawing.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                7, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                18, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                28, 39, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                40, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        contract.setText(spannable);
        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpan.onClick,
        // and the titles would not open anything.
        contract.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 提交
     */
    private void submitConfirm() {
        // Reuses the get-info entity type as the request body; for each image a URL uploaded on
        // this page wins, otherwise the server's saved URL is sent, and if neither exists that
        // field is left unset.
        AutonyBankCardGetInfoEntity1 confirmEntity = new AutonyBankCardGetInfoEntity1();
        AutonyBankCardGetInfoEntity1.UserInfoBean userInfoBean = new AutonyBankCardGetInfoEntity1.UserInfoBean();
        // For example, if only a new ID front was uploaded, imgUrl1 is sent for the front while
        // the back and half-body URLs come from accountInfo.
        if (TextUtils.isEmpty(imgUrl0)){
            if (accountInfo != null && accountInfo.getUserInfo() != null && accountInfo.getUserInfo().getPhoto() != null){
                Log.d("abcdef", "getPhoto: " + accountInfo.getUserInfo().getPhoto());
                userInfoBean.setPhoto(accountInfo.getUserInfo().getPhoto());
            }
        }else {
            Log.d("abcdef", "getPhoto11: " + imgUrl0);
            userInfoBean.setPhoto(imgUrl0);
        }

        if (TextUtils.isEmpty(imgUrl1)){
            if (accountInfo != null && accountInfo.getUserInfo() != null && accountInfo.getUserInfo().getIdFrontUrl() != null){
                userInfoBean.setIdFrontUrl(accountInfo.getUserInfo().getIdFrontUrl());
            }
        }else {
            userInfoBean.setIdFrontUrl(imgUrl1);
        }

        if (TextUtils.isEmpty(imgUrl2)){
            if (accountInfo != null && accountInfo.getUserInfo() != null && accountInfo.getUserInfo().getIdBackUrl() != null){
                userInfoBean.setIdBackUrl(accountInfo.getUserInfo().getIdBackUrl());
            }
        }else {
            userInfoBean.setIdBackUrl(imgUrl2);
        }

        AutonyBankCardGetInfoEntity1.BankInfoBean bankInfoBean = new AutonyBankCardGetInfoEntity1.BankInfoBean();
        bankInfoBean.setCardUserName(nameView.getText().toString());
        bankInfoBean.setIdCard(cardNoView.getText().toString());
        bankInfoBean.setBankName(bankView.getText().toString());
        bankInfoBean.setCardNo(bankNumView.getText().toString());
        bankInfoBean.setDotName(bankBranchView.getText().toString());
        // The unmasked login phone is sent for both the bank and user parts, not the masked text
        // in phoneView.
        bankInfoBean.setCardPhone(LoginCache.getInstance().getLoginInfo().getPhone());
        userInfoBean.setIdCard(cardNoView.getText().toString());
        userInfoBean.setName(nameView.getText().toString());
        userInfoBean.setPhone(LoginCache.getInstance().getLoginInfo().getPhone());
        confirmEntity.setUserInfo(userInfoBean);
        confirmEntity.setBankInfo(bankInfoBean);
        // The code typed into the page's own pin field goes with the submission; the popup's code
        // is checked separately in confirmSmsCode.
        confirmEntity.setAuthCode(pinView.getText().toString());

        // No loading dialog is shown for this call; a failure shows the raw response string as a
        // toast.
        AgentApi.authRealNameForProfession(confirmEntity, new ResponseCallback<SimpleJsonEntity<AutonyBankCardConfirmEntity1>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<AutonyBankCardConfirmEntity1> response) {
                // Any status other than 1 shows the server message when one is present and
                // otherwise stays silent.
                if (response == null || response.getStatus() != 1){
                    if (response != null && response.getMessage() != null){
                        showToast(response.getMessage());
                    }
                }else {
                    // Status 1 still fails if the result is missing or not valid; the toast then
                    // takes the result's message, or the response message when the result is null.
                    if (response.getResult() == null || !response.getResult().isValid()){
                        showToast(response.getResult() == null ? response.getMessage() : response.getResult().getMessage());
                    }else {
                        // Only a valid result that asks for a code opens the SMS popup; a valid
                        // result that does not ask for one leaves the page as it is.
                        if (response.getResult().getNeedAuthCode()){
                            showCodePopup();
                        }
                    }
                }
            }
        });
    }

    /**
     * Decodes the file, turns it to its EXIF orientation, encodes it as JPEG at quality 75 in
     * memory, then sends the bytes' hash to a pre-upload call; a status 0 reply gives the URL
     * directly, and any other outcome resets the stream and uploads the full bytes through
     * retryUploadImage.
     */
    private void uploadImage(final String imagePath,final int type) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final Bitmap bitmap = ImageUtils.decodeFileForDisplay(imagePath);
        Bitmap rotateByExif = ImageUtils.rotateByExif(imagePath, bitmap);
        rotateByExif.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        // toByteArray returns a copy, so the stream stays valid after the bitmaps are recycled on
        // the next lines.
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bos.toByteArray());
        ImageUtils.recycleBitmap(bitmap);
        ImageUtils.recycleBitmap(rotateByExif);

        // 预上传请求
        AgentApi.preUploadImage(FileUtils2.getStreamHash(byteArrayInputStream),
                new ResponseCallback<SimpleJsonEntity<String>>() {
                    // getStreamHash has read the stream, so reset moves it back to position 0, the
                    // default mark of ByteArrayInputStream, before the full upload reads it again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        // 预上传失败时重置流，直接走普通上传逻辑
                        byteArrayInputStream.reset();
                        retryUploadImage(byteArrayInputStream, imagePath, type);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        // A null reply and a non-zero status both fall back to the full upload,
                        // with the same reset for the same reason.
                        if (response == null) {
                            byteArrayInputStream.reset();
                            retryUploadImage(byteArrayInputStream, imagePath, type);
                        } else if (response.getStatus() != 0) {
                            byteArrayInputStream.reset();
                            retryUploadImage(byteArrayInputStream, imagePath, type);
                        } else {
                            try {
                                byteArrayInputStream.close();
                            } catch (IOException e) {
                                Log.e(TAG, "uploadImage: " + e.getMessage(), e);
                            }
                            // Same code-to-field mapping as retryUploadImage: 100 front, 200 back,
                            // 300 half-body.
                            if (type == 100) {
                                imgUrl1 = response.getResult();
                            } else if (type == 200) {
                                imgUrl2 = response.getResult();
                            }else if (type == 300){
                                imgUrl0 = response.getResult();
                            }

                        }
                    }
                });
    }

    /**
     * Sends the trimmed code; status 1 shows the server message and finishes the activity, any
     * other status shows the message and closes the popup so the user can submit again.
     */
    private void confirmSmsCode(String code) {
        AgentApi.checkAuthCode(code.trim(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                dismissLoadingDialog();
                if (response.getStatus() == 1) {
                    // 认证成功，关闭页面
                    showToast(response.getMessage());
                    finish();
                } else {
                    showToast(response.getMessage());
                    // Closing keeps the popup instance, so the next showCodePopup shows the same
                    // input text and send-view state.
                    codePopup.dismiss();// 关闭弹窗
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false, so
     * only one problem is reported per tap.
     */
    private boolean verifyInput() {
        if (TextUtils.isEmpty(nameView.getText().toString())) {
            showToast("请输入身份证上的真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(cardNoView.getText().toString())) {
            showToast("请输入身份证号");
            return false;
        }
        if (!IdCardUtil.isValidIdFormat(cardNoView.getText().toString())){
            showToast("请输入有效的身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(bankView.getText().toString())) {
            showToast("请选择开户银行");
            return false;
        }
        if (TextUtils.isEmpty(bankNumView.getText().toString())) {
            showToast("请输入银行卡号");
            return false;
        }
        // Accepts 12 to 25 characters inclusive: a 16-digit card passes, while 11 or 26 characters
        // fail.
        if (bankNumView.getText().toString().length()<12 || bankNumView.getText().toString().length()>25) {
            showToast("请输入有效的银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(bankBranchView.getText().toString())) {
            showToast("请选择开户支行");
            return false;
        }
        if (TextUtils.isEmpty(phoneView.getText().toString())) {
            showToast("请选择手机号");
            return false;
        }
        // The masked text is checked here, and 123****8901 is 11 characters, so an 11-digit login
        // phone passes.
        if (phoneView.getText().toString().length() != 11) {
            showToast("手机号格式不正确");
            return false;
        }
        // The three image checks apply only once accountInfo with a user part has loaded. Each one
        // passes with either a URL from the server or an image uploaded on this page.
        if (accountInfo != null && accountInfo.getUserInfo()!= null && accountInfo.getUserInfo().getIdFrontUrl() == null && TextUtils.isEmpty(imgUrl1)) {
            showToast("请上传身份证头像页");
            return false;
        }
        if (accountInfo != null && accountInfo.getUserInfo()!= null && accountInfo.getUserInfo().getIdBackUrl() == null &&TextUtils.isEmpty(imgUrl2)) {
            showToast("请上传身份证国徽页");
            return false;
        }
        if (accountInfo != null && accountInfo.getUserInfo()!= null &&accountInfo.getUserInfo().getPhoto() == null &&TextUtils.isEmpty(imgUrl0)) {
            Log.d("abcdef", "verifyConfirm11: " + halfPhotoPath);
            showToast("请上传半身免冠白底彩色照片");
            return false;
        }
        // agreed flips on each tap of the checkbox image in onClick and starts as false, so the
        // user must tap it once before submitting.
        if (!agreed) {
            showToast("请详细阅读并同意服务协议");
            return false;
        }

        return true;
    }

    /**
     * 不含兼职推广服务合同的协议文案
     */
    private void setupAgreementTextShort() {
        // Same layout as setupAgreementText without the contract link; since the first title
        // starts at index 7, the three spans cover 7 to 15, 17 to 27 and 29 to 38 with end indices
        // exclusive.
        SpannableString spannable = new SpannableString("我已阅读并同意《e签宝服务协议》、《e签宝用户隐私政策》、《数字证书服务协议》；本人保证所填资料真实无误，并愿意接受背景调查核实，如有隐瞒，自愿接受无条件除名并由本人承担所引起的一切后果");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("abcdef", "onClick: " + 0);
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PDF_VIEWER_URL_PREFIX + "https://files.example/image/APPh5/c2c/eqianbao.pdf");
                entity.setTitle("e签宝服务协议");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 7, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("abcdef", "onClick: " + 1);
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PDF_VIEWER_URL_PREFIX + "https://files.example/image/APPh5/c2c/eqianbaoprivate.pdf");
                entity.setTitle("e签宝用户隐私政策");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 17, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("abcdef", "onClick: " + 2);
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.PDF_VIEWER_URL_PREFIX + "https://files.example/image/APPh5/c2c/shuzizhengshu.pdf");
                entity.setTitle("数字证书服务协议");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(AutonymBankCardActivity1.this, entity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 29, 39, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                7, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                17, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AutonymBankCardActivity1.this, R.color.text_text_nor)),
                29, 39, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        contract.setText(spannable);
        contract.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 弹窗后修改背景透明度
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it while a popup is open and
        // 1.0 restores it when the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 处理请求结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or capture leaves the previous preview
        // and URL for that slot unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            showPhoto(data, idFrontImage, 1);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            showPhoto(data, idBackImage, 2);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 300){
            showPhoto(data, photoImage, 0);
        }
    }

    /**
     * Paths of the images last shown per slot; each is set in showPhoto and passed to uploadImage.
     */
    private String frontPhotoPath;
    private String backPhotoPath;
    private String halfPhotoPath;

    /**
     * The page's send-code view, unrelated to the popup's local codeView input; sendVerifyCode
     * disables it and the countdown later re-enables it.
     */
    private TextView codeView;

    private LinearLayout tis;
    /**
     * Used as the agreement checkbox: onClick swaps its image whenever agreed flips.
     */
    private ImageView sou;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bankcard_bank:
                toggleKeyboard();
                showBankListPopup();
                break;
            case R.id.img_autony_upload_button0:
                // The half-body button uses code 300, which showPhoto maps to slot 0 and imgUrl0.
                pickPhoto(300);
                break;
            case R.id.img_autony_upload_button1:
                // 身份证正面
                pickPhoto(100);
                break;
            case R.id.img_autony_upload_button2:
                // 身份证反面
                pickPhoto(200);
                break;
            case R.id.tv_bankcard_code:
                // Passes the page's send view, so the countdown runs on that view rather than on
                // the popup's.
                sendVerifyCode(codeView);
                break;
            case R.id.img_bankcard_bottom_gou:
                // “我已阅读并同意相关协议”复选框逻辑
                agreed = !agreed;
                // icon_pay_order7 is shown while agreed is true and icon_pay_order8 while it is
                // false.
                if (agreed) {
                    sou.setImageResource(R.drawable.icon_pay_order7);
                } else {
                    sou.setImageResource(R.drawable.icon_pay_order8);
                }
                break;
            case R.id.tv_bankcard_confirm:
                // submitConfirm runs only after every check in verifyInput passes.
                if (verifyInput()) {
                    submitConfirm();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autony_bankcard_1);
        // Must be read before initViews, which chooses the agreement text and tips visibility from
        // it.
        type = getIntent().getIntExtra("type", 0);

        // Set before any click can reach pickPhoto, whose camera listener calls into it.
        cameraHelper = CameraHelper.getInstance();

        setupTitleBar();
        // Views are bound before loadAccountInfo is started, since fillAccountInfo writes into
        // them when the reply arrives.
        initViews();


        // 进入页先请求接口，获取已有信息
        loadAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops any running countdown, so no tick touches views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Clearing the static listener keeps the selector from calling back into this destroyed
        // activity.
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
    }
}
