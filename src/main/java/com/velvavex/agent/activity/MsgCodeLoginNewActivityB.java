/*
 * Runs a login screen that signs in with a six-digit SMS code for a phone number passed in by
 * start. onCreate reads the phone and a user id from the intent, binds the views and requests an
 * SMS at once; an accepted request starts a one-second countdown on the resend control. Characters
 * typed into one hidden EditText are collected in codes and shown across six boxes, and the sixth
 * character calls loginWithCode. A successful login saves the token, posts events and local
 * broadcasts, and closes the screen with result 1. It then sends follow-up requests whose results
 * are stored in AppPreferences and LoginCache.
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
import com.velvavex.agent.event.LoginResultEvent;
import com.velvavex.agent.event.LoginNotifyEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements OnClickListener only for the resend control rl_code; every other view gets its own
 * anonymous listener.
 */
public class MsgCodeLoginNewActivityB extends BaseFragmentActivity implements View.OnClickListener{
    private static final String LOG_TAG = "MsgCodeLoginActivity";

    /** 手机号输入框 */
    private EditText phoneEditText;
    /** 输入验证码输入框 */
    private EditText codeEditText;
    /** 密码输入框 */
    private EditText passwordEditText;
    /** 登录按钮 */
    private Button loginButton;
    /** 获取验证码按钮 */
    private Button nextButton;
    /**
     * Built when the activity is constructed on the main thread, so it is bound to the main looper
     * and the countdown runnables run on the UI thread where they may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Seconds left on the resend control. Each tick lowers it and shows it, so the label reads 59
     * down to 1; the run that finds it at 1 sets it back to 60, which is 60 seconds after codeTime
     * starts.
     */
    private int codeLength = 60;
    /**
     * Set from the "phone" intent extra and used unchanged for every SMS request and for the login
     * entity; getStringExtra gives null when the extra is absent.
     */
    private String phone;

