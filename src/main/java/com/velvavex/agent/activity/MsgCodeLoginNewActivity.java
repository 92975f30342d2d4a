/*
 * Runs a login screen where the user types a six-character SMS code. On creation it reads the
 * phone extra, asks the server to send a code and starts a 60-second resend countdown on a
 * handler. Keystrokes go to one hidden input and are collected in codeDigits, which drives six
 * display boxes. When the sixth entry arrives, loginWithSmsCode builds the request and
 * loginWithEntity sends it. On success the token is saved, local broadcasts go out and the screen
 * is left, then follow-up requests fill AppPreferences and routeByUserType picks an ImService
 * login. The phone field must be set by sendVerificationCodeOnCreate before any login or resend
 * uses it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CustomerEntity;
import com.velvavex.agent.entity.CustomerServiceIdentityEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ValidateCodeLoginEntity;
import com.velvavex.agent.event.StringBoxD;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class MsgCodeLoginNewActivity extends BaseFragmentActivity implements View.OnClickListener{
    private static final String TAG = "MsgCodeLoginActivity";
    private EditText inputEdit;
    /**
     * Set from the "phone" extra in sendVerificationCodeOnCreate; later read by loginWithSmsCode
     * and resendSmsCode.
     */
    private String phone;
    private Button submitButton;
    private EditText passwordInput;
    private String userName;
    /**
     * Created with no looper argument, so it posts to the thread that builds the activity; it
     * carries only the countdown ticks and is emptied in startResendCountdown and onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left in the resend countdown; runs from 60 down to 1 and goes back to 60 when the
     * countdown ends or restarts.
     */
    private int seconds = 60;
    private RelativeLayout resendLayout;
    private TextView resendText;
    private TextView codeDigit1;
    private TextView codeDigit2;
    private TextView codeDigit3;
    private TextView codeDigit4;
    private TextView codeDigit5;
    private TextView codeDigit6;
    private EditText codeInput;
    /**
     * Typed characters in box order, one per entry and never more than six; both the box display
     * and the submit check read it.
     */
    private List<String> codeDigits = new ArrayList<>();
    private LinearLayout dotLayout;
    /**
     * Replaced by the server result in fetchLoginInfo.
     */
    private LoginInfoEntity loginInfo = new LoginInfoEntity();
    private Button loginButton;


    /**
     * The phone number travels as the "phone" extra, which is the key sendVerificationCodeOnCreate
     * reads.
     */
    public static void launch(Context context, String phone){
        Intent intent = new Intent(context, MsgCodeLoginNewActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_yanzhengma_ge);
        initTitleBar();
        // Views must be bound before the send request, because its success callback calls
        // startResendCountdown, which touches resendLayout and resendText.
        initViews();
        sendVerificationCodeOnCreate();
    }

    private void initTitleBar() {
        setTitleText("登录");
        setLeftButton(R.drawable.ic_title_back_state,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button uses the same path as the system back key.
                onBackPressed();
            }
        });
    }

    private void initViews() {
        codeDigit1 = (TextView) findViewById(R.id.ed_01);
        codeDigit2 = (TextView) findViewById(R.id.ed_02);
        codeDigit3 = (TextView) findViewById(R.id.ed_03);
        codeDigit4 = (TextView) findViewById(R.id.ed_04);
        codeDigit5 = (TextView) findViewById(R.id.ed_05);
        codeDigit6 = (TextView) findViewById(R.id.ed_06);
        codeInput = (EditText) findViewById(R.id.ed_code);
        resendText = (TextView) findViewById(R.id.tv_code);
        resendLayout = (RelativeLayout) findViewById(R.id.rl_code);
        dotLayout = (LinearLayout) findViewById(R.id.ll_dian);


        // Both layouts route to this activity's onClick, whose switch acts only on rl_code.
        resendLayout.setOnClickListener(this);
        dotLayout.setOnClickListener(this);
        // The six boxes are TextViews that take no input, so this hidden field is the only place
        // typing can land.
        codeInput.setFocusable(true);

        // Matches the empty-list state of updateCodeDigitBackgrounds, where the first box is
        // highlighted as the next one to fill.
        codeDigit1.setBackgroundResource(R.drawable.bg_17d3_shape);

        // Each box only opens the keyboard on codeInput; which box was tapped does not change
        // where the next character goes.
        codeDigit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(codeInput);
            }
        });

        codeDigit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(codeInput);
            }
        });

        codeDigit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(codeInput);
            }
        });

        codeDigit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(codeInput);
            }
        });

        codeDigit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(codeInput);
            }
        });

        codeDigit6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(codeInput);
            }
        });


        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Besides real empty input, this guard catches the re-entry caused by setText("")
                // below; without it the empty change would fall through to the submit logic.
                if (s == null || s.length() <= 0) {
                    return;
                }

                // Keeps the field empty, so each keystroke arrives as new text and nothing builds
                // up in the field itself.
                codeInput.setText("");

                // Size before adding, so the submit check below fires only on the change from
                // fewer than six entries to six.
                int held = codeDigits.size();
                // Once six entries are held, further characters are dropped here.
                if (codeDigits.size() < 6) {
                    // One entry per character, so pasted text fills consecutive boxes.
                    for (int i = 0; i < s.length() && codeDigits.size() < 6; i++) {
                        codeDigits.add(String.valueOf(s.charAt(i)));
                    }
                    refreshCodeDigits();
                }

                // The six entries are joined in typing order, e.g. "1","2","3","4","5","6" gives
                // "123456". The list is not cleared here, so the boxes keep showing the code while
                // the login request runs; input while six are held submits nothing again.
                if (held < 6 && codeDigits.size() == 6) {
                    String code = codeDigits.get(0) + codeDigits.get(1) + codeDigits.get(2) + codeDigits.get(3) + codeDigits.get(4) + codeDigits.get(5);
                    loginWithSmsCode(code);
                }
            }
        });

        // The field is always empty, so the delete key has nothing to remove in it; this listener
        // removes the last code entry instead.
        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press removes one entry rather than two for
                // its down and up events.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codeDigits.size() > 0) {
                        codeDigits.remove(codeDigits.size() - 1);
                        refreshCodeDigits();
                        // Returning true consumes the key; with an empty list false is returned
                        // and the default handling runs.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void sendVerificationCodeOnCreate(){
        // Stored in the field, because the login and resend paths run later and read it from
        // there.
        phone = getIntent().getStringExtra("phone");

        showLoadingDialogWithMessage("正在获取验证码");
        AgentApi.sendLoginSms(phone, "", new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                dismissLoadingDialog();
                // Shows the exception message from the failed request.
                showToast(error.getMessage());
                Log.d("aaaa", "onFailure: " + error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> entity) {
                dismissLoadingDialog();
                // Only code "0000" starts the countdown; "0018" shows the server's own message and
                // any other code a generic toast.
                if (entity.getCode().equals("0000")){
                    showToast("验证码已发送");
                    startResendCountdown();
                }else if (entity.getCode().equals("0018")){
                    showToast(entity.getMsg());
                }else {
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    private void loginWithSmsCode(String code) {
        // Login type "APP" plus the phone from the intent and the six joined characters.
        LoginNewEntity loginEntity = new LoginNewEntity();
        loginEntity.setLoginType("APP");
        loginEntity.setPhone(phone);
        loginEntity.setSmsCode(code);

        loginWithEntity(loginEntity);
    }

    private void loginWithEntity(LoginNewEntity entity) {
        // Success needs both code "0000" and a data object; otherwise the server message is shown
        // and codeDigits stays full, so the user must delete entries before a new six-character
        // code submits.
        AgentApi.loginBySms(entity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> entity) {
                if (!entity.getCode().equals("0000") || entity.getData() == null){
                    showToast(entity.getMsg());
                }else{
                    // An empty token on a "0000" response shows nothing and leaves the screen as
                    // it is.
                    if (!TextUtils.isEmpty(entity.getData().getToken())){
                        // The token is saved before the events and broadcasts that announce the
                        // login go out.
                        LoginCache.getInstance().saveToken(entity.getData().getToken());
                        showToast("登录成功");
                        // Posted on the default EventBus with "ok" as its payload.
                        EventBus.getDefault().post(new StringBoxD("ok"));
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        setResult(1);
                        // The requests below are issued after onBackPressed; their callbacks write
                        // to LoginCache, AppPreferences and ImService, so they do not depend on
                        // this screen's views.
                        onBackPressed();

                        registerPushToken();
                        ImService.getInstance(MsgCodeLoginNewActivity.this).fetchImRegisterAndLogin();
                        fetchLoginInfo();
                        fetchCustomerInfo();
                        fetchCustomerIdentity();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                // Clearing the list empties all boxes and resets the held count, so the next six
                // characters submit again.
                showToast("登录失败，请重试");
                codeDigits.clear();
                refreshCodeDigits();
            }
        });
    }

    /**
     * Saves the user detail in LoginCache and sets the Xinshou preference to 1 when isFreshUser is
     * true, else 0; a non-"0000" code, missing data or failure changes nothing.
     */
    private void fetchLoginInfo(){
        AgentApi.fetchUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> entity) {
                if (entity.getCode().equals("0000")){
                    if (entity.getData() != null){
                        loginInfo = entity.getData();
                        LoginCache.getInstance().saveLoginInfo(loginInfo);
                        if (loginInfo.isFreshUser()){
                            AppPreferences.getInstance().setXinshou(1);
                        }else {
                            AppPreferences.getInstance().setXinshou(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * Stores the customer-service and handover flags, then calls routeByUserType; when this
     * request fails or returns another code, no IM routing starts from here.
     */
    private void fetchCustomerIdentity() {
        AgentApi.getCustomerServiceIdentity(new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerServiceIdentityEntity> entity) {
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    AppPreferences.getInstance().setCustomerService(entity.getData().isIsCustomerService());
                    AppPreferences.getInstance().setHasHandoverPermission(entity.getData().isHasHandoverPermission());
                    routeByUserType();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    /**
     * Updates the UseArk preference when a result comes back, then picks the IM login: customer
     * service with UseArk calls loginWithInitData, UseArk alone calls loginWithImInitData,
     * anything else calls loginWangYiAccount. For example, customer service true and UseArk false
     * gives loginWangYiAccount.
     */
    private void routeByUserType() {
        AgentApi.checkArkUser(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> entity) {
                // A null result leaves the stored UseArk value as it was, and the choice below
                // uses that value.
                if (entity.getResult() != null) {
                    AppPreferences.getInstance().setUseArk(entity.getResult());
                }
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWangYiAccount();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                // On failure the same choice is made from the preferences as already stored, so
                // the IM login still runs.
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWangYiAccount();
                }
            }
        });
    }

    /**
     * Restarts the countdown: the handler is emptied first, so a resend during a running countdown
     * leaves only one ticking runnable.
     */
    private void startResendCountdown() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The first tick comes one second after posting. Ticks show 59 down to 1; the tick
                // at 60 s finds seconds == 1, resets it to 60 and re-enables resending. The layout
                // is disabled from the start of the countdown.
                if (seconds > 1) {
                    seconds--;
                    resendText.setText("重新获取（" + seconds + "）");
                    resendLayout.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    handler.postDelayed(this, 1000);
                    // Kept disabled on every tick; resendSmsCode also disables it before its
                    // request.
                    resendLayout.setEnabled(false);
                } else {
                    seconds = 60;
                    resendLayout.setEnabled(true);
                    resendText.setText("重新获取");
                    resendLayout.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
                }
            }
        };
        handler.removeCallbacksAndMessages(null);
        seconds = 60;
        // Disabled at once, so the button cannot be tapped during the first second before any tick
        // has run.
        resendLayout.setEnabled(false);
        handler.postDelayed(run, 1000);
    }

    /**
     * Checks the code with validatePhoneInOneStep; a null body or result, or a status other than
     * 1, shows the wrong-code toast.
     */
    private void loginWithVerifyCode(final String phone, String validateCode) {
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.validatePhoneInOneStep(phone, validateCode, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> entity) {

                dismissLoadingDialog();
                if (entity == null || entity.getResult() == null || entity.getStatus() != 1) {
                    showToast("验证码不正确");
                    return;
                }

                LoginInfoEntity info = entity.getResult();

                // The login steps run only when the returned info has a phone; an empty phone ends
                // here silently after the dialog is dismissed.
                if (!TextUtils.isEmpty(info.getPhone())) {
                    showToast("登录成功");
                    sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    sendLocalBroadcast("com.velvavex.agent.LOGIN");
                    setResult(1);
                    onBackPressed();
                    fetchCustomerInfo();
                    fetchCustomerIdentity();
                    registerPushToken();
                    // The password-change screen is started after onBackPressed, so it opens on
                    // top of whatever screen is shown next.
                    if (info.isNeedUpdatePassWord()) {
                        PutPwdActivity.start(MsgCodeLoginNewActivity.this, phone);
                    }
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWangYiAccount();
                    fetchAppConfig();
                    fetchUserInfo();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("验证码不正确");
                Log.e(TAG, responseString, error);
            }
        });
    }

    /**
     * Validates the code, then passes the returned phone and password, plus
     * CryptoUtil.scrambleText of the password, on to loginWithPassword; it goes on only when both
     * phone and password are non-empty.
     */
    private void verifySmsCode(String phone, String validateCode) {
        AgentApi.validatePhone(phone, validateCode, new ResponseCallback<SimpleJsonEntity<ValidateCodeLoginEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ValidateCodeLoginEntity> entity) {

                if (entity == null || entity.getResult() == null || entity.getStatus() != 1) {
                    showToast("验证码不正确");
                    return;
                }

                ValidateCodeLoginEntity login = entity.getResult();

                if (!TextUtils.isEmpty(login.getPhone()) && !TextUtils.isEmpty(login.getPassword())) {
                    loginWithPassword(login.getPhone(), login.getPassword(), CryptoUtil.scrambleText(login.getPassword()), login.isNeedUpdatePassWord());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("验证码不正确");
                Log.e(TAG, responseString, error);
            }
        });
    }

    /**
     * The last argument decides whether PutPwdActivity opens after a successful login.
     */
    private void loginWithPassword(final String phone, String password, String ident, final boolean needUpdatePassWord) {
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.login(phone, password, ident, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> entity) {
                dismissLoadingDialog();
                // Status 1 is the only success; any other status and any request failure show the
                // same account-or-password toast.
                if (entity.getStatus() == 1) {
                    showToast("登录成功");
                    sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    sendLocalBroadcast("com.velvavex.agent.LOGIN");
                    setResult(1);
                    onBackPressed();
                    fetchCustomerInfo();
                    fetchCustomerIdentity();
                    registerPushToken();
                    if (needUpdatePassWord) {
                        PutPwdActivity.start(MsgCodeLoginNewActivity.this, phone);
                    }
                    ImService.getInstance(MsgCodeLoginNewActivity.this).loginWangYiAccount();
                    fetchAppConfig();
                    fetchUserInfo();
                } else {
                    showToast("帐号或密码错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                dismissLoadingDialog();
                showToast("帐号或密码错误");
            }
        });
    }

    /**
     * Marks the user type in AppPreferences: a flag of "1" stores the image URL and name and sets
     * type 1, any other flag sets type 0.
     */
    protected void fetchCustomerInfo() {
        AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CustomerEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    CustomerEntity customerEntity = entity.getResult();
                    // Comparing from the constant side keeps a null flag safe: "1" gives true,
                    // while "0" or null give false.
                    boolean isCustomer = String.valueOf(1).equals(customerEntity.getFlag());
                    if (isCustomer) {
                        AppPreferences.getInstance().setImageUrl(customerEntity.getUserImgUrl());
                        AppPreferences.getInstance().setCustomerName(customerEntity.getUser_name());
                        AppPreferences.getInstance().setUserType(1);
                    } else {
                        AppPreferences.getInstance().setUserType(0);
                    }
                    // Sent in both cases, but only when the response has status 1 and a result.
                    sendLocalBroadcast("com.velvavex.agent.BROADCAST_USER_TYPE");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    /**
     * Stores the returned map in AppPreferences when the status is 1; anything else is ignored.
     */
    private void fetchUserInfo() {
        AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    AppPreferences.getInstance().setCustomerServiceInfoMap(entity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    /**
     * Stores the returned string map when the status is 1; only a request failure shows a toast, a
     * bad status stays silent.
     */
    private void fetchAppConfig() {
        AgentApi.getCustomNickNameList(new ResponseCallback<SimpleJsonEntity<Map<String, String>>>() {
            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                                  String arg3) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity<Map<String, String>> entity) {
                if (entity.getStatus() == 1
                        && entity.getResult() != null) {
                    AppPreferences.getInstance().setCustomerServiceMap(entity.getResult());
                }
            }
        });
    }

    /**
     * Reads the registration id from the push SDK and uploads it; both callbacks are empty, so the
     * result is not checked.
     */
    protected void registerPushToken() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        String token = pushAgent.getRegistrationId();
        AgentApi.uploadPushToken(token, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    private void resendSmsCode() {
        // Checked before disabling the button, so with no network the button stays usable.
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        // Disabled during the request to block a second tap; failure and codes other than "0000"
        // enable it again, while "0000" hands it to the countdown.
        resendLayout.setEnabled(false);
        AgentApi.sendLoginSms(phone, "",new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                dismissLoadingDialog();
                resendLayout.setEnabled(true);
                showToast(error.getMessage());
                Log.d("aaaa", "onFailure: " + error.getMessage());
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> entity) {
                if (entity.getCode().equals("0000")){
                    showToast("验证码已发送");
                    startResendCountdown();
                }else if (entity.getCode().equals("0018")){
                    resendLayout.setEnabled(true);
                    showToast(entity.getMsg());
                }else {
                    resendLayout.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * Uses the application context, so sending does not depend on this activity still being alive;
     * only receivers in this process get it.
     */
    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Highlights the box at the index equal to the entry count, the next one to fill, and resets
     * the rest. For example, 2 entries highlight box 3; 5 or 6 entries both highlight box 6, since
     * no seventh box exists.
     */
    private void updateCodeDigitBackgrounds(){
        if (codeDigits.size() == 0){
            codeDigit1.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeDigit2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        if (codeDigits.size() == 1){
            codeDigit2.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeDigit1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        if (codeDigits.size() == 2){
            codeDigit3.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeDigit2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        if (codeDigits.size() == 3){
            codeDigit4.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeDigit2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        if (codeDigits.size() == 4){
            codeDigit5.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeDigit2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        if (codeDigits.size() >= 5) {
            codeDigit6.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeDigit2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeDigit1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
    }

    /**
     * Box n shows entry n-1 when the list has that many entries, else empty text. For example,
     * ["4","7","1"] fills boxes 1 to 3, blanks 4 to 6 and highlights box 4.
     */
    private void refreshCodeDigits() {

        String digit1 = codeDigits.size() >= 1 ? codeDigits.get(0) : "";
        String digit2 = codeDigits.size() >= 2 ? codeDigits.get(1) : "";
        String digit3 = codeDigits.size() >= 3 ? codeDigits.get(2) : "";
        String digit4 = codeDigits.size() >= 4 ? codeDigits.get(3) : "";
        String digit5 = codeDigits.size() >= 5 ? codeDigits.get(4) : "";
        String digit6 = codeDigits.size() >= 6 ? codeDigits.get(5) : "";

        codeDigit1.setText(digit1);
        codeDigit2.setText(digit2);
        codeDigit3.setText(digit3);
        codeDigit4.setText(digit4);
        codeDigit5.setText(digit5);
        codeDigit6.setText(digit6);
        updateCodeDigitBackgrounds();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dropping pending ticks before destruction stops the countdown runnable from touching
        // this activity's views afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Only the resend layout has a case, so clicks from any other view routed here do nothing.
        switch (v.getId()){
            case R.id.rl_code:
                resendSmsCode();
                break;
        }

    }
}
