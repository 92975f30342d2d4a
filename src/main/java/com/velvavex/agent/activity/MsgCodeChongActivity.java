/*
 * Verifies a phone number by SMS code so the user can go on to reset a password. The saved phone
 * is prefilled, and two text watchers make the submit area tappable only while the phone is a
 * valid 11-digit mobile number and the code field is non-empty. Tapping the get-code label
 * requests a "RESET_PWD" SMS and starts a one-second countdown driven by the shared handler.
 * Submitting logs in with phone and code, caches the returned token and opens PwdResetActivity.
 * The activity registers with EventBus in onCreate, finishes on a StringBoxD event, and in
 * onDestroy drops pending countdown ticks and unregisters.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.StringBoxD;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringValidator;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgCodeChongActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "MsgCodeLoginActivity";

    private EditText phoneEditText;

    private EditText codeEditText;

    private TextView getCodeText;

    private RelativeLayout submitLayout;

    /**
     * Set by requestSmsCode to the trimmed phone number; submitLogin reads the field directly
     * instead of this value.
     */
    private String phone;

    /**
     * Created with the activity, so countdown ticks run on the thread that built it; onDestroy
     * clears everything posted here.
     */
    private Handler handler = new Handler();
    private EditText pwdEditText;
    private Button confirmButton;
    private ImageView titleBackIcon;
    private TextView titleText;
    private RelativeLayout headerLayout;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;

    private Button nextButton;
    private TextView infoText;
    /**
     * Shared across countdown ticks: each tick lowers it by one, and the last tick puts it back to
     * 60 so the next countdown starts fresh.
     */
    private int countdownSeconds = 60;
    /**
     * Replaced by fetchLoginInfo when the server returns user details.
     */
    private LoginInfoEntity loginInfo = new LoginInfoEntity();


    /**
     * Shows a per-second countdown on the get-code label after a code is sent. The first tick
     * comes one second after this call and shows 59. The label, disabled when the code is
     * requested, stays disabled until
     * countdownSeconds falls to 1. Then it resets to 60 and the label becomes tappable again as
     * "重新获取".
     */
    private void startCountdown() {
        Runnable runnable = new Runnable() {
            public void run() {
                // Trace from 60: the first tick shows 59 and a tick showing 1 still reposts, so
                // the label is reset on the tick that finds 1, about 60 seconds after the start.
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    getCodeText.setText("重新获取" + countdownSeconds + "秒");
                    // The runnable reposts itself, so the chain continues until the else branch
                    // stops reposting or onDestroy removes it.
                    handler.postDelayed(this, 1000);
                    getCodeText.setEnabled(false);
                } else {
                    countdownSeconds = 60;
                    getCodeText.setEnabled(true);
                    getCodeText.setText("重新获取");
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void initTitleBar() {
        setTitleText("重置密码");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The code field is bound to the layout's pwdEditText id and the phone field to
     * accountEditText; onClick dispatches on the ids of the get-code label and the submit layout.
     */
    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.accountEditText);
        codeEditText = (EditText) findViewById(R.id.pwdEditText);
        getCodeText = (TextView) findViewById(R.id.tv_yan);
        getCodeText.setOnClickListener(this);
        submitLayout = (RelativeLayout) findViewById(R.id.loginSubmitButton);
        clearPhoneIcon = ((ImageView) findViewById(R.id.iv_shan));
        clearCodeIcon = ((ImageView) findViewById(R.id.iv_shan_2));
        submitLayout.setOnClickListener(this);

        clearPhoneIcon = ((ImageView) findViewById(R.id.iv_shan));
        this.clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                phoneEditText.setText("");
            }
        });

        // Each clear icon empties its field, and that field's watcher then hides the icon and
        // disables submit.
        this.clearCodeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                codeEditText.setText("");
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only when all three hold: length is 11, StringValidator
                // accepts it, and the code field is non-empty. The phone is written to preferences
                // only in that case, so fillSavedPhone later restores the last number that made
                // submit tappable.
                if (s.toString().length() == 11 && StringValidator.isMobilePhone(s.toString()) && !codeEditText.getText().toString().isEmpty()) {
                    if (!codeEditText.getText().toString().isEmpty()) {
                        submitLayout.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
                        submitLayout.setClickable(true);
                    }
                    AppPreferences.getInstance().setPHone(s.toString());
                } else {
                    // Grey background plus setClickable(false) is the disabled state. It is also
                    // reached right after fillSavedPhone, because the code field starts empty.
                    submitLayout.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    submitLayout.setClickable(false);
                }
                if (s.toString().isEmpty()) {
                    clearPhoneIcon.setVisibility(View.GONE);
                } else {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            public void afterTextChanged(Editable paramAnonymousEditable) {
                if (paramAnonymousEditable.toString().isEmpty()) {
                    clearCodeIcon.setVisibility(View.GONE);
                } else {
                    clearCodeIcon.setVisibility(View.VISIBLE);
                }
                // Unlike the phone watcher, this check trims the phone first. Example: phone
                // "13800000000 " with a trailing space passes here once a code digit is typed, but
                // fails the untrimmed length check in the phone watcher.
                if ((phoneEditText.getText().toString().trim().length() == 11) && (StringValidator.isMobilePhone(phoneEditText.getText().toString().trim())) && (!paramAnonymousEditable.toString().isEmpty())) {
                    submitLayout.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
                    submitLayout.setClickable(true);
                    AppPreferences.getInstance().setPHone(phoneEditText.getText().toString().trim());
                } else {
                    submitLayout.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
                    submitLayout.setClickable(false);
                }
            }
        });
    }


    private void fillSavedPhone() {
        phoneEditText.setText(AppPreferences.getInstance().getPHone());
        // Places the cursor after the prefilled number.
        phoneEditText.setSelection(AppPreferences.getInstance().getPHone().length());
    }


    /**
     * Convenience launcher; the caller's context starts this screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgCodeChongActivity.class));
    }

    /**
     * No validation happens here; submission relies on the watchers having left the submit area
     * clickable.
     */
    private void submitLogin() {
        final String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        final LoginNewEntity loginEntity = new LoginNewEntity();
        loginEntity.setPhone(phone);
        loginEntity.setLoginType("APP");
        loginEntity.setSmsCode(code);
        // loginType "APP" together with the phone and SMS code form the request body for login.
        login(loginEntity);
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // Network availability is checked first, so no request is sent and the label is not
        // disabled when offline.
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        // The number is trimmed and stored in the field before validation; invalid input returns
        // with the label still enabled.
        phone = phoneEditText.getText().toString().trim();
        if (!StringValidator.isMobilePhone(phone)) {
            showToast("请输入中国大陆11位手机号");
            return;
        }
        // "RESET_PWD" requests a code for a password reset. The countdown starts only on a "0000"
        // reply, so any other reply or a failure makes the label tappable again.
        getCodeText.setEnabled(false);
        AgentApi.sendLoginSms(phone, "RESET_PWD", new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                getCodeText.setEnabled(true);
                // The failure toast shows the exception's own message rather than a fixed text.
                showToast(throwable.getMessage());
                Log.d("aaaa", "onFailure: "+throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // Only the exact code "0000" counts as sent. Any other code re-enables the label
                // at once without a countdown.
                if (response.getCode().equals("0000")) {
                    showToast("验证码已发送");
                    startCountdown();
                } else {
                    getCodeText.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }
        });

    }

    /**
     * The action string of the intent is the given text, and the broadcast goes through
     * LocalBroadcastManager on the application context, so it stays within this process.
     */
    private void sendLocalBroadcast(String broadcastText) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        Intent intent = new Intent(broadcastText);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * On a "0000" reply with data, the details replace loginInfo and are saved to LoginCache.
     * Failures and other codes leave both unchanged and show nothing.
     */
    private void fetchLoginInfo() {
        AgentApi.fetchUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> response) {
                if (response.getCode().equals("0000")) {
                    if (response.getData() != null) {
                        loginInfo = response.getData();
                        LoginCache.getInstance().saveLoginInfo(loginInfo);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String errorResponse) {
            }
        });
    }

    /**
     * On a "0000" reply with a token, the token is cached before PwdResetActivity opens with the
     * submitted phone. A "0000" reply without data or token shows no message; a request failure
     * shows a retry message.
     */
    private void login(final LoginNewEntity loginEntity) {
        AgentApi.loginByWechatPhone(loginEntity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> response) {
                // The condition needs both "0000" and non-null data, so the else branch runs for
                // any other code and also for a "0000" reply with null data, showing the server
                // message in both cases.
                if (response.getCode().equals("0000") && response.getData() != null) {
                    if (response.getData().getToken() != null) {
                        LoginCache.getInstance().saveToken(response.getData().getToken());
                        // The token is saved before the next screen starts, so PwdResetActivity
                        // can read it from LoginCache. This activity stays open until a StringBoxD
                        // event finishes it.
                        startActivity(PwdResetActivity.createForgetPwdIntent(MsgCodeChongActivity.this, loginEntity.getPhone()));
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String errorResponse) {
                showToast("登录失败，请重试");
            }
        });
    }


    /**
     * Delivered on the main thread. Any StringBoxD posted on the default bus closes this screen,
     * whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(StringBoxD stringBoxD) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so none run against the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // The isRegistered check keeps unregister from being called when registration did not take
        // place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit layout and the get-code label are dispatched. Other clicks routed here
        // do nothing.
        switch (view.getId()) {
            case R.id.loginSubmitButton:
                submitLogin();
                break;
            case R.id.tv_yan:
                requestSmsCode();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chongzhi_activity_new);
        // Registration happens before the views are built, so a StringBoxD posted at any later
        // point finishes this activity.
        EventBus.getDefault().register(this);

        initTitleBar();
        initViews();

        // Runs after initViews so that setText fires the phone watcher already attached, which
        // sets the clear icon and submit state for the restored number.
        fillSavedPhone();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();

    }
}