    private TextView ed_code_01;
    private TextView ed_code_02;
    private TextView ed_code_03;
    private TextView ed_code_04;
    private TextView ed_code_05;
    private TextView ed_code_06;
    private TextView tv_code;
    /**
     * One entry per accepted character, in typed order, at most six. Both refresh and
     * updateCodeBoxBackground read only its size and order.
     */
    private List<String> codes = new ArrayList<>();
    private RelativeLayout rl_code;
    /**
     * Set from the "mktUserId" intent extra and passed only into the LoginNewEntity built by
     * loginWithCode.
     */
    private String mktUserId;
    /**
     * Replaced by fetchLoginInfo with the server's data, which is then saved to LoginCache.
     */
    private LoginInfoEntity loginInfoEntity = new LoginInfoEntity(); //登录信息数据解析对象
    private String tempPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_yanzhengma_ge);
        initTitleBar();
        // Both extras are read before sendSms runs, because sendSms sends phone straight away.
        mktUserId = getIntent().getStringExtra("mktUserId");
        phone = getIntent().getStringExtra("phone");
        initViews();
        sendSms();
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
    protected void onDestroy() {
        // Removing every pending callback stops a countdown runnable from running and touching
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 提交验证码登录
     *
     */
    private void submitSmsLogin(LoginNewEntity data) {
        // A response whose code is not "0000", or whose data is null, only shows the server
        // message. A failure shows a network toast.
        AgentApi.loginBySmsCode(data, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> jsonEntity) {
                // Both parts are needed: code "0000" and non-null data. A success with an empty
                // token returns with no toast and leaves the screen open.
                if (jsonEntity.getCode().equals("0000") && jsonEntity.getData() != null) {
                    if (TextUtils.isEmpty(jsonEntity.getData().getToken())) {
                        return;
                    } else {
                        // The token is saved before any event, broadcast or follow-up request is
                        // sent.
                        LoginCache.getInstance().saveToken(jsonEntity.getData().getToken());
                        showToast("登录成功");
                        EventBus.getDefault().post(new LoginResultEvent("ok"));
                        EventBus.getDefault().post(new LoginNotifyEvent("ok"));
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        // The result is set before onBackPressed so that it is in place when the
                        // activity finishes.
                        MsgCodeLoginNewActivityB.this.setResult(1);
                        MsgCodeLoginNewActivityB.this.onBackPressed();
                        // These requests are sent after the screen starts closing. Each runs on
                        // its own, and their responses may arrive in any order; only
                        // fetchCustomerServiceIdentity chains on to another request,
                        // fetchUserRole.
                        registerPushToken();
                        ImService.getInstance(MsgCodeLoginNewActivityB.this).fetchImRegisterAndLogin();
                        fetchLoginInfo();
                        fetchCustomerInfo();
                        fetchCustomerServiceIdentity();
                    }
                } else {
                    showToast(jsonEntity.getMsg());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * Stores the ark flag only when the server returns a value, then picks one of three IM login
     * calls from the stored customer-service and ark flags: both true, ark only, or neither. On
     * failure it makes the same choice from whatever flags were already stored.
     */
    private void fetchUserRole() {
        AgentApi.checkArkUser(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> jsonEntity) {
                if (jsonEntity.getResult() != null) {
                    AppPreferences.getInstance().setUseArk(jsonEntity.getResult());
                }
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWangYiAccount();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWangYiAccount();
                }
            }
        });
    }


    /**
     * 60秒等待时间
     */
    private void codeTime() {
        // Each run reposts itself after 1000 ms while codeLength is above 1. The run that finds
        // codeLength at 1 re-enables the control, restores its label and colour, and does not
        // repost, so the chain ends by itself.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (codeLength > 1) {
                    codeLength -= 1;
                    // The button is disabled again on every tick; codeTime disables it first when it starts.
                    tv_code.setText("重新获取（" + codeLength + "）");
                    rl_code.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    handler.postDelayed(this, 1000);
                    rl_code.setEnabled(false);
                } else {
                    codeLength = 60;
                    rl_code.setEnabled(true);
                    tv_code.setText("重新获取");
                    rl_code.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
                }
            }
        };
        // The control is disabled at once so it cannot be tapped during the first second, before
        // the first tick has run.
        rl_code.setEnabled(false);
        handler.postDelayed(runnable, 1000);
    }
    /**
     * Both flags are stored only for code "0000" with data, and only then is fetchUserRole called,
     * so it reads the customer-service flag just written. A failed request stores nothing and
     * starts no IM login from here.
     */
    private void fetchCustomerServiceIdentity() {
        AgentApi.getCustomerServiceIdentity(new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerServiceIdentityEntity> jsonEntity) {
                if (jsonEntity.getCode().equals("0000")) {
                    if (jsonEntity.getData() != null) {
                        AppPreferences.getInstance().setCustomerService(jsonEntity.getData().isIsCustomerService());
                        AppPreferences.getInstance().setHasHandoverPermission(jsonEntity.getData().isHasHandoverPermission());
                        fetchUserRole();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }
    /**
     * 显示标题栏控件
     */
    private void initTitleBar() {
        setTitleText("登录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 绑定视图控件
     */
    private void initViews() {
        // The six boxes are TextViews that only display; the real input goes to codeEditText,
        // bound below.
        ed_code_01 = findViewById(R.id.ed_01);
        ed_code_02 = findViewById(R.id.ed_02);
        ed_code_03 = findViewById(R.id.ed_03);
        ed_code_04 = findViewById(R.id.ed_04);
        ed_code_05 = findViewById(R.id.ed_05);
        ed_code_06 = findViewById(R.id.ed_06);
        codeEditText = findViewById(R.id.ed_code);
        tv_code = findViewById(R.id.tv_code);
        rl_code = findViewById(R.id.rl_code);
        rl_code.setOnClickListener(this);
        codeEditText.setFocusable(true);
        // The first box starts highlighted, which matches what updateCodeBoxBackground shows when
        // codes is empty.
        ed_code_01.setBackgroundResource(R.drawable.bg_17d3_shape);

        // A tap on any of the six boxes opens the keyboard for the hidden codeEditText, so input
        // always arrives in one field no matter which box was tapped.
        ed_code_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(codeEditText);
            }
        });
        ed_code_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(codeEditText);
            }
        });
        ed_code_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(codeEditText);
            }
        });
        ed_code_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(codeEditText);
            }
        });
        ed_code_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(codeEditText);
            }
        });
        ed_code_06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    showKeyboard(codeEditText);

            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s !=null && s.length()>0){
                    // Clearing the field here fires afterTextChanged again with an empty Editable,
                    // which the length check above skips, so each non-empty input is handled once.
                    // The field never holds more than one pending input, and whatever text arrives
                    // in one change is stored one character per entry of codes, up to six entries.
                    codeEditText.setText("");
                    // Codes holds at most six entries. Once six are held, further input is not
                    // stored and nothing is submitted again.
                    int held = codes.size();
                    if (codes.size() <6) {
                        for (int i = 0; i < s.length() && codes.size() < 6; i++) {
                            codes.add(String.valueOf(s.charAt(i)));
                        }
                        refresh();
                    }
                    // held is the count before this change, so a submit happens only on the change
                    // that takes codes to six. With four held and "789" arriving, only "7" and "8"
                    // are stored and the six entries are joined in order. After a delete drops the
                    // count to five, typing one more character submits again.
                    if (held < 6 && codes.size() == 6){
                        loginWithCode(codes.get(0)+codes.get(1)+codes.get(2)+codes.get(3)+codes.get(4)+codes.get(5));
                    }
                }

            }
        });
        // The field is always emptied, so a delete key has no text to remove there. This listener
        // instead removes the last entry of codes on key-down and consumes the event. With codes
        // empty it returns false and leaves the key to the default handling.
        codeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_DEL&&keyEvent.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0){
                    codes.remove(codes.size() - 1);
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * The loading dialog is dismissed in both callbacks. The countdown starts only when the
     * response code is "0000"; any other code shows a retry toast and leaves the control enabled.
     */
    private void sendSms() {
        showLoadingDialogWithMessage("正在获取验证码");
        AgentApi.sendLoginSms(phone, "", new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                dismissLoadingDialog();
                showToast(error.getMessage());
                Log.d("aaaa", "onFailure: "+error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> jsonEntity) {
                dismissLoadingDialog();
                if (jsonEntity.getCode().equals("0000")){
                    showToast("验证码已发送");
                    codeTime();
                } else {
                    showToast("获取验证码失败，请重试");
                }

            }
        });
    }
    /**
     * 显示验证码登录页
     *
     * @param activity  所在的activity
     */
    public static void start(Context activity, String phone, String mktUserId) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if an instance of this screen is already in the task, the
        // activities above it are cleared.
        Intent intent = new Intent(activity, MsgCodeLoginNewActivityB.class);
        intent.putExtra("mktUserId",mktUserId);
        intent.putExtra("phone",phone);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
    /**
     * 登录成功后获取自定义用户头像资源
     */
    private void fetchUserInfoMap(){
        // The map is stored only when the status is 1 and the result is non-null; a failed request
        // is ignored.
        AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> jsonEntity) {
                if (jsonEntity != null && jsonEntity.getResult() != null && jsonEntity.getStatus() == 1) {
                    AppPreferences.getInstance().setCustomerServiceInfoMap(jsonEntity.getResult());

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }

    /**
     * 获取自定义设置列表
     */
    private void fetchSettings() {
        // The nickname map is stored only when the status is 1 and the result is non-null; a
        // failed request shows the network toast.
        AgentApi.getCustomNickNameList(new ResponseCallback<SimpleJsonEntity<Map<String, String>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, String>> jsonEntity) {
                if (jsonEntity.getStatus() == 1 && jsonEntity.getResult() != null) {
                    AppPreferences.getInstance().setCustomerServiceMap(jsonEntity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * 用输入的六位验证码登录
     *
     * @param code 验证码
     */
    private void loginWithCode(String code) {
        // Called only from afterTextChanged once six characters are held. It builds the request
        // from the intent's phone and user id and shows no loading dialog.
        LoginNewEntity data = new LoginNewEntity();
        data.setPhone(phone);
        data.setSmsCode(code);
        data.setMktUserId(mktUserId);
        submitSmsLogin(data);
    }

    /**
     * 用手机号和密码登录
     *
     * @param phone
     * @param pwd
     * @param ciphertext
     * @param needUpdatePwd    登录后是否需要修改密码
     */
    private void loginWithPassword(String phone, String pwd, final String ciphertext, final boolean needUpdatePwd) {
        // Status 1 is taken as success. Any other status and any transport failure both show the
        // same account-or-password toast. When needUpdatePwd is set, the password screen is
        // started after onBackPressed has been called.
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.login(phone, pwd, ciphertext, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> jsonEntity) {
                dismissLoadingDialog();
                if (jsonEntity.getStatus() == 1) {
                    showToast("登录成功");
                    sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    sendLocalBroadcast("com.velvavex.agent.LOGIN");
                    MsgCodeLoginNewActivityB.this.setResult(1);
                    MsgCodeLoginNewActivityB.this.onBackPressed();
                    fetchCustomerInfo();
                    fetchCustomerServiceIdentity();
                    registerPushToken();
                    if (needUpdatePwd) {
                        PutPwdActivity.start(MsgCodeLoginNewActivityB.this, phone);
                    }

                    ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWangYiAccount();
                    fetchSettings();
                    fetchUserInfoMap();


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
     * 网络状态正常时更新获取验证码
     */
    private void requestCodeIfOnline() {
        // The network check comes before the request, so with no connection only a toast is shown.
        // Unlike sendSms, this shows no loading dialog.
        if (!PhoneInfoUtils.isNetworkConnected()) {
            this.showToast("网络不可用，请检查网络连接");
            return;
        }
        AgentApi.sendLoginSms(phone, "", new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                dismissLoadingDialog();
                showToast(error.getMessage());
                Log.d("aaaa", "onFailure: "+error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> jsonEntity) {
                // The control is disabled while a countdown runs, so this click path can only fire
                // after codeLength has been reset to 60. A restarted countdown therefore starts
                // from a full 60.
                if (jsonEntity.getCode().equals("0000")){
                    showToast("验证码已发送");
                    codeTime();
                } else {
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * Uses LocalBroadcastManager on the application context, so only receivers in this process get
     * the intent, and sending does not depend on this activity still being alive.
     */
    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }
    /**
     * 获取客户信息
     */
    protected void fetchCustomerInfo() {
        AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CustomerEntity> jsonEntity) {
                if (jsonEntity != null && jsonEntity.getResult() != null && jsonEntity.getStatus() == 1) {
                    CustomerEntity customerEntity = jsonEntity.getResult();
                    // Flag "1" marks a customer and stores the image URL and name with user type
                    // 1; any other flag, null included, stores type 0. The broadcast is sent in
                    // both cases, but only when status is 1 with a result.
                    if (String.valueOf(1).equals(customerEntity.getFlag())) {
                        AppPreferences.getInstance().setImageUrl(customerEntity.getUserImgUrl());
                        AppPreferences.getInstance().setCustomerName(customerEntity.getUser_name());
                        AppPreferences.getInstance().setUserType(1);
                    } else {
                        AppPreferences.getInstance().setUserType(0);
                    }
                    sendLocalBroadcast("com.velvavex.agent.BROADCAST_USER_TYPE");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
            }
        });
    }

    /**
     * 上传推送通道ID
     */
    protected void registerPushToken() {
        // The registration id comes from the push SDK and is uploaded as it is; neither callback
        // does anything.
        String pushId = PushAgent.getInstance(this).getRegistrationId();
        AgentApi.uploadPushToken(pushId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> jsonEntity) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // rl_code is the only view that uses this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.rl_code:
                requestCodeIfOnline();
                break;
        }
    }
    /**
     * Highlights the box at index codes.size(), the next one to fill, and greys the other five.
     * Sizes 5 and 6 both highlight the sixth box, since there is no seventh; for example, size 3
     * highlights box 4.
     */
    private void updateCodeBoxBackground() {

            if (codes.size() == 0) {
                ed_code_01.setBackgroundResource(R.drawable.bg_17d3_shape);
                ed_code_02.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_03.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_04.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_05.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_06.setBackgroundResource(R.drawable.bg_f5f5f5_shape);

            }
            if (codes.size() == 1) {
                ed_code_02.setBackgroundResource(R.drawable.bg_17d3_shape);
                ed_code_01.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_03.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_04.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_05.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_06.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            }

            if (codes.size() == 2) {
                ed_code_03.setBackgroundResource(R.drawable.bg_17d3_shape);
                ed_code_02.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_01.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_04.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_05.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_06.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            }
            if (codes.size() == 3) {

                ed_code_04.setBackgroundResource(R.drawable.bg_17d3_shape);
                ed_code_02.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_03.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_01.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_05.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_06.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            }
            if (codes.size() == 4) {

                ed_code_05.setBackgroundResource(R.drawable.bg_17d3_shape);
                ed_code_02.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_03.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_04.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_01.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_06.setBackgroundResource(R.drawable.bg_f5f5f5_shape);

            }
            if (codes.size() >= 5) {

                ed_code_06.setBackgroundResource(R.drawable.bg_17d3_shape);
                ed_code_02.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_03.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_04.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_05.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
                ed_code_01.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            }



    }

    /**
     * Boxes past codes.size() are set to an empty string, so an entry removed by delete also
     * vanishes from its box. Example: with two entries, boxes 1 and 2 show them, boxes 3 to 6 are
     * blank and box 3 is highlighted.
     */
    private void refresh() {
        String one = "";
        String two = "";
        String three = "";
        String four = "";
        String five = "";
        String six = "";
        if (codes.size() >= 1) {
            one = codes.get(0);
        }
        if (codes.size() >= 2) {
            two = codes.get(1);
        }
        if (codes.size() >= 3) {
            three = codes.get(2);
        }
        if (codes.size() >= 4) {
            four = codes.get(3);
        }
        if (codes.size() >= 5) {
            five = codes.get(4);
        }
        if (codes.size() >= 6) {
            six = codes.get(5);
        }

        ed_code_01.setText(one);
        ed_code_02.setText(two);
        ed_code_03.setText(three);
        ed_code_04.setText(four);
        ed_code_05.setText(five);
        ed_code_06.setText(six);
        updateCodeBoxBackground();
    }

    /**
     * 获取并保存登录用户信息
     */
    private void fetchLoginInfo() {
        // Only code "0000" with non-null data replaces the field and saves it to LoginCache; a
        // failed request leaves the cache unchanged.
        AgentApi.getUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> jsonEntity) {
                if (jsonEntity.getCode().equals("0000")) {
                    if (jsonEntity.getData() != null) {
                        loginInfoEntity  = jsonEntity.getData();
                        LoginCache.getInstance().saveLoginInfo(loginInfoEntity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {

            }
        });
    }


    /**
     * 请求服务器，用验证码检验手机号
     *
     * @param phone        手机号
     * @param validateCode 验证码
     */
    private void verifyAndLogin(final String phone, String validateCode) {
        // On status 1 with a result, it returns silently if the phone or password is empty.
        // Otherwise it passes them to loginWithPassword, with CryptoUtil.scrambleText of the
        // password as the ciphertext and the server's update-password flag.
        AgentApi.validatePhone(phone, validateCode,
                new ResponseCallback<SimpleJsonEntity<ValidateCodeLoginEntity>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, String errorResponse) {
                        showToast("验证码不正确");
                        Log.e(LOG_TAG, errorResponse, error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<ValidateCodeLoginEntity> jsonEntity) {
                        if (jsonEntity == null || jsonEntity.getResult() == null
                                || jsonEntity.getStatus() != 1) {// 登录失败
                            showToast("验证码不正确");
                            return;
                        }
                        ValidateCodeLoginEntity loginEntity = jsonEntity.getResult();
                        if (TextUtils.isEmpty(loginEntity.getPhone())
                                || TextUtils.isEmpty(loginEntity.getPassword())) {
                            return;
                        }
                        // 登录成功
                        loginWithPassword(
                                loginEntity.getPhone(), loginEntity.getPassword(),
                                CryptoUtil.scrambleText(loginEntity.getPassword()),
                                loginEntity.isNeedUpdatePassWord());
                    }
                });
    }

    /**
     * 请求服务器，根据验证码，一步登录
     *
     * @param phone        手机号
     * @param validateCode 验证码
     */
    private void loginByValidateCode(final String phone, String validateCode) {
        // The dialog is shown before the request and dismissed at the start of onSuccess. The
        // success path matches loginWithPassword's, except that the update-password flag comes
        // from the result.
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.validatePhoneInOneStep(phone, validateCode,
                new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, String errorResponse) {
                        showToast("验证码不正确");
                        Log.e(LOG_TAG, errorResponse, error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<LoginInfoEntity> jsonEntity) {
                        dismissLoadingDialog();
                        if (jsonEntity == null || jsonEntity.getResult() == null
                                || jsonEntity.getStatus() != 1) {// 登录失败
                            showToast("验证码不正确");
                            return;
                        }
                        LoginInfoEntity loginEntity = jsonEntity.getResult();
                        // An empty phone in the result ends the call silently after the dialog has
                        // already been dismissed.
                        if (TextUtils.isEmpty(loginEntity.getPhone())
                        ) {
                            return;
                        }
                        // 登录成功
                        showToast("登录成功");
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        MsgCodeLoginNewActivityB.this.setResult(1);
                        MsgCodeLoginNewActivityB.this.onBackPressed();
                        fetchCustomerInfo();
                        fetchCustomerServiceIdentity();
                        registerPushToken();
                        if (loginEntity.isNeedUpdatePassWord()) {
                            // The password screen receives this method's phone argument, not the
                            // phone in the server's result.
                            PutPwdActivity.start(MsgCodeLoginNewActivityB.this, phone);
                        }

                        ImService.getInstance(MsgCodeLoginNewActivityB.this).loginWangYiAccount();
                        fetchSettings();
                        fetchUserInfoMap();
                    }
                });
    }


}
