/*
 * Runs the phone-number registration screen, where a user enters a phone number and a password
 * twice, requests an SMS code, optionally fills an invitation code by scanning a QR code, then
 * submits. requestSmsCode must run first: it captures phone and password into fields, checks the
 * number with the server, sends the code and starts a resend countdown driven by a Handler.
 * submitRegistration validates the SMS code and then calls registerAccount, which sends the SHA-1
 * hashed password, saves the returned login info and closes the screen. After success, a callback
 * chain fetches the customer-service identity, then checks the ARK flag, then picks one of three
 * IM login methods.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CustomerServiceIdentityEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.QrcodeEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.zxing.activity.CaptureActivity;

import org.apache.http.Header;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Links startActivityForResult in onClick to the branch in onActivityResult that reads the
     * scanned QR code.
     */
    private static final int SCAN_REQUEST_CODE = 100;

    private EditText phoneEditText;

    private EditText passwordEditText; // 密码

    private EditText confirmPasswordEditText; // 再次输入

    private EditText smsCodeEditText; // 短信

    private EditText invitationCodeEditText; // 邀请码

    private EditText newInvitationCodeEditText; // 新邀请码

    private Button sendCodeButton; // 重新发送验证码按钮

    private Button submitButton;

    private ImageView scanImageView;       // 扫描图标

    private Button licenseButton;     //进入用户协议

    private CheckBox licenseCheckBox;

    /**
     * Set only in requestSmsCode. registerAccount sends these values, so registration uses the
     * phone and password as they were when the SMS code was requested.
     */
    private String phone;

    private String password;

    private String confirmPassword;

    /**
     * Resend countdown value. run decrements it once per second and resets it to 60 when it
     * reaches 1.
     */
    private int countdownSeconds = 60;

    /**
     * Created anew by each startCountdown call. Stays null until a code has been sent.
     */
    private Handler handler;

    /**
     * Holds the scanned QR id, or the typed text when the invitation field is still enabled.
     * submitRegistration reads it and registerAccount sends it.
     */
    private String invitationCode;

    // 检查是否是ARK用户并登录IM
    private void checkArkUserAndLogin() {
        // Runs last in the post-registration chain. Both callbacks end in exactly one IM login
        // call.
        AgentApi.checkArkUser(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> response) {
                // A null result leaves the previously stored ARK flag unchanged, so the choice
                // below falls back to the saved value.
                if (response.getResult() != null) {
                    AppPreferences.getInstance().setUseArk(response.getResult());
                }
                
                // 按客服身份和ARK用户选择登录方式
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    // Needs both flags. A customer-service user without the ARK flag falls through
                    // to loginWangYiAccount.
                    ImService.getInstance(RegisterActivity.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(RegisterActivity.this).loginWithImInitData();
                } else {
                    ImService.getInstance(RegisterActivity.this).loginWangYiAccount();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // 按已保存的状态登录
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    // The choice mirrors onSuccess, so a failed ARK check still leads to a login.
                    ImService.getInstance(RegisterActivity.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(RegisterActivity.this).loginWithImInitData();
                } else {
                    ImService.getInstance(RegisterActivity.this).loginWangYiAccount();
                }
            }
        });
    }

    /**
     * Worked timeline starting from 60: the tick at 1s shows 59, and the tick at 59s shows 1. At
     * 60s the value is 1, so the else branch resets to 60 and re-enables the button. The button
     * stays enabled until the first tick.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 1) {
                countdownSeconds--;

                sendCodeButton.setText(countdownSeconds + "秒后重发验证码");

                // Re-posts itself each second. onDestroy removes it so it does not keep updating
                // the button after the screen is gone.
                handler.postDelayed(run, 1000);

                sendCodeButton.setEnabled(false);
            } else {
                countdownSeconds = 60;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重发验证码");
            }
        }
    };

    private void startCountdown() {
        // The no-argument Handler binds to the calling thread's looper. onDestroy removes run only
        // from the handler created most recently.
        handler = new Handler();
        handler.postDelayed(run, 1000);
    }

    /**
     * 获取客服身份信息
     */
    private void fetchCustomerServiceIdentity() {
        AgentApi.getCustomerServiceIdentity(new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerServiceIdentityEntity> response) {
                // Identity flags are saved only when code is "0000" and data is present. Otherwise
                // the stored values from earlier stay in effect.
                if (response.getCode().equals("0000") && response.getData() != null) {
                    // 保存客服身份信息
                    AppPreferences.getInstance().setCustomerService(response.getData().isIsCustomerService());
                    AppPreferences.getInstance().setHasHandoverPermission(response.getData().isHasHandoverPermission());
                    
                }
                // 继续执行后续流程
                checkArkUserAndLogin();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                checkArkUserAndLogin();
            }
        });
    }

    private void setupTitleBar() {
        setTitleText("注册");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
    }

    private void initViews() {
        setupTitleBar();

        // The view IDs differ from the field names. For example, accountEditText holds the phone
        // number and msgEditText holds the SMS code.
        phoneEditText = findViewById(R.id.accountEditText);
        passwordEditText = findViewById(R.id.pwdEditText);
        confirmPasswordEditText = findViewById(R.id.pwdEditText2);
        smsCodeEditText = findViewById(R.id.msgEditText);
        invitationCodeEditText = findViewById(R.id.invitationCodeEditText);
        newInvitationCodeEditText = findViewById(R.id.invitationCodeNewEditText);

        scanImageView = (ImageView) findViewById(R.id.iv_scanning);
        scanImageView.setOnClickListener(this);

        sendCodeButton = findViewById(R.id.msgSubmitButton);
        sendCodeButton.setOnClickListener(this);

        submitButton = findViewById(R.id.lastSubmitButton);
        submitButton.setOnClickListener(this);

        licenseButton = findViewById(R.id.license_btn);
        licenseButton.setOnClickListener(this);

        licenseCheckBox = findViewById(R.id.cb_license);
    }

    /**
     * Starts the screen without requesting a result. The setResult(RESULT_OK) in registerAccount
     * only reaches a caller that used startActivityForResult.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    private void saveLoginInfo(SimpleJsonEntity<LoginInfoEntity> response) {
        // Returns without saving anything when the server sends no login data.
        if (response == null || response.getResult() == null) {
            return;
        }

        LoginInfoEntity loginInfo = response.getResult();

        // Both callbacks are empty, so the outcome of the role update is not checked. The local
        // role below is set whether or not this request succeeds.
        AgentApi.updateRole(AppPreferences.getInstance().getDefaultLimit(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });

        // The cached role comes from the default limit in preferences, not from the server
        // response.
        loginInfo.setRole(AppPreferences.getInstance().getDefaultLimit());

        LoginCache.getInstance().saveLoginInfo(loginInfo);
    }

    private void submitRegistration() {
        // The agreement check comes before any input is read, so nothing is sent until the box is
        // ticked.
        if (!licenseCheckBox.isChecked()) {
            showToast("请勾选用户协议");
            return;
        }

        final String code = smsCodeEditText.getText().toString().trim();
        final String invitation2 = newInvitationCodeEditText.getText().toString().trim();
        Log.d("aaaa", "onClick: 注册" + invitation2);
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }

        // After a successful scan the field is disabled, and invitationCode already holds the QR
        // id. Skipping the read keeps the displayed name from replacing that id.
        if (invitationCodeEditText.isEnabled()) {
            invitationCode = invitationCodeEditText.getText().toString().trim();
        }

        // The dialog stays open across both requests. It is dismissed here only on failure, and
        // otherwise in registerAccount's callbacks.
        showLoadingDialogWithMessage("加入中...");

        AgentApi.validateAuthCode(phone, code, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Only status 1 continues to registration. Any other status is treated as a wrong
                // code.
                if (response.getStatus() == 1) {
                    registerAccount(code, invitation2);
                } else {
                    dismissLoadingDialog();
                    showToast("验证码错误，请重新输入");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }
        });
    }

    private void registerAccount(String code, String invitation2) {
        // The password is hashed with CryptoUtil.sha1Hex before sending. The fourth argument is
        // always null, and both invitation values are passed.
        AgentApi.registerUser(phone, code, CryptoUtil.sha1Hex(password), null, invitationCode, invitation2, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> response) {
                dismissLoadingDialog();
                if (response.getStatus() == 1) {
                    showToast("加入成功");
                    // Login info is cached before finish(), so the later IM login steps can use
                    // it.
                    saveLoginInfo(response);
                    setResult(RESULT_OK);
                    finish();
                    
                    // 注册成功后获取客服身份信息
                    fetchCustomerServiceIdentity();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                // Shows the throwable's message directly.
                showToast(throwable.getMessage());
            }
        });
    }

    private void requestSmsCode() {

        // 判断是否有网络
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }

        phone = phoneEditText.getText().toString().trim();

        password = passwordEditText.getText().toString().trim();

        confirmPassword = confirmPasswordEditText.getText().toString().trim();

        if (phone.equals("")) {
            showToast("请输入手机号");
            return;
        }

        // Only the length is checked: any 11 characters after trimming pass.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }

        if (password.equals("")) {
            showToast("请输入密码");
            return;
        }
        // Both bounds are inclusive on the trimmed text. For example, 5 characters are rejected
        // and 6 are accepted.
        if (password.length() < 6 || password.length() > 18) {
            showToast("请输入6-18位的密码");
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast("两次输入的密码不一致");
            return;
        }
        // Locks both password fields so they keep matching the captured password. Each failure
        // path below unlocks them again.
        passwordEditText.setEnabled(false);
        confirmPasswordEditText.setEnabled(false);

        showLoadingDialogWithMessage("正在获取验证码");

        // Status 1 from checkAuth leads to sending the code. Any other status is reported as an
        // already-registered number.
        AgentApi.checkAuth(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                            dismissLoadingDialog();
                            if (response.getStatus() == 1) {
                                showToast("验证码已发送");
                                // The countdown starts only after the server confirms the code was
                                // sent.
                                startCountdown();
                            } else {
                                showToast("获取验证码失败，请重试");
                                passwordEditText.setEnabled(true);
                                confirmPasswordEditText.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                            dismissLoadingDialog();
                            showToast(throwable.getMessage());
                            passwordEditText.setEnabled(true);
                            confirmPasswordEditText.setEnabled(true);
                        }
                    });
                } else {
                    dismissLoadingDialog();
                    showToast("该手机号已注册！");
                    passwordEditText.setEnabled(true);
                    confirmPasswordEditText.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
                passwordEditText.setEnabled(true);
                confirmPasswordEditText.setEnabled(true);
            }
        });
    }

    /**
     * 扫码加入
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or results that were not OK, are ignored without a
        // message.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_REQUEST_CODE) {
                if (data != null) {
                    String qrcode = data.getStringExtra("result");
                    // A null result from parseDefault is reported as an invalid QR code.
                    QrcodeEntity qr = QrcodeEntity.parseDefault(qrcode);
                    if (qr != null) {
                        showToast("扫码成功");
                        // The id becomes the invitation code sent at registration, while the name
                        // is only displayed. Disabling the field keeps that pairing.
                        invitationCode = qr.getId();
                        invitationCodeEditText.setText(qr.getName());
                        invitationCodeEditText.setEnabled(false);
                    } else {
                        showToast("无效二维码");
                    }
                } else {
                    showToast("扫码失败");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID for the four controls registered in initViews. Any other ID does
        // nothing.
        switch (v.getId()) {
            case R.id.lastSubmitButton:
                Log.d("aaaa", "onClick: 注册");
                submitRegistration();
                break;
            case R.id.msgSubmitButton:
                requestSmsCode();
                break;
            case R.id.iv_scanning: // 扫码
                showToast("打开二维码扫描");
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
                break;
            case R.id.license_btn:
                BrowserParamEntity browserParam = new BrowserParamEntity();
                // Opens the user agreement in BrowserActivity, using the URL from AppConstants.
                browserParam.setUrl(AppConstants.USER_AGREEMENT_URL);
                browserParam.setTitle("用户协议");
                BrowserActivity.start2(RegisterActivity.this, browserParam);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById needs the inflated views.
        setContentView(R.layout.register_activity);

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The handler is null when no code was ever sent.
        if (handler != null) {
            handler.removeCallbacks(run);
        }
        super.onDestroy();
    }
}
