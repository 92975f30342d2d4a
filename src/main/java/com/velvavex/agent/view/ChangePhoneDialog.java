/*
 * Bottom dialog for changing a phone number: the user requests a verification code for an 11-digit
 * entry and then confirms with that code. onCreate inflates the layout, sizes the window and wires
 * the views. onClick validates the input and routes to requestAuthCode (AgentApi.sendAuthCode) or
 * submitChangePhone (AgentApi.checkAuthCode); both report back through asynchronous callbacks
 * where status 1 means success. A sent code starts a 60-second countdown on the shared handler. An
 * accepted code passes the number to the caller's ResultCallback and closes the dialog.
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
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.custom.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 更改手机号dialog
 */
public class ChangePhoneDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    private EditText phoneEdit, authCodeEdit;
    private TextView getAuthCodeButton;
    private Button okButton;
    private Context context;
    private View memberCodeView;
    private Double d;
    private ResultCallback<String> callback;

    /**
     * Uses the constructing thread's looper. All countdown ticks go through it, so
     * removeCallbacksAndMessages(null) can cancel a countdown that is still running.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before a new code may be requested. It is decremented by each tick and reset to
     * 60 at the end or on restart.
     */
    private int dynamic_delay_period = 60;

    public ChangePhoneDialog(Context context, ResultCallback<String> callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * 一分钟倒计时
     */
    private void startCountdown() {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                // Trace from a fresh start: the first tick, one second in, shows "(59s)". The tick
                // that finds 2 shows "(1s)", and the tick after it finds 1, resets to 60 and
                // unlocks the button. The button is locked from the first tick until sixty seconds
                // after start.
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
        // Clears a countdown left over from an earlier request. Otherwise two runnables would
        // decrement the same counter every second.
        handler.removeCallbacksAndMessages(null);
        dynamic_delay_period = 60;
        handler.postDelayed(taskRun, 1000);
    }

    /**
     * Requires the content view to be set first, since every lookup here reads the inflated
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
                // Editing the code hides any earlier rejection hint, so the hint only refers to
                // the last code submitted.
                memberCodeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提交手机号
     */
    private void submitChangePhone(final String phone, final String code) {
        // The change is submitted through checkAuthCode with both phone and code. Success is
        // judged solely by status == 1 in the returned entity.
        AgentApi.checkAuthCode(phone, code, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                if (entity != null && entity.getStatus() == 1) {
                    // Without a callback the dialog is not dismissed, although the server message
                    // is still toasted.
                    if (callback != null) {
                        callback.onResult(phone);
                        dismiss();
                    }
                    Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    if (entity != null) {
                        Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        // Shows the hint under the code field after a rejected submission. The
                        // TextWatcher in initViews hides it again.
                        memberCodeView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // Network or transport failure: only a toast is shown, and the inputs remain for a
                // retry.
                Toast.makeText(context, "修改失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode(String phone) {
        AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                Toast.makeText(context, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                // The countdown starts only on status 1. A null entity or any other status just
                // shows the failure toast.
                if (entity != null && entity.getStatus() == 1) {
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
     * Fills the default display's full pixel width and height, anchors the window to the bottom
     * and sets the slide animation.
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
            case R.id.ok_button://确认修改
                // Logged before the empty-field check, so rejected taps are also counted.
                MobclickAgent.onEvent(getContext(), "click_InsCustomization_ConfirmOrderPage_ModifyPhone");
                String phone1 = phoneEdit.getText().toString();
                String code1 = authCodeEdit.getText().toString();
                // Only emptiness is checked on confirm. The number is not length-checked again
                // here.
                if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(code1)) {
                    Toast.makeText(context, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitChangePhone(phone1, code1);
                break;
            case R.id.get_auth_code_textview://获取验证码
                String phone = phoneEdit.getText().toString();
                // Only the length is tested: exactly 11 characters of any kind pass, and 10 or 12
                // characters show the format toast.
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
        // The layout must be set before setupWindow and initViews, both of which depend on it.
        setContentView(R.layout.dialog_reg_change_phone_layout);
        setupWindow();
        initViews();
        setCanceledOnTouchOutside(true);
    }
}
