/*
 * Lets a signed-in user edit one account field per screen (nickname, ID card number, email or
 * invite code) or replace the bound phone number through a multi-step flow. onCreate reads the
 * cached login info and the "type" extra, then picks one of five layouts and wires only that
 * screen's views, so view fields for other screens stay null. Single-field edits send the user id
 * plus that one field through updateLoginInfo, merge the sent values into LoginCache and finish.
 * The phone flow is a step machine held in mode and verifyType, advanced by onClick, onBackPressed
 * and the network callbacks. A shared Handler drives the resend-code countdown and is cleared in
 * onDestroy.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.StringUtil;

import org.apache.http.Header;

public class AccountInfoResetActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "AccountInfoResetActivity";
    /**
     * Screen selectors passed as the "type" extra by start(); onCreate maps each to its own layout
     * and init method, and setupTitle and onBackPressed branch on them too.
     */
    public static final int TYPE_NICKNAME = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_ID_CARD = 3;
    public static final int TYPE_EMAIL = 4;
    public static final int TYPE_INVITE_CODE = 5;
    /**
     * Snapshot of LoginCache taken in onCreate; every init method returns early when it is null,
     * leaving fields unfilled and, for the nickname screen, the text watcher unattached.
     */
    private LoginInfoEntity loginInfo;

    // 更换手机号流程的步骤：1 密码验证，2 短信验证，3 绑定新手机
    private static final int MODE_NONE = 0;
    private static final int MODE_PASSWORD = 1;
    private static final int STEP_PASSWORD = 1;
    private static final int MODE_CODE = 2;
    private static final int MODE_BIND_PHONE = 3;

    /**
     * Current step of the phone flow, starting at the password step; it also chooses which resend
     * button the countdown updates.
     */
    private int mode = MODE_PASSWORD;

    /**
     * One of the TYPE_ constants, defaulting to TYPE_NICKNAME when the extra is absent.
     */
    private int type;
    private TextView navigationView;

    private LinearLayout passwordModeLayout;
    private TextView passwordModePhoneView;
    private EditText passwordEdit;

    private LinearLayout codeModeLayout;
    private TextView codeModePhoneView;
    private EditText codeModeCodeEdit;
    private Button getCodeButton1;

    private LinearLayout bindPhoneLayout;
    private EditText newPhoneEdit;
    private EditText newCodeEdit;
    private Button getCodeButton2;

    /**
     * Created while the activity is constructed on the main thread, so the countdown runnables run
     * there and may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the resend button is re-enabled; it is reset to 60 whenever a countdown
     * ends or is stopped, so the next countdown starts fresh.
     */
    private int countdownSeconds = 60;
    /**
     * Set by verifyCode when leaving the SMS step, so the pending tick resets the counter and
     * re-enables the button instead of continuing; cleared again before each new countdown.
     */
    private boolean countdownStopped;

    private View consultView;
    private TextView otherModeView;
    private Button verifyButton;
    /**
     * Single SHA-1 hex of the password typed in the password step, kept for submitNewPhone, which
     * sends it only when verifyType is 0.
     */
    private String passwordHash;
    /**
     * Read from AppPreferences in onCreate before any view setup, because initPasswordAndCodeViews
     * and verifyCurrentStep branch on it.
     */
    private int loginType = 0;
    /**
     * Sent to the server with the phone change: 0 when the password step was used, 1 when the SMS
     * step was used; every switch between those steps updates it.
     */
    private int verifyType = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires it
     * to start an activity from such a context.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AccountInfoResetActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks the server whether the entered number may replace the current one, and requests an SMS
     * code only when status is 1. The code is requested for the text re-read from newPhoneEdit,
     * not for the phone argument. A null entity does nothing.
     */
    private void checkPhoneBeforeSendCode(String phone) {
        AgentApi.checkNewPhone(phone, loginInfo.getPhone(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> entity) {
                if (entity != null) {
                    if (entity.getStatus() == 1) {
                        requestAuthCode(newPhoneEdit.getText().toString());
                    } else {
                        showToast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("获取失败，请检查您的网络");
            }
        });
    }

    /**
     * Posts a runnable that re-posts itself every second while counting down. Trace: from 60, the
     * first tick after 1s shows 59, and the tick that finds the count at 1 resets it to 60 and
     * re-enables the button, about 60 seconds in all.
     */
    private void startCountdown() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A stop request ends the chain here. Because verifyCode switches mode to
                // MODE_BIND_PHONE right after setting the flag, this tick re-enables the second
                // button. Any other mode only resets the counter.
                if (countdownStopped) {
                    countdownSeconds = 60;

                    switch (mode) {
                        case MODE_CODE:
                            getCodeButton1.setEnabled(true);
                            getCodeButton1.setText("获取验证码");
                            break;

                        case MODE_BIND_PHONE:
                            getCodeButton2.setEnabled(true);
                            getCodeButton2.setText("获取验证码");
                            break;
                    }
                    return;
                }

                if (countdownSeconds > 1) {
                    --countdownSeconds;
                    switch (mode) {
                        case MODE_CODE:
                            getCodeButton1.setEnabled(false);
                            getCodeButton1.setText(countdownSeconds + "秒后重发验证码");
                            handler.postDelayed(this, 1000);
                            break;

                        case MODE_BIND_PHONE:
                            getCodeButton2.setEnabled(false);
                            getCodeButton2.setText(countdownSeconds + "秒后重发验证码");
                            handler.postDelayed(this, 1000);
                            break;

                        // Modes other than the SMS and bind steps, such as the password step, fall
                        // back to the first button.
                        default:
                            getCodeButton1.setEnabled(false);
                            getCodeButton1.setText(countdownSeconds + "秒后重发验证码");
                            handler.postDelayed(this, 1000);
                            break;
                    }

                } else {
                    countdownSeconds = 60;

                    switch (mode) {
                        case MODE_CODE:
                            getCodeButton1.setEnabled(true);
                            getCodeButton1.setText("获取验证码");
                            break;

                        case MODE_BIND_PHONE:
                            getCodeButton2.setEnabled(true);
                            getCodeButton2.setText("获取验证码");
                            break;

                        default:
                            getCodeButton1.setEnabled(true);
                            getCodeButton1.setText("获取验证码");
                            break;
                    }
                }
            }
        };
        // Each call starts its own chain; the buttons are disabled during the countdown, which
        // keeps a second chain from starting from the same button.
        this.handler.postDelayed(runnable, 1000);
    }

    /**
     * Accepts only non-empty numbers of exactly 11 characters; a 10-digit entry is rejected with a
     * toast and no request is sent. On success with status 1 it clears countdownStopped and starts
     * the countdown, which disables the resend button.
     */
    private void requestAuthCode(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            showLoadingDialogWithMessage("正在获取验证码...");
            AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                    dismissLoadingDialog();
                    showToast("获取失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> entity) {
                    dismissLoadingDialog();
                    if (entity != null) {
                        if (entity.getStatus() == 1) {
                            showToast("验证码已发送");
                            countdownStopped = false;
                            startCountdown();
                        } else {
                            showToast(entity.getMessage());
                        }
                    }
                }
            });
        } else {
            showToast("请输入正确的手机号");
        }
    }

    /**
     * The back arrow goes through onBackPressed so the phone flow can step back instead of
     * closing. A type with no case here leaves the title unset.
     */
    private void setupTitle() {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        switch (type) {
            case TYPE_NICKNAME:
                setTitleText("设置昵称");
                break;

            case TYPE_PHONE:
                setTitleText("更换手机号码");
                break;

            case TYPE_ID_CARD:
                setTitleText("设置身份证号码");
                break;

            case TYPE_EMAIL:
                setTitleText("设置电子邮箱");
                break;

            case TYPE_INVITE_CODE:
                setTitleText("邀请码");
                break;
        }
    }

    private EditText nicknameEdit;
    private TextView nicknameMessageView;
    private Button nicknameButton;

    /**
     * Prefills the saved nickname and toggles the confirm button's background between two
     * drawables as the text becomes empty or non-empty. Only the look changes; submitNickname
     * still validates every click.
     */
    private void initNicknameView() {
        nicknameEdit = (EditText) findViewById(R.id.et_name);
        nicknameMessageView = (TextView) findViewById(R.id.tv_name_message);
        nicknameButton = (Button) findViewById(R.id.btn_name_ok);
        nicknameButton.setOnClickListener(this);
        if (loginInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(loginInfo.getNickname())) {
            nicknameEdit.setText(loginInfo.getNickname());
        }

        if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            nicknameButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape);
        }

        nicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nicknameButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape);
                } else {
                    nicknameButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape1);
                }
            }
        });
    }

    /**
     * Looks up every view of the phone-change screen and sets its listeners before the loginType
     * check below, because the simulated click runs onClick, which touches consultView and both
     * step layouts. With no login info, the screen stays on the password step with verifyType 0.
     */
    private void initPasswordAndCodeViews() {
        navigationView = (TextView) findViewById(R.id.tv_navigation);

        passwordModeLayout = (LinearLayout) findViewById(R.id.ll_verification_mode1);
        passwordModePhoneView = (TextView) findViewById(R.id.tv_mode1_phone);
        passwordEdit = (EditText) findViewById(R.id.et_mode1_password);

        otherModeView = (TextView) findViewById(R.id.tv_other_mode);
        otherModeView.setOnClickListener(this);
        findViewById(R.id.tv_pwd_mode).setOnClickListener(this);

        codeModeLayout = (LinearLayout) findViewById(R.id.ll_verification_mode2);
        codeModePhoneView = (TextView) findViewById(R.id.tv_mode2_phone);
        codeModeCodeEdit = (EditText) findViewById(R.id.et_mode2_identifying_code);
        getCodeButton1 = (Button) findViewById(R.id.btn_get_identifying_code1);
        getCodeButton1.setOnClickListener(this);

        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_binding_phone);
        newPhoneEdit = (EditText) findViewById(R.id.et_new_phone);
        newCodeEdit = (EditText) findViewById(R.id.et_new_identifying_code);
        getCodeButton2 = (Button) findViewById(R.id.btn_get_identifying_code2);
        getCodeButton2.setOnClickListener(this);

        verifyButton = (Button) findViewById(R.id.btn_verification);
        verifyButton.setOnClickListener(this);

        consultView = findViewById(R.id.to_consult);
        consultView.setOnClickListener(this);

        if (loginInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(loginInfo.getPhone())) {
            passwordModePhoneView.setText(StringUtil.maskPhone(loginInfo.getPhone()));
        }

        // 按登录方式选择默认的验证方式
        if (loginType == 2 || loginType == 1) {
            // Switches to the SMS step through the same onClick branch the link uses, so the
            // layouts and masked phone are set in one place.
            otherModeView.performClick();
            verifyType = 1;
        } else {
            verifyType = 0;
        }
    }

    private EditText identityCardEdit;
    private TextView identityCardMessageView;
    private Button identityCardButton;

    /**
     * Fills the field with the masked form of the saved ID number, not the full value.
     */
    private void initIdentityCardView() {
        identityCardEdit = (EditText) findViewById(R.id.et_identity_card);
        identityCardMessageView = (TextView) findViewById(R.id.tv_identity_card_message);
        identityCardButton = (Button) findViewById(R.id.btn_identity_card_ok);
        identityCardButton.setOnClickListener(this);
        if (loginInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(loginInfo.getIdentCardNo())) {
            identityCardEdit.setText(StringUtil.maskIdCard(loginInfo.getIdentCardNo()));
        }
    }

    private EditText emailEdit;
    private Button emailButton;

    private void initEmailView() {
        emailEdit = (EditText) findViewById(R.id.et_email);
        emailButton = (Button) findViewById(R.id.btn_email_ok);
        emailButton.setOnClickListener(this);
        if (loginInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(loginInfo.getEmail())) {
            emailEdit.setText(loginInfo.getEmail());
        }
    }

    private EditText inviteCodeEdit;
    private Button inviteCodeButton;

    private void initInviteCodeView() {
        inviteCodeEdit = (EditText) findViewById(R.id.et_invitationcodenew);
        inviteCodeButton = (Button) findViewById(R.id.btn_invitationcodenew_ok);
        inviteCodeButton.setOnClickListener(this);
        if (loginInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(loginInfo.getInviteCode())) {
            inviteCodeEdit.setText(loginInfo.getInviteCode());
        }
    }

    /**
     * Sends a request with only the user id and the new invite code, so saveLocalLoginInfo changes
     * only that field in the cache.
     */
    private void submitInviteCode() {
        if (loginInfo == null || inviteCodeEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(inviteCodeEdit.getText().toString())) {
            showToast("请输入邀请码");
            return;
        }
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId(loginInfo.getUserId());
        info.setInviteCode(inviteCodeEdit.getText().toString());
        updateLoginInfo(info, false);

    }

    /**
     * Checks real-name status for the nickname and ID card screens only. Status 1 with a result
     * other than "2" changes nothing. A status other than 1, an empty result or a network failure
     * shows a retry hint and disables that screen's confirm button.
     */
    private void loadRealNameStatus(final int type) {
        AgentApi.getRealNameStatus(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1 && !TextUtils.isEmpty(response.getResult())) {
                    // 结果为 "2" 时已通过实名认证
                    if (response.getResult().equals("2")) {
                        switch (type) {
                            case TYPE_NICKNAME:
                                nicknameMessageView.setText("请输入2~10个汉字或字母");
                                break;

                            case TYPE_ID_CARD:
                                identityCardMessageView.setText("已通过实名认证，证件号码不可编辑更改。");
                                identityCardMessageView.setVisibility(View.VISIBLE);
                                identityCardButton.setEnabled(false);
                                break;
                        }
                    }
                } else {
                    switch (type) {
                        case TYPE_NICKNAME:
                            nicknameMessageView.setText("实名认证状态加载失败，重新进入页面试试。");
                            nicknameButton.setEnabled(false);
                            break;

                        case TYPE_ID_CARD:
                            identityCardMessageView.setText("实名认证状态加载失败，重新进入页面试试。");
                            identityCardMessageView.setVisibility(View.VISIBLE);
                            identityCardButton.setEnabled(false);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, String content) {
                switch (type) {
                    case TYPE_NICKNAME:
                        nicknameMessageView.setText("实名认证状态加载失败，重新进入页面试试。");
                        nicknameButton.setEnabled(false);
                        break;

                    case TYPE_ID_CARD:
                        identityCardMessageView.setText("实名认证状态加载失败，重新进入页面试试。");
                        identityCardMessageView.setVisibility(View.VISIBLE);
                        identityCardButton.setEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * Requires a non-empty value that passes StringUtil.isEmailSimple, then sends only the user id
     * and email.
     */
    private void submitEmail() {
        if (loginInfo == null || emailEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString())) {
            showToast("请输入电子邮箱");
            return;
        }
        if (!StringUtil.isEmailSimple(emailEdit.getText().toString())) {
            showToast("请输入正确的电子邮箱");
            return;
        }
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId(loginInfo.getUserId());
        info.setEmail(emailEdit.getText().toString());
        updateLoginInfo(info, false);
    }

    /**
     * Checks the text with IdCardUtil.isValidIdFormat, then sends only the user id and ID number.
     */
    private void submitIdentityCard() {
        if (loginInfo == null || identityCardEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(identityCardEdit.getText().toString())) {
            showToast("请输入身份证号码");
            return;
        }
        if (!IdCardUtil.isValidIdFormat(identityCardEdit.getText().toString())) {
            showToast("身份证号码输入有误");
            return;
        }
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId(loginInfo.getUserId());
        info.setIdentCardNo(identityCardEdit.getText().toString());
        updateLoginInfo(info, false);
    }

    /**
     * Checks the text with StringUtil.isChineseOrLetters, then sends only the user id and
     * nickname.
     */
    private void submitNickname() {
        if (loginInfo == null || nicknameEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            showToast("请输入姓名");
            return;
        }
        if (!StringUtil.isChineseOrLetters(nicknameEdit.getText().toString())) {
            showToast("请输入2-10个汉字或字母");
            return;
        }
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId(loginInfo.getUserId());
        info.setNickname(nicknameEdit.getText().toString());
        updateLoginInfo(info, false);
    }

    /**
     * Final bind step: the new number must have 11 characters and the SMS code must be non-empty.
     * The password hash goes along only for the password route; the SMS route sends null.
     */
    private void submitNewPhone() {
        String phone = newPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || newPhoneEdit.getText().toString().length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }

        String code = newCodeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请获取并输入短信验证码");
            return;
        }

        String password = null;
        if (verifyType == 0) {
            password = this.passwordHash;
        }

        // The current cached number is passed as the old phone, so the server can tie the change
        // to the account.
        bindNewPhone(loginInfo.getPhone(), phone, code, password, verifyType);
    }

    /**
     * isChange only chooses the wording of the dialog and toasts. On status 1, the values that
     * were sent, not the response body, are merged into the cache before the screen finishes. Any
     * other status shows a retry toast and keeps the screen open.
     */
    private void updateLoginInfo(final LoginInfoEntity info, final boolean isChange) {
        if (isChange) {
            showLoadingDialogWithMessage("正在更换...");
        } else {
            showLoadingDialogWithMessage("正在设置...");
        }
        AgentApi.updateUserInfo(info, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                Log.e(TAG, "submitRequest: " + responseString, throwable);
                if (isChange) {
                    showToast("更换失败，请检查您的网络");
                } else {
                    showToast("设置失败，请检查您的网络");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<LoginInfoEntity> entity) {
                dismissLoadingDialog();
                if (entity.getStatus() == 1) {
                    if (isChange) {
                        showToast("更换成功");
                    } else {
                        showToast("设置成功");
                    }

                    saveLocalLoginInfo(info);
                    AccountInfoResetActivity.this.finish();
                } else {
                    if (isChange) {
                        showToast("更换失败，请重试");
                    } else {
                        showToast("设置失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Parameter order differs from AgentApi.changePhone, which takes password before code; the
     * call below reorders them. No loading dialog is shown, and the server message is shown
     * whether the change succeeds or not.
     */
    private void bindNewPhone(String phone, final String newPhone, String code, String password,
                              int verifyType) {
        AgentApi.changePhone(phone, newPhone, password, code, verifyType,
                new ResponseCallback<SimpleJsonEntity<String>>() {

                    @Override
                    public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> entity) {
                        if (entity.getStatus() == 1) {
                            showToast(entity.getMessage());
                            // Only the phone is changed on the cached entity; it is then saved
                            // back so later screens see the new number.
                            LoginInfoEntity info = LoginCache.getInstance().getLoginInfo();
                            info.setPhone(newPhone);
                            LoginCache.getInstance().saveLoginInfo(info);
                            AccountInfoResetActivity.this.finish();
                        } else {
                            showToast(entity.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                        showToast("更换失败，请检查您的网络");
                    }
                });
    }

    /**
     * Merges only non-empty fields into the cached entity, so an empty value means "unchanged". A
     * single-field request from the submit methods therefore leaves every other cached field
     * untouched.
     */
    private void saveLocalLoginInfo(LoginInfoEntity info) {
        if (info == null) {
            return;
        }
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        if (!TextUtils.isEmpty(info.getNickname())) {
            loginInfo.setNickName(info.getNickname());
        }
        if (!TextUtils.isEmpty(info.getIdentCardNo())) {
            loginInfo.setIdentCardNo(info.getIdentCardNo());
        }
        if (!TextUtils.isEmpty(info.getEmail())) {
            loginInfo.setEmail(info.getEmail());
        }
        if (!TextUtils.isEmpty(info.getPhone())) {
            loginInfo.setPhone(info.getPhone());
        }
        if (!TextUtils.isEmpty(info.getInviteCode())) {
            loginInfo.setInviteCode(info.getInviteCode());
        }
        LoginCache.getInstance().saveLoginInfo(loginInfo);
    }

    /**
     * Replaces the whole cached login info only when the code equals "0000" and data is present.
     * It then stores 1 or 0 in the preference flag from isFreshUser. Failures are ignored.
     */
    private void refreshUserInfo() {
        AgentApi.getUserInfo(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> enitty) {
                if (enitty.getCode().equals("0000") && enitty.getData() != null) {
                    LoginInfoEntity loginInfo = enitty.getData();
                    LoginCache.getInstance().saveLoginInfo(loginInfo);

                    if (loginInfo.isFreshUser()) {
                        AppPreferences.getInstance().setXinshou(1);
                    } else {
                        AppPreferences.getInstance().setXinshou(0);
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Validates the number and code, then asks the server to check the SMS code. The step only
     * advances if mode is still MODE_CODE when the reply arrives, so a reply landing after the
     * user switched to the password step moves nothing.
     */
    private void verifyCode(String phone, String code) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请获取并输入短信验证码");
            return;
        }
        showLoadingDialogWithMessage("正在验证...");
        AgentApi.validateAuthCode(phone, code, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                Log.e(TAG, "validateAuthCode: " + responseString, throwable);
                showToast("验证码校验失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                dismissLoadingDialog();
                if (entity != null) {
                    if (entity.getStatus() == 1) {
                        if (mode == MODE_CODE) {
                            // Stops the running countdown before the mode changes, so its next
                            // tick resets the counter instead of counting on the new step's
                            // button.
                            countdownStopped = true;
                            mode = MODE_BIND_PHONE;
                            consultView.setVisibility(View.GONE);
                            verifyButton.setText("绑定");
                            navigationView.setText(Html.fromHtml("安全验证 > <font color=\"#ff4b64\">绑定新手机</font>"));
                            codeModeLayout.setVisibility(View.GONE);
                            bindPhoneLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(entity.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Dispatches the single verify button by step. The password step checks locally against the
     * stored password: when loginType is 0 the stored value must equal sha1Hex(password),
     * otherwise sha1Hex(sha1Hex(password)). No request is made for this check.
     */
    private void verifyCurrentStep() {
        switch (mode) {
            case MODE_PASSWORD:
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入账号登录密码");
                    return;
                }

                String hashedPwd;
                if (loginType == 0) {
                    hashedPwd = CryptoUtil.sha1Hex(password);
                } else {
                    hashedPwd = CryptoUtil.sha1Hex(CryptoUtil.sha1Hex(password));
                }

                if (hashedPwd.equals(loginInfo.getPassword())) {
                    // A correct password skips the SMS step and goes straight to binding; the
                    // single-hash value stored next is what submitNewPhone later sends.
                    mode = MODE_BIND_PHONE;
                    consultView.setVisibility(View.GONE);
                    passwordHash = CryptoUtil.sha1Hex(password);
                    navigationView.setText("安全验证");
                    passwordModeLayout.setVisibility(View.GONE);
                    bindPhoneLayout.setVisibility(View.VISIBLE);
                } else {
                    // A wrong password clears the field so the user retypes it from scratch.
                    passwordEdit.setText("");
                    showToast("密码不正确");
                }
                break;

            case MODE_CODE:
                verifyCode(loginInfo.getPhone(), codeModeCodeEdit.getText().toString());
                break;
            case MODE_BIND_PHONE:
                submitNewPhone();
                break;
        }
    }

    /**
     * Only the phone screen overrides back. With loginType 0, back from the SMS step returns to
     * the password step. With any other loginType, back from the password step goes to the SMS
     * step. From the bind step, and in every other case, the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (type != TYPE_PHONE) {
            super.onBackPressed();
            return;
        }
        if (loginType == 0) {
            // 返回上一步
            if (mode == MODE_CODE) {
                consultView.setVisibility(View.GONE);
                mode = MODE_PASSWORD;
                passwordModeLayout.setVisibility(View.VISIBLE);
                verifyType = 0;
                // Ends with consultView visible, since this line runs after the GONE above.
                consultView.setVisibility(View.VISIBLE);
                codeModeLayout.setVisibility(View.GONE);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getPhone())) {
                    passwordModePhoneView.setText(StringUtil.maskPhone(loginInfo.getPhone()));
                }
            } else {
                super.onBackPressed();
            }
        } else {
            if (mode == MODE_PASSWORD) {
                mode = MODE_CODE;
                verifyType = 1;
                consultView.setVisibility(View.VISIBLE);
                passwordModeLayout.setVisibility(View.GONE);
                codeModeLayout.setVisibility(View.VISIBLE);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getPhone())) {
                    codeModePhoneView.setText(StringUtil.maskPhone(loginInfo.getPhone()));
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each screen registers this activity as the listener only for its own views, so only that
        // screen's cases can fire.
        switch (v.getId()) {
            case R.id.btn_name_ok:
                submitNickname();
                break;

            case R.id.btn_identity_card_ok:
                submitIdentityCard();
                break;

            case R.id.btn_email_ok:
                submitEmail();
                break;

            case R.id.btn_invitationcodenew_ok:
                submitInviteCode();
                break;

            // Moving to the SMS step sets verifyType to 1 and shows the masked current number; no
            // code is sent until the first resend button is tapped.
            case R.id.tv_other_mode:
                mode = MODE_CODE;
                consultView.setVisibility(View.VISIBLE);
                passwordModeLayout.setVisibility(View.GONE);
                codeModeLayout.setVisibility(View.VISIBLE);
                verifyType = 1;
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getPhone())) {
                    codeModePhoneView.setText(StringUtil.maskPhone(loginInfo.getPhone()));
                }
                break;

            case R.id.tv_pwd_mode:
                mode = MODE_PASSWORD;
                passwordModeLayout.setVisibility(View.VISIBLE);
                codeModeLayout.setVisibility(View.GONE);
                consultView.setVisibility(View.VISIBLE);
                verifyType = 0;
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getPhone())) {
                    passwordModePhoneView.setText(StringUtil.maskPhone(loginInfo.getPhone()));
                }
                break;

            // The first resend button always targets the current bound number, not user input.
            case R.id.btn_get_identifying_code1:
                requestAuthCode(loginInfo.getPhone());
                break;

            // The second button checks length locally first, then asks the server whether the new
            // number may be used before any code is sent.
            case R.id.btn_get_identifying_code2:
                String phone = newPhoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                checkPhoneBeforeSendCode(phone);
                break;

            case R.id.btn_verification:
                verifyCurrentStep();
                break;
            // Opens chat with skip type 3.
            case R.id.to_consult:
                ChatParamEntity entity = new ChatParamEntity();
                entity.setSkipType(3);
                ChatArkActivity.start(this, entity);
                break;
        }
    }

    /**
     * Login info and loginType must be read before any init method runs, because the phone
     * screen's setup branches on both. Unknown types fall back to the nickname layout but skip the
     * real-name check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginInfo = LoginCache.getInstance().getLoginInfo();

        Intent intent = getIntent();
        type = intent.getIntExtra("type", TYPE_NICKNAME);
        loginType = AppPreferences.getInstance().getLoginType();

        switch (type) {
            case TYPE_NICKNAME:
                setContentView(R.layout.activity_account_info_reset1);
                initNicknameView();
                loadRealNameStatus(type);
                break;

            case TYPE_PHONE:
                setContentView(R.layout.activity_account_info_reset2);
                initPasswordAndCodeViews();
                break;

            case TYPE_ID_CARD:
                setContentView(R.layout.activity_account_info_reset3);
                initIdentityCardView();
                loadRealNameStatus(type);
                break;

            case TYPE_EMAIL:
                setContentView(R.layout.activity_account_info_reset4);
                initEmailView();
                break;

            case TYPE_INVITE_CODE:
                setContentView(R.layout.activity_account_info_reset5);
                initInviteCodeView();
                break;

            default:
                setContentView(R.layout.activity_account_info_reset1);
                initNicknameView();
                break;
        }
        // Called after setContentView so the title views from the chosen layout exist.
        setupTitle();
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
        // Drops every pending countdown tick so none runs against views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
