/*
 * Bottom dialog for changing a phone number in two steps: fetch a verification code for the typed
 * number, then submit the number together with the code. onCreate inflates the layout, sizes the
 * window and wires the views. onClick validates the input and routes to requestAuthCode or
 * submitChangePhone, which call AgentApi and react in asynchronous callbacks. A successful code
 * request starts a 60-second countdown on the shared handler that locks the code button. A
 * successful change passes the number to the caller's ResultCallback and closes the dialog.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.custom.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 更改手机号dialog
 */
public class ArkChangePhoneDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    private EditText phoneEdit, authCodeEdit;
    private TextView getAuthCodeButton;
    private Button okButton;
    private Context context;
    private View memberCodeView;
    private Double d;
    private ResultCallback<String> callback;

    /**
     * Built without an explicit Looper, so it uses the constructing thread's looper. Every
     * countdown tick is posted here, which is why removeCallbacksAndMessages(null) can cancel a
     * running countdown.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown. The tick code decrements it and resets it to 60 when
     * the countdown ends or restarts.
     */
    private int dynamic_delay_period = 60;

    public ArkChangePhoneDialog(Context context, ResultCallback<String> callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends the typed phone and code to AgentApi.changePhone. Only an entity whose code is "0000"
     * counts as success; anything else keeps the dialog open.
     */
    private void submitChangePhone(final String phone, final String code) {
        AgentApi.changePhone(phone, code, new ResponseCallback<SimpleJsonArkEntity<String>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonArkEntity<String> entity) {
                if (entity != null && entity.getCode().equals("0000")) {
                    // The dialog is dismissed only when a callback was supplied. With a null
                    // callback the success toast still appears, but the dialog stays open.
                    if (callback != null) {
                        callback.onResult(phone);
                        dismiss();
                    }
                    Toast.makeText(context, entity.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (entity != null) {
                        Toast.makeText(context, entity.getMsg(),
                                Toast.LENGTH_SHORT).show();
                        // Reveals the error hint under the code field. The TextWatcher in
                        // initViews hides it again as soon as the code text changes.
                        memberCodeView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
                // Transport-level failure: only a toast is shown, and the entered values stay so
                // the user can retry.
                Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Trace: the first tick runs one second after start and turns 60 into 59, showing "(59s)".
     * Ticks continue down to "(1s)", and the next tick finds 1, resets to 60 and re-enables the
     * button. The button therefore stays enabled for the first second and is locked for the 59
     * seconds after that.
     */
    private void startCountdown() {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                if (dynamic_delay_period > 1) {
                    dynamic_delay_period--;
                    getAuthCodeButton.setText("重新获取(" + dynamic_delay_period + "s)");
                    handler.postDelayed(this, 1000);
                    getAuthCodeButton.setEnabled(false);
                    getAuthCodeButton.setTextColor(getContext().getResources().getColor(R.color.ui_lib_common_gray6));
                } else {
                    dynamic_delay_period = 60;
                    getAuthCodeButton.setEnabled(true);
                    getAuthCodeButton.setText("重新获取");
                    getAuthCodeButton.setTextColor(getContext().getResources().getColor(R.color.ui_lib_common_indigo1));
                }
            }
        };
        // Drops any tick still pending from an earlier request. Without this, two runnables would
        // each decrement the shared counter, and the countdown would run twice as fast.
        handler.removeCallbacksAndMessages(null);
        dynamic_delay_period = 60;
        handler.postDelayed(taskRun, 1000);
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initViews() {
        findViewById(R.id.close_image).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phone_edittext);
        authCodeEdit = (EditText) findViewById(R.id.auth_code_edittext);
        getAuthCodeButton = (TextView) findViewById(R.id.get_auth_code_textview);
        getAuthCodeButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        memberCodeView = findViewById(R.id.membercode_textview);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the code clears a previous rejection hint, so the hint only
                // describes the last submitted code.
                memberCodeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks AgentApi.sendContactPhoneCode to send a code to the given number. The countdown starts
     * only when the entity code is "0000".
     */
    private void requestAuthCode(String phone) {
        AgentApi.sendContactPhoneCode(phone, new ResponseCallback<SimpleJsonArkEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
                Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonArkEntity<String> entity) {
                if (entity != null && entity.getCode().equals("0000")) {
                    Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
                    startCountdown();
                } else {
                    Toast.makeText(context, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showDialog() {
        show();
    }

    /**
     * Stretches the window to the default display's full pixel width and height, anchors it to the
     * bottom and applies the bottom slide animation. It must run after the window exists, which is
     * why onCreate calls it.
     */
    public void setupWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager m = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            case R.id.ok_button:
                // The analytics event fires before validation, so it is also counted when the
                // fields are empty.
                MobclickAgent.onEvent(getContext(), "click_InsCustomization_ConfirmOrderPage_ModifyPhone");
                String phone1 = phoneEdit.getText().toString();
                String code1 = authCodeEdit.getText().toString();
                // Confirmation only checks that both fields are non-empty. The 11-character length
                // rule applies only when a code is requested.
                if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(code1)) {
                    Toast.makeText(context, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitChangePhone(phone1, code1);
                break;
            case R.id.get_auth_code_textview:
                String phone = phoneEdit.getText().toString();
                // Only the length is checked, not the characters. For example, a 10-character
                // entry is rejected with a toast, and any 11-character text is sent.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    requestAuthCode(phone);
                } else {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWindow and initViews, which both rely on it.
        setContentView(R.layout.dialog_reg_change_phone_layout);
        setupWindow();
        initViews();
        setCanceledOnTouchOutside(true);
    }
}
