/*
 * Runs a login screen where the user signs in with a six-digit code texted to the phone number
 * passed in by launch. onCreate reads that number and requests the first code, and a successful
 * send starts a 60-second countdown that keeps the resend control disabled. A hidden EditText
 * takes keystrokes, moves each character into codeDigits and mirrors the list into six display
 * boxes; the sixth character submits the code. A successful login stores the token, notifies
 * listeners, and starts follow-up requests that write profile, identity and settings values into
 * AppPreferences and LoginCache. fetchCustomerIdentity then calls fetchLoginState, which picks the
 * IM login route.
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
import com.velvavex.agent.event.FinishPageEvent;
import com.velvavex.agent.event.LoginResultEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener for the resend layout wired in initViews. It is an EventBus
 * subscriber from onCreate until onDestroy.
 */
public class MsgCodeLoginNewActivityZ extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "MsgCodeLoginActivity";
    private EditText inputEditText;
    private EditText codeInput;
    private TextView resendText;
    private RelativeLayout resendLayout;
    private Button nextButton;
    private TextView codeBox1, codeBox2, codeBox3, codeBox4, codeBox5, codeBox6;
    private EditText extraInput;
    private Button confirmButton;
    /**
     * Created with the activity, so the countdown runnable it posts runs on the thread that built
     * the activity. Both startCountdown and onDestroy clear it.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before resend is allowed again. startCountdown resets it to 60 and each tick
     * lowers it by one.
     */
    private int countdownSeconds = 60;
    /**
     * Holds one entry per character entered. The text watcher caps it at six entries, and its size
     * sets both the box contents and which box is highlighted.
     */
    private List<String> codeDigits = new ArrayList();
    private String inputCode;
    /**
     * Null until sendInitialSmsCode copies the intent extra into it. requestSmsCode and
     * submitSmsCode both read it.
     */
    private String phone;
    /**
     * Replaced with the server's data when fetchLoginInfo succeeds, and also written to LoginCache
     * there.
     */
    private LoginInfoEntity loginInfo = new LoginInfoEntity();

    /**
     * The extra key "phone" must match the key that sendInitialSmsCode reads back.
     */
    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, MsgCodeLoginNewActivityZ.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * Picks one of three ImService logins. Customer service plus ark uses loginWithInitData, ark
     * alone uses loginWithImInitData, and anything else uses loginWangYiAccount. Example: the
     * stored customer-service flag is true and the server returns false, so useArk is saved as
     * false and the call falls through to loginWangYiAccount.
     */
    private void fetchLoginState() {
        AgentApi.checkArkUser(new ResponseCallback<SimpleJsonEntity<Boolean>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> entity) {
                if (entity.getResult() != null) {
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    // Auto-unboxing is reached only after the null check above; a null result
                    // leaves the stored useArk flag as it was.
                    boolean useArk = entity.getResult();
                    appPreferences.setUseArk(useArk);
                }
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWithInitData();
                    return;
                }
                if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWithImInitData();
                    return;
                }
                ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWangYiAccount();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // On failure no flag is updated, so the choice rests on whatever AppPreferences
                // already holds, in the same order as onSuccess.
                if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWithInitData();
                } else if (AppPreferences.getInstance().getUseArk()) {
                    ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWithImInitData();
                } else {
                    ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWangYiAccount();
                }
            }
        });
    }

    /**
     * Only a "0000" code with non-null data stores the customer-service and handover flags and
     * goes on to fetchLoginState. Any other code, or a failure, ends the chain with no IM login
     * started from here.
     */
    private void fetchCustomerIdentity() {
        AgentApi.getCustomerServiceIdentity(new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerServiceIdentityEntity> entity) {
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    AppPreferences.getInstance().setCustomerService(entity.getData().isIsCustomerService());
                    AppPreferences.getInstance().setHasHandoverPermission(entity.getData().isHasHandoverPermission());
                    MsgCodeLoginNewActivityZ.this.fetchLoginState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * The left title button just delegates to onBackPressed, so it behaves like the system back
     * key.
     */
    private void initTitleBar() {
        setTitleText("登录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.onBackPressed();
            }
        });
    }

    /**
     * The six boxes only display text. A tap on any box opens the keyboard for the hidden
     * codeInput, which is the one field that receives keystrokes. The listeners below turn that
     * field's input into codeDigits entries.
     */
    private void initViews() {
        this.codeBox1 = (TextView)this.findViewById(R.id.ed_01);
        this.codeBox2 = (TextView)this.findViewById(R.id.ed_02);
        this.codeBox3 = (TextView)this.findViewById(R.id.ed_03);
        this.codeBox4 = (TextView)this.findViewById(R.id.ed_04);
        this.codeBox5 = (TextView)this.findViewById(R.id.ed_05);
        this.codeBox6 = (TextView)this.findViewById(R.id.ed_06);
        this.codeInput = (EditText)this.findViewById(R.id.ed_code);
        this.resendText = (TextView)this.findViewById(R.id.tv_code);
        this.resendLayout = (RelativeLayout)this.findViewById(R.id.rl_code);
        this.resendLayout.setOnClickListener(this);
        this.codeInput.setFocusable(true);
        // Gives the first box the highlight shape up front, matching what highlightCodeBox sets
        // for an empty list.
        this.codeBox1.setBackgroundResource(R.drawable.bg_17d3_shape);
        this.codeBox1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.showKeyboard(MsgCodeLoginNewActivityZ.this.codeInput);
            }
        });
        this.codeBox2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.showKeyboard(MsgCodeLoginNewActivityZ.this.codeInput);
            }
        });
        this.codeBox3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.showKeyboard(MsgCodeLoginNewActivityZ.this.codeInput);
            }
        });
        this.codeBox4.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.showKeyboard(MsgCodeLoginNewActivityZ.this.codeInput);
            }
        });
        this.codeBox5.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.showKeyboard(MsgCodeLoginNewActivityZ.this.codeInput);
            }
        });
        this.codeBox6.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MsgCodeLoginNewActivityZ.this.showKeyboard(MsgCodeLoginNewActivityZ.this.codeInput);
            }
        });
        // Each typed character is moved into the digit list; the hidden input is cleared again
        this.codeInput.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field fires this listener again with empty text; the length check
                // ends that second call, so each real change is handled once. Each character is
                // stored as its own entry, so a multi-character paste fills consecutive boxes.
                if (editable != null && editable.length() > 0) {
                    String text = editable.toString();
                    MsgCodeLoginNewActivityZ.this.codeInput.setText("");
                    // Once six entries are held, new input is dropped (the field was already
                    // cleared above) until the delete key removes one.
                    if (MsgCodeLoginNewActivityZ.this.codeDigits.size() < 6) {
                        for (int i = 0; i < text.length() && MsgCodeLoginNewActivityZ.this.codeDigits.size() < 6; i++) {
                            MsgCodeLoginNewActivityZ.this.codeDigits.add(String.valueOf(text.charAt(i)));
                        }
                        MsgCodeLoginNewActivityZ.this.refreshCodeBoxes();
                        if (MsgCodeLoginNewActivityZ.this.codeDigits.size() == 6) {
                            // Joins the six entries in order. Example: "1","2","3","4","5","6"
                            // gives "123456". Only the change that fills the list submits, so
                            // later typing does not resubmit; deleting an entry and typing again
                            // does.
                            MsgCodeLoginNewActivityZ.this.submitSmsCode(MsgCodeLoginNewActivityZ.this.codeDigits.get(0) + MsgCodeLoginNewActivityZ.this.codeDigits.get(1) + MsgCodeLoginNewActivityZ.this.codeDigits.get(2) + MsgCodeLoginNewActivityZ.this.codeDigits.get(3) + MsgCodeLoginNewActivityZ.this.codeDigits.get(4) + MsgCodeLoginNewActivityZ.this.codeDigits.get(5));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // Delete key removes the last entered digit
        this.codeInput.setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN counts, so one press removes one entry rather than two (down
                // and up). With an empty list the key is not consumed and falls through to the
                // field.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && MsgCodeLoginNewActivityZ.this.codeDigits.size() > 0) {
                    // Removes the entry at index size-1. Example: with four entries it removes
                    // index 3, so box 4 empties and the highlight moves back to box 4.
                    MsgCodeLoginNewActivityZ.this.codeDigits.remove(-1 + MsgCodeLoginNewActivityZ.this.codeDigits.size());
                    MsgCodeLoginNewActivityZ.this.refreshCodeBoxes();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stores the nickname map only when status is 1 and the result is non-null. A failed request
     * shows a fixed toast and keeps the old map.
     */
    private void loadAppConfig() {
        AgentApi.getCustomNickNameList(new ResponseCallback<SimpleJsonEntity<Map<String, String>>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, String>> entity) {
                if (entity.getStatus() == 1 && entity.getResult() != null) {
                    AppPreferences.getInstance().setCustomerServiceMap(entity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                MsgCodeLoginNewActivityZ.this.showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        });
    }

    /**
     * Stores the head-image map under the same status-1 and non-null checks as loadAppConfig. A
     * failure is silent and leaves the old map in place.
     */
    private void loadUserSettings() {
        AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    AppPreferences.getInstance().setCustomerServiceInfoMap(entity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Shows a loading dialog that both callbacks dismiss. On status 1 it sends the two local
     * broadcasts, sets result 1 and calls onBackPressed, then issues the follow-up requests from
     * the same callback. Any other status, or a failure, shows the same error toast.
     * verifyAndLogin calls it with the password both as returned and after
     * CryptoUtil.scrambleText.
     */
    private void loginWithPassword(String phoneNumber, String password, String encryptedPassword, boolean needUpdatePassword) {
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.login(phoneNumber, password, encryptedPassword, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> entity) {
                MsgCodeLoginNewActivityZ.this.dismissLoadingDialog();
                if (entity.getStatus() == 1) {
                    MsgCodeLoginNewActivityZ.this.showToast("登录成功");
                    MsgCodeLoginNewActivityZ.this.sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    MsgCodeLoginNewActivityZ.this.sendLocalBroadcast("com.velvavex.agent.LOGIN");
                    MsgCodeLoginNewActivityZ.this.setResult(1);
                    MsgCodeLoginNewActivityZ.this.onBackPressed();
                    MsgCodeLoginNewActivityZ.this.fetchCustomerInfo();
                    MsgCodeLoginNewActivityZ.this.fetchCustomerIdentity();
                    MsgCodeLoginNewActivityZ.this.registerPushToken();
                    // When the server flags the password as needing an update, PutPwdActivity is
                    // opened for the same phone number after the login broadcasts.
                    if (needUpdatePassword) {
                        PutPwdActivity.start(MsgCodeLoginNewActivityZ.this, phoneNumber);
                    }
                    ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWangYiAccount();
                    MsgCodeLoginNewActivityZ.this.loadAppConfig();
                    MsgCodeLoginNewActivityZ.this.loadUserSettings();
                } else {
                    MsgCodeLoginNewActivityZ.this.showToast("帐号或密码错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                MsgCodeLoginNewActivityZ.this.dismissLoadingDialog();
                MsgCodeLoginNewActivityZ.this.showToast("帐号或密码错误");
            }
        });
    }

    /**
     * Runs the same success sequence as loginWithPassword but checks the code in one call. Success
     * needs a non-null response, status 1, a non-null result and a non-empty phone. With an empty
     * phone the dialog is dismissed and nothing else happens.
     */
    private void loginWithValidateCode(String phoneNumber, String code) {
        showLoadingDialogWithMessage("正在登录...");
        AgentApi.validatePhoneInOneStep(phoneNumber, code, 
        new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                MsgCodeLoginNewActivityZ.this.showToast("验证码不正确");
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity == null || simpleJsonEntity.getResult() == null || simpleJsonEntity.getStatus() != 1) {
                    showToast("验证码不正确");
                } else {
                    // This local variable shadows the loginInfo field, so the field is not changed
                    // on this path.
                    LoginInfoEntity loginInfo = simpleJsonEntity.getResult();
                    if (!TextUtils.isEmpty(loginInfo.getPhone())) {
                        showToast("登录成功");
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        setResult(1);
                        onBackPressed();
                        fetchCustomerInfo();
                        fetchCustomerIdentity();
                        registerPushToken();
                        if (loginInfo.isNeedUpdatePassWord()) {
                            PutPwdActivity.start(MsgCodeLoginNewActivityZ.this, phoneNumber);
                        }
                        ImService.getInstance(MsgCodeLoginNewActivityZ.this).loginWangYiAccount();
                        loadAppConfig();
                        loadUserSettings();
                    }
                }
            }
        });
    }

    /**
     * Box n shows entry n-1 when it exists and is cleared otherwise. Example: with two entries,
     * boxes 1 and 2 show them and boxes 3 to 6 are emptied, so deletions also clear stale text.
     * Then the highlight is recomputed.
     */
    private void refreshCodeBoxes() {
        String content1 = codeDigits.size() >= 1 ? codeDigits.get(0) : "";
        String content2 = codeDigits.size() >= 2 ? codeDigits.get(1) : "";
        String content3 = codeDigits.size() >= 3 ? codeDigits.get(2) : "";
        String content4 = codeDigits.size() >= 4 ? codeDigits.get(3) : "";
        String content5 = codeDigits.size() >= 5 ? codeDigits.get(4) : "";
        String content6 = codeDigits.size() >= 6 ? codeDigits.get(5) : "";
        
        codeBox1.setText(content1);
        codeBox2.setText(content2);
        codeBox3.setText(content3);
        codeBox4.setText(content4);
        codeBox5.setText(content5);
        codeBox6.setText(content6);
        highlightCodeBox();
    }

    /**
     * Exactly one block matches a given size, so a single box gets the highlight shape and every
     * other box gets the plain shape. The highlighted box is box size+1, capped at box 6. Example:
     * three entries highlight box 4.
     */
    private void highlightCodeBox() {
        if (codeDigits.size() == 0) {
            codeBox1.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeBox2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        
        if (codeDigits.size() == 1) {
            codeBox2.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeBox1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        
        if (codeDigits.size() == 2) {
            codeBox3.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeBox2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        
        if (codeDigits.size() == 3) {
            codeBox4.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeBox2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        
        if (codeDigits.size() == 4) {
            codeBox5.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeBox2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox6.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
        
        // Covers sizes 5 and 6 together, so box 6 keeps the highlight once the list is full.
        if (codeDigits.size() >= 5) {
            codeBox6.setBackgroundResource(R.drawable.bg_17d3_shape);
            codeBox2.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox3.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox4.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox5.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
            codeBox1.setBackgroundResource(R.drawable.bg_f5f5f5_shape);
        }
    }

    /**
     * Handles the resend tap. Unlike sendInitialSmsCode it checks the network first and shows no
     * loading dialog, and it reuses the phone stored by sendInitialSmsCode.
     */
    private void requestSmsCode() {
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        
        AgentApi.sendLoginSms(phone, "", new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast(throwable.getMessage());
                Log.d("aaaa", "onFailure: " + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> simpleJsonArkEntity) {
                // A "0000" code confirms with a toast and restarts the countdown; "0018" shows the
                // server's own message; any other code shows a generic failure toast.
                if (simpleJsonArkEntity.getCode().equals("0000")) {
                    showToast("验证码已发送");
                    startCountdown();
                } else if (simpleJsonArkEntity.getCode().equals("0018")) {
                    showToast(simpleJsonArkEntity.getMsg());
                } else {
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * Must run before requestSmsCode or submitSmsCode, because it sets the phone field they read.
     * onCreate calls it after initViews, so the views startCountdown touches already exist when a
     * reply arrives.
     */
    private void sendInitialSmsCode() {
        phone = getIntent().getStringExtra("phone");
        showLoadingDialogWithMessage("正在获取验证码");
        
        AgentApi.sendLoginSms(phone, "", new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast(throwable.getMessage());
                Log.d("aaaa", "onFailure: " + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> simpleJsonArkEntity) {
                // The dialog shown above is dismissed before the code is checked, so it closes
                // whatever the outcome.
                dismissLoadingDialog();
                if (simpleJsonArkEntity.getCode().equals("0000")) {
                    showToast("验证码已发送");
                    startCountdown();
                } else if (simpleJsonArkEntity.getCode().equals("0018")) {
                    showToast(simpleJsonArkEntity.getMsg());
                } else {
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * First drops every pending callback on the handler, so a restart never leaves two countdowns
     * running. Trace: ticks at 1 to 59 seconds show 59 down to 1 and keep the layout disabled and
     * grey; the tick at 60 seconds finds the value at 1, resets it to 60 and re-enables the
     * layout. Until the first tick the layout keeps its previous state.
     */
    private void startCountdown() {
        handler.removeCallbacksAndMessages(null);
        countdownSeconds = 60;
        Runnable countdownRunnable = new Runnable() {
            
            @Override
            public void run() {
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    resendText.setText("重新获取（" + countdownSeconds + "）");
                    resendLayout.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    // The runnable reposts itself once a second; onDestroy's
                    // removeCallbacksAndMessages stops the chain.
                    handler.postDelayed(this, 1000L);
                    resendLayout.setEnabled(false);
                } else {
                    countdownSeconds = 60;
                    resendLayout.setEnabled(true);
                    resendText.setText("重新获取");
                    resendLayout.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
                }
            }
        };
        handler.postDelayed(countdownRunnable, 1000L);
    }

    /**
     * Builds the request from the fixed login type "APP", the stored phone and the six joined
     * characters.
     */
    private void submitSmsCode(String smsCode) {
        LoginNewEntity loginNewEntity = new LoginNewEntity();
        loginNewEntity.setLoginType("APP");
        loginNewEntity.setPhone(phone);
        loginNewEntity.setSmsCode(smsCode);
        submitSmsLogin(loginNewEntity);
    }

    /**
     * Success needs code "0000", non-null data and a non-empty token. The token is saved to
     * LoginCache before LoginResultEvent and the broadcasts go out, so it is stored before any
     * subscriber or receiver is notified. This path does not call onBackPressed; it opens
     * PwdResetActivity2 for the submitted phone. codeDigits is not cleared here, so after a
     * rejected code the boxes stay full until entries are deleted.
     */
    private void submitSmsLogin(final LoginNewEntity loginNewEntity) {
        AgentApi.loginByWechatPhone(loginNewEntity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(throwable.getMessage());
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> simpleJsonArkEntity) {
                // A "0000" reply with an empty token matches this branch but does nothing, so no
                // toast is shown.
                if (simpleJsonArkEntity.getCode().equals("0000") && simpleJsonArkEntity.getData() != null) {
                    if (!TextUtils.isEmpty(simpleJsonArkEntity.getData().getToken())) {
                        LoginCache.getInstance().saveToken(simpleJsonArkEntity.getData().getToken());
                        EventBus.getDefault().post(new LoginResultEvent("ok"));
                        sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                        sendLocalBroadcast("com.velvavex.agent.LOGIN");
                        setResult(1);
                        ImService.getInstance(MsgCodeLoginNewActivityZ.this).fetchImRegisterAndLogin();
                        fetchLoginInfo();
                        fetchCustomerInfo();
                        fetchCustomerIdentity();
                        startActivity(PwdResetActivity2.newResetIntent(MsgCodeLoginNewActivityZ.this, loginNewEntity.getPhone()));
                    }
                } else {
                    showToast(simpleJsonArkEntity.getMsg());
                }
            }
        });
    }

    /**
     * On "0000" with data it replaces the loginInfo field, caches it in LoginCache, and stores the
     * Xinshou flag as 1 for a fresh user and 0 otherwise. A failure is silent and leaves the
     * previous values.
     */
    private void fetchLoginInfo() {
        AgentApi.fetchUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> simpleJsonArkEntity) {
                if (simpleJsonArkEntity.getCode().equals("0000") && simpleJsonArkEntity.getData() != null) {
                    MsgCodeLoginNewActivityZ.this.loginInfo = simpleJsonArkEntity.getData();
                    LoginCache.getInstance().saveLoginInfo(MsgCodeLoginNewActivityZ.this.loginInfo);
                    if (MsgCodeLoginNewActivityZ.this.loginInfo.isFreshUser()) {
                        AppPreferences.getInstance().setXinshou(1);
                    } else {
                        AppPreferences.getInstance().setXinshou(0);
                    }
                }
            }
        });
    }

    /**
     * Checks the code with validatePhone, which returns a phone and password, then hands both to
     * loginWithPassword. If either value is empty nothing happens and no toast is shown. A bad
     * response shows the same fixed toast as onFailure.
     */
    private void verifyAndLogin(String ph, String code) {
        AgentApi.validatePhone(ph, code, new ResponseCallback<SimpleJsonEntity<ValidateCodeLoginEntity>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ValidateCodeLoginEntity> entity) {
                if (entity == null || entity.getResult() == null || entity.getStatus() != 1) {
                    MsgCodeLoginNewActivityZ.this.showToast("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e");
                } else {
                    ValidateCodeLoginEntity validateCodeLoginEntity = entity.getResult();
                    if (!TextUtils.isEmpty(validateCodeLoginEntity.getPhone()) && !TextUtils.isEmpty(validateCodeLoginEntity.getPassword())) {
                        MsgCodeLoginNewActivityZ.this.loginWithPassword(validateCodeLoginEntity.getPhone(), validateCodeLoginEntity.getPassword(), CryptoUtil.scrambleText(validateCodeLoginEntity.getPassword()), validateCodeLoginEntity.isNeedUpdatePassWord());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                MsgCodeLoginNewActivityZ.this.showToast("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e");
                Log.e(TAG, responseString, throwable);
            }
        });
    }

    /**
     * Sends only the action string, with no extras, through LocalBroadcastManager on the
     * application context, so the broadcast does not depend on this activity's context.
     */
    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Delivered on the main thread while this activity is registered. Any FinishPageEvent posted
     * then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(FinishPageEvent event) {
        this.finish();
    }

    /**
     * A flag equal to "1" stores the image URL and name and sets user type 1; any other flag sets
     * user type 0. BROADCAST_USER_TYPE goes out in both cases, but not on a failure or an invalid
     * response.
     */
    protected void fetchCustomerInfo() {
        AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CustomerEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    CustomerEntity customerEntity = entity.getResult();
                    if (String.valueOf(1).equals(customerEntity.getFlag())) {
                        AppPreferences.getInstance().setImageUrl(customerEntity.getUserImgUrl());
                        AppPreferences.getInstance().setCustomerName(customerEntity.getUser_name());
                        AppPreferences.getInstance().setUserType(1);
                    } else {
                        AppPreferences.getInstance().setUserType(0);
                    }
                    MsgCodeLoginNewActivityZ.this.sendLocalBroadcast("com.velvavex.agent.BROADCAST_USER_TYPE");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Sends PushAgent's current registration id to the server. Both callbacks are empty, so the
     * outcome changes no state here.
     */
    protected void registerPushToken() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        String pushToken = pushAgent.getRegistrationId();
        AgentApi.bindPushToken(pushToken, new ResponseCallback<SimpleJsonEntity<String>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Only the resend layout is routed here. The digit boxes have their own listeners.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_code) {
            requestSmsCode();
        }
    }

    /**
     * The content view has to be set before initViews looks up the boxes. EventBus registration
     * comes before the first SMS request, so a FinishPageEvent can close the screen as soon as it
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_activity_yanzhengma_ge);
        EventBus.getDefault().register(this);
        initTitleBar();
        initViews();
        sendInitialSmsCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown runnable so it cannot update the resend views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        // Removal is done only when isRegistered reports this activity as registered, so the call is skipped
        // if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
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
}
