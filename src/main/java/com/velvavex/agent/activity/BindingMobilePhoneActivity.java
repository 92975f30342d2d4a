/*
 * Lets a user identified by a marketing id attach a phone number through an SMS code, then
 * finishes signing in. Button taps go through onClick to either requestVerificationCode or
 * bindPhone. A code request that gets "0000" back starts a one-second resend countdown on a
 * Handler. A successful bind stores the returned token and the distinct id, then loadUserInfo
 * caches the login info, opens LoginActivity and closes this screen. mktUserId is read from the
 * start intent in onCreate before either request can run, and onDestroy drops any pending
 * countdown ticks.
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
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.PhoneInfoUtils;

import org.apache.http.Header;

public class BindingMobilePhoneActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static String TAG = "BindingMobilePhoneActivity";
    /**
     * Shared with the countdown runnable and set back to 60 when it ends, so the next countdown
     * starts full: the first tick shows "59秒后重发" and the label then runs down to 1, about 60
     * seconds in all.
     */
    private int countdownSeconds = 60;// 60s,重发时间
    /**
     * Kept in a field so onDestroy can remove the countdown runnable that is still queued.
     */
    private Handler handler;
    private Button getCodeButton;
    private EditText phoneEditText;
    private EditText verificationCodeEditText;
    private EditText invitationCodeEditText;
    /**
     * Replaced by the server's data in loadUserInfo before it is cached.
     */
    private LoginInfoEntity loginInfo = new LoginInfoEntity();
    /**
     * Taken from the "mktUserId" intent extra, then sent with the bind request and saved as the
     * distinct id after a successful bind.
     */
    private String mktUserId;


    /**
     * Checks only that the trimmed phone and code are non-empty, with no 11-character check as in
     * requestVerificationCode, and then sends both with mktUserId.
     */
    private void bindPhone() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        String code = verificationCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }
        showLoadingDialogWithMessage("绑定中...");

        LoginNewEntity loginNewEntity=new LoginNewEntity();
        loginNewEntity.setSmsCode(code);
        loginNewEntity.setMktUserId(mktUserId);
        loginNewEntity.setPhone(phone);
        AgentApi.bindMobilePhone(loginNewEntity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse) {
                // On failure the raw response body is both logged and shown as the toast text.
                Log.e(TAG, rawJsonResponse, throwable);
                dismissLoadingDialog();
                showToast(rawJsonResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> response) {
                dismissLoadingDialog();
                // Success needs code "0000" and non-null data, and the token is stored before
                // loadUserInfo runs; a null response only closes the dialog and shows nothing.
                if (response != null && "0000".equals(response.getCode()) && response.getData() != null) {
                    LoginCache.getInstance().saveToken(response.getData().getToken());
                    AppPreferences.getInstance().setDistinctId(mktUserId);
                    loadUserInfo();
                } else if (response != null) {
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Disables the button at once and schedules the first tick one second later; each tick
     * re-posts itself until the count reaches 1.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false); //设置按钮不可用
        handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    getCodeButton.setText(countdownSeconds + "秒后重发");
                    handler.postDelayed(this, 1000);
                    getCodeButton.setEnabled(false); //设置按钮不可用
                } else {
                    // Restores the full count and turns the button back on, so the next code
                    // request can start a new countdown.
                    countdownSeconds = 60;
                    getCodeButton.setEnabled(true); //设置按钮可用
                    getCodeButton.setText("重发验证码");
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void initTitleBar() {
        setTitleText("绑定手机号码");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_phone_number);
        verificationCodeEditText = (EditText) findViewById(R.id.et_verification_code);
        invitationCodeEditText = (EditText) findViewById(R.id.invitationCodeNewEditText);
        getCodeButton = (Button) findViewById(R.id.btn_get_verification_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_binding).setOnClickListener(this);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this screen in
     * the task, and the "mktUserId" key must match the one read in onCreate.
     */
    public static void start(Context context,String mktUserId) {
        Intent intent = new Intent(context, BindingMobilePhoneActivity.class);
        intent.putExtra("mktUserId", mktUserId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        boolean isNetworkConnected = PhoneInfoUtils.isNetworkConnected();
        if (!isNetworkConnected) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        final String phone = phoneEditText.getText().toString().trim();
        // Only the trimmed length is checked, so any 11 characters pass to the server; "LOGIN" is
        // sent as the code type.
        if ("".equals(phone)) {
            showToast("请输入手机号");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
        } else {
            showLoadingDialogWithMessage("正在获取验证码");
            AgentApi.sendVerificationCode(phone, "LOGIN", new ResponseCallback<SimpleJsonArkEntity<String>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                    dismissLoadingDialog();
                    // Only a "0000" code starts the countdown, so after any other reply the button
                    // stays enabled for an immediate retry.
                    if (response.getCode().equals("0000")) {
                        showToast("验证码已发送");
                        startCountdown();
                    } else {
                        showToast("获取验证码失败，请重试");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
                    dismissLoadingDialog();
                    showToast(throwable.getMessage());
                    Log.d("aaaa", "onFailure: " + throwable.getMessage());
                }
            });
        }
    }

    /**
     * A non-"0000" reply leaves this screen open with nothing shown, and a failure shows a message.
     * The loading dialog was already dismissed by bindPhone.
     */
    private void loadUserInfo() {
        AgentApi.getLoginInfo(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> response) {
                // On "0000" with data, the info is cached, LoginActivity is opened with true and
                // this screen finishes.
                if (response.getCode().equals("0000") && response.getData() != null) {
                    loginInfo = response.getData();
                    LoginCache.getInstance().saveLoginInfo(loginInfo);
                    LoginActivity.startWechatLogin(BindingMobilePhoneActivity.this, true);
                    BindingMobilePhoneActivity.this.finish();
                    // This runs after the finish call because finish returns right away, so the
                    // flag is still written: 1 for a fresh user and 0 for anyone else.
                    if (loginInfo.isFreshUser()) {
                        AppPreferences.getInstance().setXinshou(1);
                    } else {
                        AppPreferences.getInstance().setXinshou(0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
                // The screen stays open here, so the user can tap bind again to retry.
                showToast("获取用户信息失败，请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and the listener is attached to these two views in initViews.
        int id = v.getId();
        if (id == R.id.btn_get_verification_code) {
            // 获取验证码
            requestVerificationCode();
        } else if (id == R.id.btn_binding) {
            bindPhone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_binding_mobile_phone);

        initTitleBar();
        initViews();
        Intent intent = getIntent();
        // Read after initViews, so the views exist before the extra is used; without the extra the
        // value is null.
        mktUserId = intent.getStringExtra("mktUserId");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The handler is null if no countdown ever started, and passing null removes every queued
        // callback, so no tick touches the button after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
