/*
 * Runs the phone-number login screen: the user types an 11-digit mobile number and ticks the
 * privacy box, and tapping the code area asks the server whether that number exists, then opens
 * the next screen based on the answer and the isZhuce extra. The login handlers (loginWithEntity,
 * loginWithPassword, loginWithValidateCode) end with the same steps: a toast, two local
 * broadcasts, setResult(1), leaving the screen, and then background requests that fill
 * AppPreferences and LoginCache. loadCustomerServiceIdentity stores its flags before it calls
 * checkUserStatus, which reads them to choose an ImService login method. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy. While it is registered, a StringBoxD
 * event closes it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CustomerEntity;
import com.velvavex.agent.entity.CustomerServiceIdentityEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ValidateCodeLoginEntity;
import com.velvavex.agent.event.StringBoxD;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.AntiHijackingUtil;
import com.velvavex.agent.util.CryptoUtil;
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
 * One onClick implementation serves every view registered with `this`, and it dispatches on the
 * view id. Views with their own anonymous listeners, such as iv_shan, never reach it.
 */
public class MsgCodeLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "MsgCodeLoginActivity";

    private Button msgSubmitButton;
    // 验证码
    private EditText smsCodeEditText;
    private EditText accountEditText;
    private ImageView iv_weChatloginButton;
    private Button btn_login;
    private TextView tv_privacy;
    private CheckBox cb_privacy;
    private ImageView iv_shan;
    private LinearLayout ll_all;
    private RelativeLayout rl_code;
    private TextView msg_code_Button;
    private String title;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * the countdown runnables run on the main thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Shared by every countdown tick. startCountdown counts it down from 60 and sets it back to 60
     * when the count finishes, so the next countdown starts from 60 again.
     */
    private int countdown = 60; // 倒计时初始值为60秒
    /**
     * Set only by requestSmsCode to the trimmed input. The locals named phone in loginBySms and in
     * the checkbox listener hide this field.
     */
    private String phone;

    /**
     * Read from the launch intent and false when the extra is absent. checkPhoneRegistered uses it
     * to choose which activity comes next.
     */
    private Boolean isZhuce = false;

    /**
     * Replaced by the data from a successful fetchUserInfoDetail response in loadLoginInfo. The
     * empty instance only covers the time before that response arrives.
     */
    private LoginInfoEntity loginInfo = new LoginInfoEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_yanzhengma);
        // Registration is needed for onForceCloseEvent to receive StringBoxD posts. It is paired
        // with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Both extras are read before initTitleBar because initTitleBar uses title to choose the
        // heading.
        isZhuce = getIntent().getBooleanExtra("isZhuce", false);
        title = getIntent().getStringExtra("title");
        Log.d("abcdefg", "onCreate: " + isZhuce);
        initTitleBar();
        initViews();
        // Runs after initViews so that setText fires the TextWatcher added there. This recomputes
        // the code area's state and the visibility of the clear icon for the restored number.
        restoreAccount();
    }

    /**
     * Sends the SMS login request. Only a response with code "0000" and a non-empty token
     * continues. Any other code, a missing token, or a network failure changes nothing and shows
     * no message.
     */
    private void loginWithEntity(LoginNewEntity entity) {
        AgentApi.loginBySms(entity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> response) {
                if (response.getCode().equals("0000")) {
                    if (null != response.getData() && !TextUtils.isEmpty(response.getData().getToken())){
                        // The token is cached before the broadcasts and the follow-up requests go
                        // out.
                        LoginCache.getInstance().saveToken(response.getData().getToken());


                        showToast("登录成功");
                        // 刷新保单
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        // 发送登录广播
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");

                        // The result is set before onBackPressed so the calling activity receives
                        // 1 when this screen closes. The callbacks below still run after the
                        // screen leaves.
                        setResult(1);
                        onBackPressed();
                        // 上传push token
                        registerPushToken();
                        // Starts IM registration and login right away, separately from the IM
                        // login that checkUserStatus later chooses.
                        ImService.getInstance(MsgCodeLoginActivity.this).fetchImRegisterAndLogin();

                        // These three requests run independently and may finish in any order. Only
                        // loadCustomerServiceIdentity goes on to the IM login choice in
                        // checkUserStatus.
                        loadLoginInfo();
                        loadCustomerInfo();
                        loadCustomerServiceIdentity();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    /**
     * Updates the stored useArk flag only when the server returns a non-null result, and otherwise
     * keeps the saved value. Success and failure both make the same three-way choice. Customer
     * service plus Ark calls loginWithInitData, Ark alone calls loginWithImInitData, and anything
     * else calls loginWangYiAccount.
     */
    private void checkUserStatus() {
        AgentApi.checkArkUser(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> response) {
                if (response.getResult() != null) {
                    AppPreferences.getInstance().setUseArk(response.getResult());
                }
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()){
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWangYiAccount();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                // On failure the choice is based on whatever useArk and customer-service values
                // were saved before.
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()){
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWangYiAccount();
                }
            }
        });
    }

    /**
     * The first tick comes one second after the call. Trace from 60: tick 1 shows 59, and tick 59
     * goes from 2 to 1 and shows 1. Tick 60 finds the count at 1, so it resets to 60, re-enables
     * the button and stops reposting, which makes about 60 seconds in total. A second call during
     * a countdown posts another runnable on the same counter, so both decrement it every second.
     */
    private void startCountdown() {
        Runnable countdownRunnable = new Runnable() {
            public void run() {
                if (countdown > 1) {
                    countdown--;
                    msgSubmitButton.setText(countdown + "秒后重发");
                    // 每秒更新倒计时
                    handler.postDelayed(this, 1000);
                    // The button is disabled only from the first tick, so it stays enabled for the
                    // first second after the call.
                    msgSubmitButton.setEnabled(false);
                } else {
                    countdown = 60; // 重置倒计时
                    msgSubmitButton.setEnabled(true);
                    msgSubmitButton.setText("重发验证码");
                }
            }
        };
        handler.postDelayed(countdownRunnable, 1000); // 开始倒计时
    }

    /**
     * Only a "0000" response with data stores the customer-service and handover flags and then
     * triggers checkUserStatus. Storing first matters because checkUserStatus reads the
     * customer-service flag from AppPreferences. Any other response or a failure leads to no IM
     * login from this path.
     */
    private void loadCustomerServiceIdentity() {
        AgentApi.getCustomerServiceIdentity(new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerServiceIdentityEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    AppPreferences.getInstance().setCustomerService(response.getData().isIsCustomerService());
                    AppPreferences.getInstance().setHasHandoverPermission(response.getData().isHasHandoverPermission());
                    checkUserStatus();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    /**
     * Uses the title extra when one was supplied, and otherwise the default "登录" heading.
     */
    private void initTitleBar() {
        if (title != null) {
            setTitleText(title);
        } else {
            setTitleText("登录");
        }
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the views and attaches the listeners that enable or disable the code area. The
     * TextWatcher and the privacy checkbox both change rl_code's background and clickability, so
     * the last one to fire decides its state.
     */
    private void initViews() {
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        cb_privacy = findViewById(R.id.cb_privacy);
        accountEditText = findViewById(R.id.accountEditText);
        rl_code = findViewById(R.id.Rl_code);
        rl_code.setOnClickListener(this);
        // 微信登录
        iv_weChatloginButton = findViewById(R.id.iv_weChatloginButton);
        iv_weChatloginButton.setOnClickListener(this);
        msg_code_Button = findViewById(R.id.msg_code_Button);
        msg_code_Button.setOnClickListener(this);

        ll_all = findViewById(R.id.ll_all);

        iv_shan = findViewById(R.id.iv_shan);
        iv_shan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon and disables the
                // code area again.
                accountEditText.setText("");
            }
        });
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code area is enabled only when the text is exactly 11 characters, passes
                // StringValidator.isMobilePhone, and the privacy box is checked. Otherwise it
                // shows the grey background and ignores taps.
                if (s.toString().length() == 11 && StringValidator.isMobilePhone(s.toString())) {
                    if (cb_privacy.isChecked()) {
                        rl_code.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
                        rl_code.setClickable(true);
                        // The number is saved only while valid and with the box checked, so
                        // restoreAccount refills just numbers that once met both conditions.
                        AppPreferences.getInstance().setPHone(s.toString());
                    } else {
                        rl_code.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                        rl_code.setClickable(false);
                    }


                } else {
                    rl_code.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    rl_code.setClickable(false);

                }
                // The clear icon shows whenever any text is present, including partial numbers.
                if (s.toString().isEmpty()) {
                    iv_shan.setVisibility(View.GONE);
                } else {
                    iv_shan.setVisibility(View.VISIBLE);
                }
            }
        });
        cb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box needs only non-empty text to enable the code area. The Rl_code
                // branch of onClick checks length and format again before sending any request.
                if (isChecked) {
                    String phone = accountEditText.getEditableText().toString();
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phone)) {
                        rl_code.setBackgroundResource(R.drawable.bg_42dde5_shape27);
                        rl_code.setClickable(true);
                    }
                } else {
                    // Unchecking always disables the code area, whatever number has been typed.
                    rl_code.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    rl_code.setClickable(false);
                }
            }
        });
    }

    private void restoreAccount() {
        accountEditText.setText(AppPreferences.getInstance().getPHone());
        // Puts the cursor after the restored number so the user can edit at the end.
        accountEditText.setSelection(accountEditText.getText().length());
    }

    /**
     * Starts the screen with no extras, so isZhuce is false and the title falls back to the
     * default.
     */
    public static void start8(Context context) {
        context.startActivity(new Intent(context, MsgCodeLoginActivity.class));
    }

    // The same start under the other names callers use.
    public static void start(Context context) {
        start8(context);
    }

    public static void startLogin(Context context) {
        start8(context);
    }

    /**
     * The only entry point that passes isZhuce and title. A null title still gives the default
     * heading.
     */
    public static void startWithTitle(Context context, Boolean isZhuce, String title) {
        Intent intent = new Intent(context, MsgCodeLoginActivity.class);
        intent.putExtra("isZhuce", isZhuce);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * 获取自定义客服头像列表
     */
    private void loadUserProfileMap() {
        // Stores the map only when the response is non-null, has a result and has status 1.
        // Failures are ignored.
        AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    AppPreferences.getInstance().setCustomerServiceInfoMap(response.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    /**
     * 获取自定义客服名称列表
     */
    private void loadConfig() {
        // Stores the nickname map only on status 1 with a non-null result. A network failure shows
        // a load-failed toast, unlike loadUserProfileMap.
        AgentApi.getCustomNickNameList(new ResponseCallback<SimpleJsonEntity<Map<String, String>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, String>> response) {
                if (response.getStatus() == 1) {
                    if (response.getResult() != null) {
                        AppPreferences.getInstance().setCustomerServiceMap(response.getResult());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * Builds an "APP"-type login entity from the raw field texts. Unlike the code request, it does
     * not trim or length-check them.
     */
    private void loginBySms() {
        String phone = accountEditText.getText().toString();
        String code = smsCodeEditText.getText().toString();

        LoginNewEntity entity = new LoginNewEntity();
        entity.setLoginType("APP");
        entity.setPhone(phone);
        entity.setSmsCode(code);
        loginWithEntity(entity);
    }

    /**
     * Shows a loading dialog and dismisses it in both callbacks. Any status other than 1, and any
     * network failure, shows the same wrong-account-or-password toast. The phone parameter is
     * captured by the callback, so it must stay effectively final.
     */
    private void loginWithPassword(String phone, String password, String scramblePassword, final boolean isNeedUpdatePassword) {
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.login(phone, password, scramblePassword, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> response) {
                dismissLoadingDialog();
                if (response.getStatus() == 1) {
                    showToast("登录成功");
                    // 刷新保单
                    sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    // 发送登录广播
                    sendLocalBroadcast("com.velvavex.agent.LOGIN");
                    setResult(1);
                    onBackPressed();
                    // 加载客户信息
                    loadCustomerInfo();
                    loadCustomerServiceIdentity();
                    // 上传push token
                    registerPushToken();
                    // The password-change screen opens after onBackPressed has already been called
                    // for this screen.
                    if (isNeedUpdatePassword) {
                        PutPwdActivity.start(MsgCodeLoginActivity.this, phone);
                    }
                    ImService.getInstance(MsgCodeLoginActivity.this).loginWangYiAccount();
                    //获取自定义名称列表
                    loadConfig();
                    //获取自定义头像列表
                    loadUserProfileMap();
                } else {
                    showToast("帐号或密码错误");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                dismissLoadingDialog();
                showToast("帐号或密码错误");
            }
        });
    }

    /**
     * Acts only on code "0000", and failures are silent. A registered number closes this screen:
     * with isZhuce set it goes to LoginActivity and shows a toast saying the number is already
     * registered, and otherwise it goes to MsgCodeLoginNewActivity. An unregistered number shows a
     * toast saying the account will be created after the code is entered, then opens
     * MsgCodeLoginNewActivityZ or MsgCodeLoginNewActivity and leaves this screen open.
     */
    private void checkPhoneRegistered(String phoneNumber) {


        AgentApi.checkUserExists(phoneNumber, new ResponseCallback<SimpleJsonArkBEntity<LoginInfoEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<LoginInfoEntity> response) {

                if (response.getCode().equals("0000")) {

                    if (response.isData()) {
                        if (isZhuce) {
                            LoginActivity.start7(MsgCodeLoginActivity.this);
                            showToast("手机号已注册，请返回登录页面登录");
                        } else {
                            MsgCodeLoginNewActivity.launch(MsgCodeLoginActivity.this, accountEditText.getText().toString());
                        }
                        finish();
                    } else {
                        showToast("该手机号未注册，输入验证码后将自动为您创建账号");

                        if (isZhuce) {

                            MsgCodeLoginNewActivityZ.launch(MsgCodeLoginActivity.this, accountEditText.getText().toString());
                        } else {
                            MsgCodeLoginNewActivity.launch(MsgCodeLoginActivity.this, accountEditText.getText().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    /**
     * Checks run in this order: network, empty input, then length 11. Each failure shows its own
     * toast and returns before any request is made. Format is not validated here, only length, and
     * the code purpose sent is "LOGIN".
     */
    private void requestSmsCode() {
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        phone = accountEditText.getText().toString().trim();
        if (phone.equals("")) {
            showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        AgentApi.sendLoginSms(phone, "LOGIN", new ResponseCallback<SimpleJsonArkEntity<String>>() {


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                dismissLoadingDialog();
                showToast(error.getMessage());
                Log.d("aaaa", "onFailure: "+error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // The resend countdown starts only after the server accepts the request with
                // "0000". Any other code shows a retry toast and leaves the button as it is.
                if (response.getCode().equals("0000")) {
                    showToast("验证码已发送");
                    // 开始倒计时。
                    startCountdown();
                } else {
                    showToast("获取验证码失败，请重试");
                }
            }

        });
    }

    /**
     * Sends an intent that carries only the action through LocalBroadcastManager on the
     * application context. Only receivers registered locally in this process get it.
     */
    private void sendLocalBroadcast(String broadcastLogin) {
        Intent intent = new Intent(broadcastLogin);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Shows a full-width confirm popup centred over ll_all and dims the window to alpha 0.5.
     * Confirming sends the WeChat auth request. Every way the popup can close sets the alpha back
     * to 1.0.
     */
    private void showConfirmDialog() {

        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getWidth();


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_log, null);//用于添加popupwindow的控件

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Full width and wrap-content height, so the popup spans the screen and is as tall as the
        // dialog_log layout.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dialog_tuibao_cancel = (TextView) view.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView dialog_tuibao_affirm = (TextView) view.findViewById(R.id.tv_dialog_tuibao_affirm);


        dialog_tuibao_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        dialog_tuibao_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().sendAuthRequest();
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        //背景半透明
        setWindowAlpha(0.5f);

        //获得焦点
        popupWindow.setFocusable(true);
        // Taps outside do not close the popup. It closes through its two buttons, or through the
        // back key, which works because the popup is focusable.
        popupWindow.setOutsideTouchable(false);
        // Covers dismissals that skip the buttons, such as the back key, so the window never stays
        // dimmed. Setting alpha to 1.0 a second time after a button tap changes nothing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
//显示位置
        popupWindow.showAtLocation(ll_all, Gravity.CENTER, 0, 0);


    }

    /**
     * 获取用户信息
     */
    private void loadLoginInfo() {
        // Only a "0000" response with data replaces loginInfo and caches it. The Xinshou flag
        // becomes 1 when isFreshUser is true and 0 otherwise. Failures leave both the cache and
        // the flag unchanged.
        AgentApi.fetchUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    loginInfo = response.getData();
                    LoginCache.getInstance().saveLoginInfo(loginInfo);
                    if (loginInfo.isFreshUser()) {
                        AppPreferences.getInstance().setXinshou(1);
                    } else {
                        AppPreferences.getInstance().setXinshou(0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    /**
     * 校验验证码
     */
    private void validateSmsCode(String phone, String smsCode) {
        // A status-1 result continues to loginWithPassword only if both phone and password are
        // non-empty, and it passes the password together with its CryptoUtil.scrambleText form. A
        // result with either value empty does nothing and shows no message. Any other status, or a
        // failure, shows the wrong-code toast.
        AgentApi.validatePhone(phone, smsCode, new ResponseCallback<SimpleJsonEntity<ValidateCodeLoginEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ValidateCodeLoginEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    // 进行登录操作
                    ValidateCodeLoginEntity data = response.getResult();
                    if (!TextUtils.isEmpty(data.getPhone()) && !TextUtils.isEmpty(data.getPassword())) {
                        loginWithPassword(data.getPhone(), data.getPassword(), CryptoUtil.scrambleText(data.getPassword()), data.isNeedUpdatePassWord());
                    }
                } else {
                    showToast("验证码不正确");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("验证码不正确");
                Log.e(TAG, errorResponse, error);
            }
        });
    }

    /**
     * 一步校验验证码
     */
    private void loginWithValidateCode(String phone, String code) {
        // Success requires status 1 with a result and a non-empty phone. An empty phone closes the
        // dialog without showing any message. The password-change screen receives the phone
        // parameter passed in here, not the phone from the response.
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.validatePhoneInOneStep(phone, code, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> response) {
                dismissLoadingDialog();
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    // 进行登录操作
                    LoginInfoEntity data = response.getResult();
                    if (!TextUtils.isEmpty(data.getPhone())) {
                        showToast("登录成功");
                        // 刷新保单
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        // 发送登录广播
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        setResult(1);
                        onBackPressed();
                        // 加载客户信息
                        loadCustomerInfo();

                        loadCustomerServiceIdentity();
                        // 上传push token
                        registerPushToken();
                        if (data.isNeedUpdatePassWord()) {
                            PutPwdActivity.start(MsgCodeLoginActivity.this, phone);
                        }
                        ImService.getInstance(MsgCodeLoginActivity.this).loginWangYiAccount();
                        //获取自定义名称列表
                        loadConfig();
                        //获取自定义头像列表
                        loadUserProfileMap();
                    }
                } else {
                    showToast("验证码不正确");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("验证码不正确");
                Log.e(TAG, errorResponse, error);
            }
        });
    }

    /**
     * Any StringBoxD posted while the activity is registered closes the screen. The event is
     * delivered on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceCloseEvent(StringBoxD boxD) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps the unregister call from running for a subscriber that is
        // no longer registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Compares the flag with the string "1", so a null or different flag takes the else branch and
     * sets user type 0. The image URL and name are stored only for flag "1". The user-type
     * broadcast goes out only after a non-null status-1 response.
     */
    protected void loadCustomerInfo() {
        AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CustomerEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    CustomerEntity data = response.getResult();
                    if (String.valueOf(1).equals(data.getFlag())) {
                        AppPreferences.getInstance().setImageUrl(data.getUserImgUrl());
                        AppPreferences.getInstance().setCustomerName(data.getUser_name());
                        AppPreferences.getInstance().setUserType(1);
                    } else {
                        AppPreferences.getInstance().setUserType(0);
                    }
                    // 发送用户类型广播
                    sendLocalBroadcast("com.velvavex.agent.BROADCAST_USER_TYPE");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A trimmed length other than 11 returns without any message. An 11-character value
            // that fails isMobilePhone shows a toast asking for a mainland 11-digit number.
            case R.id.Rl_code:
                if (accountEditText.getText().toString().trim().length() != 11) {
                    return;
                }
                if (!StringValidator.isMobilePhone(accountEditText.getText().toString())) {
                    showToast("请输入中国大陆11位手机号");
                    return;
                }
                checkPhoneRegistered(accountEditText.getText().toString().trim());
                break;
            case R.id.tv_privacy:
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                // The current epoch milliseconds are placed between the base URL and the
                // "#privacyPolicy" fragment, so each tap builds a different URL.
                Long tsLong = new Date().getTime();
                paramEntity.setUrl(AppConstants.PRIVACY_POLICY_URL + tsLong + "#privacyPolicy");
                paramEntity.setTitle("隐私政策");
                BrowserActivity.start2(this, paramEntity);
                break;
            case R.id.btn_login:
                //登录事件
                loginBySms();
                break;
            case R.id.iv_weChatloginButton:
                showConfirmDialog();
                break;
            // Switches to LoginActivity and closes this screen, so Back does not return here.
            case R.id.msg_code_Button:
                LoginActivity.start7(MsgCodeLoginActivity.this);
                finish();
                break;
            case R.id.msgSubmitButton:
                requestSmsCode();
                break;
            default:
                break;
        }
    }



    /**
     * Runs the three AntiHijackingUtil checks on a new thread each time the screen stops. The
     * warning toast appears only when all three return false.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // 离开页面时在后台检测是否需要提醒用户
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean checkResult1 = AntiHijackingUtil.isForegroundAllowed(MsgCodeLoginActivity.this.getApplicationContext());
                boolean checkResult2 = AntiHijackingUtil.isHomeOnTop(MsgCodeLoginActivity.this.getApplicationContext());
                boolean checkResult3 = AntiHijackingUtil.isKeyguardLocked(MsgCodeLoginActivity.this.getApplicationContext());
                if (!checkResult1 && !checkResult2 && !checkResult3) {
                    // The toast is shown on the main thread, so this thread ends after the checks.
                    final Context appContext = MsgCodeLoginActivity.this.getApplicationContext();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, "示例应用提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Reads the Umeng push registration id and uploads it. Both callbacks ignore the result, so an
     * upload failure is not noticed here.
     */
    protected void registerPushToken() {
        String token = PushAgent.getInstance(this).getRegistrationId();
        AgentApi.uploadPushToken(token, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the attributes of the whole window and writes them back with setAttributes,
        // which makes the new alpha take effect. A value of 1.0 is fully opaque, and
        // showConfirmDialog uses 0.5 to dim the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
