/*
 * Runs the phone-and-password sign-in screen. initViews wires the fields, privacy checkbox and
 * buttons, and enables the submit button only when both fields hold text and the box is checked.
 * On submit, submitLogin validates the input, sends the password through CryptoUtil.encrypt when
 * needed, and posts it via AgentApi.phoneLogin. A successful login caches the token in LoginCache,
 * sends local broadcasts and closes the screen. It then starts several independent requests that
 * fill AppPreferences and connect ImService. A WeChat path reuses the same closing logic when the
 * isWechatLogin extra arrives. Shared state lives in fields such as errorCode, token and
 * loginInfo, and in the LoginCache and AppPreferences singletons.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CustomerEntity;
import com.velvavex.agent.entity.CustomerServiceIdentityEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.LastMessageEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TokenVerifyEntity;
import com.velvavex.agent.event.StringBoxE;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ActivityStack;
import com.velvavex.agent.util.AntiHijackingUtil;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringValidator;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that one switch in onClick serves every view that initViews
 * registers with this.
 */
public class LoginActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    public static final String TAG = "LoginActivity";

    /**
     * onActivityResult compares against this request code and finishes the screen when such a
     * request returns RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 200;

    // 清除按钮
    private ImageView clearAccountIcon;
    private ImageView clearPwdIcon;

    // 隐私协议
    CheckBox privacyCheckBox;
    // 输入账号
    private EditText accountEditText;

    // 输入密码
    private EditText pwdEditText;

    // 登录Button
    private RelativeLayout loginSubmitButton;

    // 忘记密码
    private TextView forgetButton;

    // 注册
    private TextView registerButton;

    //密码显示切换
    private ImageView pwdToggleIcon;

    /**
     * Read from the starting intent in onCreate and again in onNewIntent; when true,
     * loginWithWechat runs right away.
     */
    private boolean isWechatLogin = false;

    /**
     * Starts empty. loadUserInfo replaces it with the server's user data plus the sent password,
     * and onNewIntent writes a role into it. handleRoleAfterLogin and handleRoleOnWechatLogin use
     * their own local variable of the same name, not this field.
     */
    private LoginInfoEntity loginInfo = new LoginInfoEntity();

    /**
     * Holds the token from the latest successful phone or account login; loginByPhone also saves
     * it into LoginCache.
     */
    private String token;

    private LinearLayout rootLayout;
    /**
     * The password field starts masked even though this is true. In onClick, true means the next
     * tap on the eye icon reveals the text and flips this to false.
     */
    private boolean passwordVisible = true;
    private String userId;
    /**
     * Taken from the "errorCode" intent extra, with -1 when the extra is absent. After a
     * successful login, -1 makes the screen return result 1 through onBackPressed. Any other value
     * finishes every activity in ActivityStack. The value 424 also blanks the password in
     * initViews.
     */
    private int errorCode;
    private boolean isCodeLogin;
    /**
     * Filled by loadUserIdByMktId and also copied into AppPreferences.
     */
    private String mktUserId;

    /**
     * Logs in with a phone number and message code through AgentApi.loginWithCode. A status of 1
     * counts as success; any other status or a transport failure shows the same error toast.
     */
    private void loginWithCredentials(final String phone, final String msgCode, String type) {

        showLoadingDialogWithMessage("正在登录...");
        AgentApi.loginWithCode(phone, msgCode, type,
                new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable arg0,
                                  String arg1) {
                        dismissLoadingDialog();
                        showToast("帐号或密码错误");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<LoginInfoEntity> entity) {
                        dismissLoadingDialog();
                        if (entity.getStatus() == 1) {
                            showToast("登录成功");
                            sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                            // Runs before the screen closes so the role is copied into
                            // AppPreferences, or pushed to the server, while the activity is still
                            // alive.
                            handleRoleAfterLogin(entity);
                            // Chooses how to leave: a real error code tears down the whole stack,
                            // while the default -1 announces the login and returns to the caller
                            // with result 1.
                            if (errorCode != -1) {
                                ActivityStack.finishAll();
                                finish();
                            } else {
                                sendLocalBroadcast("com.velvavex.agent.LOGIN");
                                setResult(1);
                                onBackPressed();
                            }
                            // finish() and onBackPressed() only schedule the close, so the method
                            // continues here and starts the follow-up requests after the screen
                            // has been told to leave.
                            loadCustomerEntity();
                            registerPush();
                            ImService.getInstance(LoginActivity.this).connectAsUser();
                            loadUserExtra();
                            loadCustomerInfo();
                        } else {
                            showToast("帐号或密码错误");
                        }
                    }

                });
    }

    /**
     * Makes no login request of its own. It shows a loading dialog, sends the same refresh and
     * login broadcasts, and closes the screen exactly as the password path does, then dismisses
     * the dialog.
     */
    private void loginWithWechat() {
        Log.e("abcd", "微信登录开始");
        showLoadingDialogWithMessage("正在登录...");
        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
        if (errorCode != -1) {
            ActivityStack.finishAll();
            finish();
        } else {
            sendLocalBroadcast("com.velvavex.agent.LOGIN");
            Log.e("abcd", "发送登录成功广播");
            setResult(1);
            onBackPressed();
        }
        dismissLoadingDialog();
    }

    /**
     * Posts the phone login request. The submit button is disabled for the whole request and
     * re-enabled on failure, on a rejected response and on success, so a second tap cannot send a
     * duplicate request. The password argument is the value actually sent, and it is handed on to
     * loadUserInfo for caching.
     */
    private void loginByPhone(LoginNewEntity request, String password) {
        showLoadingDialogWithMessage("正在登录...");
        loginSubmitButton.setEnabled(false);
        AgentApi.phoneLogin(request, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable arg0, String arg1) {
                dismissLoadingDialog();
                showToast("帐号或密码错误");
                loginSubmitButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> entity) {
                dismissLoadingDialog();
                // Success needs both the code "0000" and a non-null data object; a "0000" response
                // without data is treated like a wrong password.
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    loginSubmitButton.setEnabled(true);
                    showToast("登录成功");
                    token = entity.getData().getToken();
                    // The token is cached before any broadcast or follow-up request starts.
                    LoginCache.getInstance().saveToken(token);
                    sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    if (errorCode != -1) {
                        ActivityStack.finishAll();
                        finish();
                    } else {
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        setResult(1);
                        onBackPressed();
                    }
                    // These requests run independently and in no guaranteed order.
                    // loadCustomerIdentity may later call refreshServiceStatus, which connects
                    // ImService again in a role-specific mode after the plain connect() below.
                    loadChannel();
                    ImService.getInstance(LoginActivity.this).connect();

                    loadUserInfo(password);
                    loadCustomerEntity();
                    loadCustomerIdentity();
                } else {
                    showToast("帐号或密码错误");
                    loginSubmitButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Asks the server whether the customer-service agent is online, then connects ImService. Both
     * callbacks make the same choice: online customer service first, then customer service, then
     * plain user. For example, with isOnline true but isCustomerService false, the result is
     * connectAsUser.
     */
    private void refreshServiceStatus() {
        AgentApi.getServiceStatus(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // 刷新客服状态失败仍尝试连接消息服务
                if (AppPreferences.getInstance().isOnline() && AppPreferences.getInstance().isCustomerService()) {
                    ImService.getInstance(LoginActivity.this).connectAsOnlineService();
                } else if (AppPreferences.getInstance().isCustomerService()) {
                    ImService.getInstance(LoginActivity.this).connectAsService();
                } else {
                    ImService.getInstance(LoginActivity.this).connectAsUser();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> entity) {
                // A null result leaves the previously stored service status in place, so the
                // branch below decides with the old value.
                if (entity.getResult() != null) {
                    AppPreferences.getInstance().setServiceStatus(entity.getResult());
                }

                if (AppPreferences.getInstance().isOnline() && AppPreferences.getInstance().isCustomerService()) {
                    ImService.getInstance(LoginActivity.this).connectAsOnlineService();
                } else if (AppPreferences.getInstance().isCustomerService()) {
                    ImService.getInstance(LoginActivity.this).connectAsService();
                } else {
                    ImService.getInstance(LoginActivity.this).connectAsUser();
                }
            }
        });
    }

    /**
     * Builds a launch intent with isWechatLogin false and empty phone and pwd extras. No errorCode
     * is added, so onCreate falls back to -1.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isWechatLogin", false);
        intent.putExtra("phone", "");
        intent.putExtra("pwd", "");
        return intent;
    }

    /**
     * 获取客服身份
     */
    private void loadCustomerIdentity() {
        // Stores the customer-service and handover flags. It calls refreshServiceStatus only after
        // a "0000" response with data; on failure nothing is stored and ImService keeps whatever
        // connection loginByPhone started.
        AgentApi.getCustomerServiceIdentity(new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerServiceIdentityEntity> entity) {
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    AppPreferences.getInstance().setCustomerService(entity.getData().isIsCustomerService());
                    AppPreferences.getInstance().setHandoverPermission(entity.getData().isHasHandoverPermission());

                    refreshServiceStatus();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * 获取客户信息
     */
    private void loadCustomerInfo() {
        // Requests the basic customer info. The success handler only reads the status and does not
        // store the result anywhere.
        AgentApi.getBaseCustomerInfo(new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> entity) {
                if (entity != null && entity.getResult() != null) {
                    entity.getStatus();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    /**
     * 获取mktUserId并缓存
     */
    private void loadUserIdByMktId() {
        // Sends the request only when LoginCache reports a logged-in session; otherwise neither
        // the field nor the preference changes.
        if (LoginCache.getInstance().isLoggedIn()) {
            AgentApi.getUserIdByMktId(new ResponseCallback<SimpleJsonEntity<String>>() {

                @Override
                public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> entity) {

                    // Only status 1 updates the field and AppPreferences; other statuses leave
                    // both unchanged.
                    if (entity.getStatus() == 1) {
                        mktUserId = entity.getResult();
                        AppPreferences.getInstance().setMktUserId(mktUserId);
                        Log.e("abcde", "UserIdByMktId---" + entity.getResult());
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                }
            });
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Sets the title and makes the back button behave like the system back key.
        setTitleText("登录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {

        initTitleBar();

        privacyCheckBox = (CheckBox) findViewById(R.id.cb_privacy);
        // Enables the submit button only when the box is checked and both fields are non-empty.
        // Unlike the text watchers, this check uses the raw text without trimming. The listener
        // reads accountEditText and pwdEditText, which are assigned further down; that works only
        // because it runs on a later check change, not during setup.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    String account = accountEditText.getEditableText().toString();
                    String password = pwdEditText.getEditableText().toString();
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                        loginSubmitButton.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                        loginSubmitButton.setClickable(false);
                    } else {
                        loginSubmitButton.setBackgroundResource(R.drawable.bg_42dde5_shape27);
                        loginSubmitButton.setClickable(true);
                    }
                } else {
                    loginSubmitButton.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    loginSubmitButton.setClickable(false);
                }
            }
        });


        // Opens the privacy policy page through the tv_privacy case in onClick.
        findViewById(R.id.tv_privacy).setOnClickListener(this);

        accountEditText = (EditText) findViewById(R.id.accountEditText);

        pwdEditText = (EditText) findViewById(R.id.pwdEditText);

        loginSubmitButton = (RelativeLayout) findViewById(R.id.loginSubmitButton);
        loginSubmitButton.setOnClickListener(this);

        forgetButton = (TextView) findViewById(R.id.forgetButton);
        registerButton = (TextView) findViewById(R.id.tv_zhuce);
        pwdToggleIcon = (ImageView) findViewById(R.id.iv_yan);
        rootLayout = (LinearLayout) findViewById(R.id.ll_alll);
        clearAccountIcon = (ImageView) findViewById(R.id.iv_cha1);
        clearPwdIcon = (ImageView) findViewById(R.id.iv_cha2);

        // Both clear icons start hidden; the text watchers show them once their field holds
        // non-blank text.
        clearAccountIcon.setVisibility(View.GONE);
        clearPwdIcon.setVisibility(View.GONE);

        clearAccountIcon.setOnClickListener(this);
        clearPwdIcon.setOnClickListener(this);

        registerButton.setOnClickListener(this);

        forgetButton.setOnClickListener(this);
        pwdToggleIcon.setOnClickListener(this);
        // The field starts masked with the closed-eye icon, which matches passwordVisible being
        // true, meaning the next tap will reveal.
        pwdToggleIcon.setImageResource(R.drawable.icon_yan_01);
        PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
        pwdEditText.setTransformationMethod(method);

        findViewById(R.id.iv_weChatloginButton).setOnClickListener(this);
        findViewById(R.id.msg_code_Button).setOnClickListener(this);
        LoginCache.getInstance().getLoginInfo();
        // Restores the saved account and puts the cursor at its end. This runs before the watchers
        // are added below, so it does not trigger them.
        accountEditText.setText(AppPreferences.getInstance().getAccount());
        accountEditText.setSelection(AppPreferences.getInstance().getAccount().length());

        // An errorCode of 424 in the starting intent blanks the password field.
        if (errorCode == 424) {
            pwdEditText.setText("");
        }

        // Keeps the clear icon and the submit button in step with the account field after every
        // edit.
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only account hides the clear icon and disables submit,
                // whatever the password or checkbox state.
                if (s.toString().trim().isEmpty()) {
                    clearAccountIcon.setVisibility(View.GONE);
                    loginSubmitButton.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    loginSubmitButton.setClickable(false);
                } else {
                    clearAccountIcon.setVisibility(View.VISIBLE);
                    // Only a trimmed entry of exactly 11 characters is saved as the account. A
                    // 10-character entry is not saved; an 11-character one is.
                    if (s.toString().trim().length() == 11) {
                        AppPreferences.getInstance().setAccount(s.toString().trim());
                    }
                    // The password is checked untrimmed here, so a password of only spaces still
                    // counts as filled.
                    if (pwdEditText.getText().toString().isEmpty() || !privacyCheckBox.isChecked()) {
                        loginSubmitButton.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                        loginSubmitButton.setClickable(false);
                    } else {
                        loginSubmitButton.setBackgroundResource(R.drawable.bg_42dde5_shape27);
                        loginSubmitButton.setClickable(true);
                    }
                }
            }
        });
        // Keeps the password clear icon in step with the field and saves each non-blank entry
        // through setPasswordInput.
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty()) {
                    clearPwdIcon.setVisibility(View.GONE);
                    loginSubmitButton.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    loginSubmitButton.setClickable(false);
                } else {
                    AppPreferences.getInstance().setPasswordInput(s.toString().trim());
                    clearPwdIcon.setVisibility(View.VISIBLE);
                    // This branch only ever enables the button. If the account is blank or the box
                    // is unchecked, it leaves the button as it was, which the account watcher or
                    // the checkbox listener has already set to disabled.
                    if (!accountEditText.getText().toString().trim().isEmpty() && privacyCheckBox.isChecked()) {
                        loginSubmitButton.setBackgroundResource(R.drawable.bg_42dde5_shape27);
                        loginSubmitButton.setClickable(true);
                    }
                }
            }
        });
        // 获取主屏幕视图父布局
        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).
                getChildAt(0);
        // Measures the soft keyboard height from layout changes, since the window's visible frame
        // shrinks while the keyboard is shown.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();

                // For example, a root height of 2000 with a visible frame from 60 to 1200 gives
                // 2000 - 1140 = 860, which is taken as the keyboard being open.
                int heightDifference = screenHeight - (r.bottom - r.top);
                if (heightDifference > 100) { // 高度差大于100认为软键盘已弹出
                    // Only the first non-zero measurement is kept; once a height is stored, later
                    // layouts return here without overwriting it.
                    if (AppPreferences.getInstance().getKeyboardHeight() != 0)
                        return;

                    // Stores the difference minus the status bar height; with the numbers above
                    // and a 60-pixel status bar, that is 800.
                    AppPreferences.getInstance().setKeyboardHeight(heightDifference - KeyboardUtils.getStatusBarHeight(LoginActivity.this));
                }
            }
        });

    }

    /**
     * Starts the screen with no extras, so onCreate uses errorCode -1 and isWechatLogin false.
     */
    public static void start7(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static Intent getStartIntent(Context context) {
        return createIntent(context);
    }

    public static void start(Context context) {
        start7(context);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance. Whether that
     * instance is recreated through onCreate or reused through onNewIntent, both paths read
     * isWechatLogin and run loginWithWechat when it is true.
     */
    public static void startWechatLogin(Context context, boolean isWechatLogin) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isWechatLogin", isWechatLogin);
        context.startActivity(intent);
    }

    /**
     * Saves the extra user map into AppPreferences only when the response is non-null, has a
     * result and has status 1; failures change nothing.
     */
    private void loadUserExtra() {
        AgentApi.getUserExtra(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<Map<String, Object>> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    AppPreferences.getInstance().setUserExtra(entity.getResult());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * 密码登录
     */
    private void submitLogin() {
        // The network check comes first, so the user gets a toast before any field is read.
        if (!PhoneInfoUtils.isNetworkAvailable()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        String phone = accountEditText.getText().toString().trim();
        String password = pwdEditText.getText().toString().trim();
        // Empty fields return without a toast; the text watchers normally keep the button
        // unclickable in that state anyway.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The number must pass StringValidator.isMobileNumber, or the user is asked for an
        // 11-digit mainland China mobile number.
        if (!StringValidator.isMobileNumber(phone)) {
            showToast("请输入中国大陆11位手机号");
            return;
        }
        // Only the lower bound is enforced here: a 5-character password is rejected and a
        // 6-character one continues.
        if (password.length() < 6) {
            showToast("请输入6-18位的密码");
            return;
        }
        // loadUserInfo caches the value that was actually sent, which is the encrypted form. So if
        // the field still holds exactly that cached value, it is sent unchanged rather than
        // encrypted a second time. Any other text, or having no cached login info at all, goes
        // through CryptoUtil.encrypt.
        if (LoginCache.getInstance().getLoginInfo() != null) {
            if (!password.equals(LoginCache.getInstance().getLoginInfo().getPassword())) {
                //密码进行加密
                password = CryptoUtil.encrypt(password);
            }
        } else {
            //密码进行加密
            password = CryptoUtil.encrypt(password);

        }
        // Builds the phone login body with login type "APP" and the possibly encrypted password.
        LoginNewEntity request = new LoginNewEntity();
        request.setLoginType("APP");
        request.setPhone(phone);
        request.setPassword(password);
        loginByPhone(request, password);
    }

    /**
     * Logs in with a username and password through AgentApi.login. The submit button is disabled
     * until either callback runs, and status 1 counts as success. On success it records the token
     * and user id, handles the role, closes the screen by the errorCode rule, and starts the
     * follow-up requests.
     */
    private void loginWithAccount(final String username, String password) {
        showLoadingDialogWithMessage("正在登录...");
        loginSubmitButton.setEnabled(false);
        AgentApi.login(username, password,
                new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable arg0, String arg1) {
                        dismissLoadingDialog();
                        showToast("帐号或密码错误");
                        loginSubmitButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> entity) {
                        dismissLoadingDialog();
                        loginSubmitButton.setEnabled(true);
                        if (entity.getStatus() == 1) {
                            showToast("登录成功");
                            token = entity.getResult().getToken();
                            userId = entity.getResult().getUserId();
                            sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                            handleRoleAfterLogin(entity);
                            if (errorCode != -1) {
                                ActivityStack.finishAll();
                                finish();
                            } else {
                                sendLocalBroadcast("com.velvavex.agent.LOGIN");
                                setResult(1);
                                onBackPressed();
                            }
                            loadCustomerEntity();
                            registerPush();
                            loadUserExtra();
                            loadUserIdByMktId();
                            loadChannel();
                            ImService.getInstance(LoginActivity.this).connect();
                        } else {
                            showToast("帐号或密码错误");
                        }
                    }

                });
    }

    /**
     * Syncs the role between LoginCache and AppPreferences, and returns early when the response or
     * its result is null. The role is read from the cached login info, not from the response. A
     * non-zero cached role wins and is copied into preferences. A zero role is replaced by the
     * preference role, which is sent to the server and written back to the cache. For example,
     * cached 0 and preference 2 leads to updateRole(2) and a cached role of 2.
     */
    private void handleRoleAfterLogin(SimpleJsonEntity<LoginInfoEntity> entity) {
        if (entity == null || entity.getResult() == null) {
            return;
        }
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        if (loginInfo.getRole() != 0) {
            AppPreferences.getInstance().setRole(loginInfo.getRole());
            sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_HOME");
        } else {
            // The server's answer is ignored on both outcomes, and the cache is updated below
            // without waiting for it.
            AgentApi.updateRole(AppPreferences.getInstance().getRole(), new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                }

                @Override
                public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
                }
            });

            loginInfo.setRole(AppPreferences.getInstance().getRole());
            LoginCache.getInstance().saveLoginInfo(loginInfo);
        }
    }

    /**
     * Same role sync as handleRoleAfterLogin, for the WeChat path. The server update's outcome is
     * shown as a success or failure toast, and the cache is written back without waiting for it.
     */
    private void handleRoleOnWechatLogin() {
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        Log.e("abcde", "微信名222--" + LoginCache.getInstance().getLoginInfo().getMktNickname());
        if (loginInfo.getRole() != 0) {
            AppPreferences.getInstance().setRole(loginInfo.getRole());
            sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_HOME");
        } else {
            AgentApi.updateRole(AppPreferences.getInstance().getRole(), new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                    showToast("登录失败");
                }

                @Override
                public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
                    showToast("登录成功");
                }
            });


            loginInfo.setRole(AppPreferences.getInstance().getRole());
            LoginCache.getInstance().saveLoginInfo(loginInfo);
        }
    }

    /**
     * Sends an in-process broadcast through the application context, so it can still be sent after
     * the activity has been asked to finish.
     */
    private void sendLocalBroadcast(String action) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseApplication.getContext());
        Intent intent = new Intent(action);
        manager.sendBroadcast(intent);
    }

    /**
     * Shows a centred confirmation popup over a window dimmed to half opacity. Confirming calls
     * WeChatShare.requestAuth; both buttons dismiss the popup.
     */
    private void showWechatPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_log, null);
        layout.measure(0, 0);

        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = (TextView) layout.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView affirm = (TextView) layout.findViewById(R.id.tv_dialog_tuibao_affirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().requestAuth();
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        setWindowAlpha(0.5f);

        // A focusable popup takes key and touch focus, and outsideTouchable false means outside
        // touches do not dismiss it. The dismiss listener below restores full opacity however the
        // popup closes.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时恢复屏幕正常透明度
                setWindowAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends a token verification request. A failure shows the raw response string as a toast;
     * success only writes a debug log.
     */
    private void verifyToken(TokenVerifyEntity entity) {
        AgentApi.verifyToken(entity, new ResponseCallback<SimpleJsonArkEntity<TokenVerifyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<TokenVerifyEntity> entity) {
                Log.d("abcdefg", "onSuccess:1112 ");
            }
        });
    }

    /**
     * Replaces the loginInfo field with the server's user data, attaches the password that was
     * sent, and saves it to LoginCache. That cached password is what submitLogin compares against
     * on the next login. Only a "0000" response with data changes anything.
     */
    private void loadUserInfo(String password) {
        AgentApi.getUserInfo(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> entity) {
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    loginInfo = entity.getData();
                    loginInfo.setPassword(password);
                    LoginCache.getInstance().saveLoginInfo(loginInfo);
                    // The fresh-user flag is stored as 1 or 0 in AppPreferences.
                    if (loginInfo.isFreshUser()) {
                        AppPreferences.getInstance().setFreshUser(1);
                    } else {
                        AppPreferences.getInstance().setFreshUser(0);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * Fetches the last message for a phone number. The data is read only on code "0000" and is not
     * stored.
     */
    private void loadLastMessage(String phone) {
        AgentApi.getLastMessage(phone, new ResponseCallback<SimpleJsonArkEntity<LastMessageEntity>>() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LastMessageEntity> entity) {
                if (entity.getCode().equals("0000")) {
                    LastMessageEntity messageEntity = entity.getData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    // 关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(StringBoxE event) {
        finish();
    }

    /**
     * 获取客户信息
     *
     */
    protected void loadCustomerEntity() {
        // Sets the user type from the customer record. A flag equal to "1" stores the image URL
        // and name and sets type 1; any other flag sets type 0. The type broadcast goes out only
        // for a non-null result with status 1.
        AgentApi.getCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CustomerEntity> response) {
                if (response != null && response.getResult() != null) {
                    if (response.getStatus() == 1) {
                        CustomerEntity customerEntity = response.getResult();
                        if (String.valueOf(1).equals(customerEntity.getFlag())) {
                            AppPreferences.getInstance().setUserImgUrl(customerEntity.getUserImgUrl());
                            AppPreferences.getInstance().setUserName(customerEntity.getUser_name());
                            AppPreferences.getInstance().setUserType(1);
                        } else {
                            AppPreferences.getInstance().setUserType(0);
                        }
                        sendLocalBroadcast("com.velvavex.agent.BROADCAST_USER_TYPE");
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQUEST_LOGIN is handled, and only a RESULT_OK result closes the screen.
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginSubmitButton:
                submitLogin();
                break;
            case R.id.forgetButton:
                MsgCodeChongActivity.start(LoginActivity.this);
                break;
            case R.id.iv_yan:
                // Toggles between showing and masking the password and swaps the eye icon to
                // match.
                if (passwordVisible) {
                    pwdToggleIcon.setImageResource(R.drawable.icon_yan_02);
                    HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
                    pwdEditText.setTransformationMethod(showMethod);
                    passwordVisible = false;
                } else {
                    pwdToggleIcon.setImageResource(R.drawable.icon_yan_01);
                    PasswordTransformationMethod hideMethod = PasswordTransformationMethod.getInstance();
                    pwdEditText.setTransformationMethod(hideMethod);
                    passwordVisible = true;
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                int index = pwdEditText.getText().toString().length();
                pwdEditText.setSelection(index);// 设置光标的位置
                break;
            case R.id.tv_zhuce:
                // Registration opens the code screen with the register flag and title, and closes
                // this screen.
                MsgCodeLoginActivity.startWithTitle(this, true, "注册");
                finish();
                break;
            case R.id.iv_cha1:
                accountEditText.setText("");
                break;
            case R.id.iv_cha2:
                pwdEditText.setText("");
                break;
            case R.id.iv_weChatloginButton:
                showWechatPopup();
                break;
            case R.id.msg_code_Button:
                // Code login opens the same screen as registration but with the flag false and the
                // login title, and closes this screen.
                MsgCodeLoginActivity.startWithTitle(this, false, "登录");
                finish();
                break;
            case R.id.tv_privacy:
                BrowserParamEntity entity = new BrowserParamEntity();
                Date now = new Date();
                // The current epoch milliseconds are placed between the base URL and the
                // "#privacyPolicy" fragment, so each visit builds a different URL.
                Long timesTamp = now.getTime();
                entity.setUrl(AppConstants.WEB_BASE_URL + timesTamp + "#privacyPolicy");
                entity.setTitle("隐私政策");

                BrowserActivity.start2(this, entity);
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_new);
        // Registration happens before the views are built so onCloseEvent can act as soon as the
        // screen exists.
        EventBus.getDefault().register(this);
        // Missing extras fall back to errorCode -1 and false for both flags.
        errorCode = getIntent().getIntExtra("errorCode", -1);
        isWechatLogin = getIntent().getBooleanExtra("isWechatLogin", false);
        isCodeLogin = getIntent().getBooleanExtra("isCodeLogin", false);
        initViews();
        if (isWechatLogin) {
            loginWithWechat();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isWechatLogin = intent.getBooleanExtra("isWechatLogin", false);
        Log.d("abcd", "onNewIntent:-- " + isWechatLogin);
        if (isWechatLogin) {
            // getIntent() still returns the intent that started the activity, because setIntent is
            // never called here, so the role comes from that intent and defaults to 0.
            int role = getIntent().getIntExtra("role", 0);
            loginInfo.setRole(role);
            loginWithWechat();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, after onCreate. The watchers are attached
        // by now, so these setText calls re-run them: they save the account and password again and
        // recompute the button state.
        accountEditText.setText(AppPreferences.getInstance().getAccount());
        accountEditText.setSelection(AppPreferences.getInstance().getAccount().length());

        pwdEditText.setText(AppPreferences.getInstance().getCode());
        pwdEditText.setSelection(AppPreferences.getInstance().getCode().length());
    }

    /**
     * Stores the channel in AppPreferences only for status 1; failures are ignored.
     */
    private void loadChannel() {
        AgentApi.getChannel(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetChannelEntity getChannelEntity) {
                if (getChannelEntity.getStatus() == 1) {
                    AppPreferences.getInstance().setChannel(getChannelEntity.getChannel());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks on a background thread whether the app has left the foreground, and if so warns
        // with a long toast that a page holding sensitive information was left.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isRunningForeground = AntiHijackingUtil.isRunningForeground(getApplicationContext());
                boolean isRunningBackground = AntiHijackingUtil.isRunningBackground(getApplicationContext());
                boolean isAppOnForeground = AntiHijackingUtil.isAppOnForeground(getApplicationContext());
                // The toast appears only when all three AntiHijackingUtil checks return false.
                if (!isRunningForeground && !isRunningBackground && !isAppOnForeground) {
                    // Toast needs a Looper on the calling thread, so one is prepared here;
                    // Looper.loop then runs that thread's message queue so the toast can be shown.
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "安心通提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }
        }).start();
    }

    /**
     * Sends the push SDK's registration id to the server; both outcomes are ignored.
     */
    protected void registerPush() {
        AgentApi.registerDevice(PushAgent.getInstance(this).getRegistrationId(), new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; the popup uses 0.5 to dim the screen behind
        // it and 1.0 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

}
