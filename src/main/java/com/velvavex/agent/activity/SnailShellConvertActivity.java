/*
 * Lets the user apply to exchange their shell balance. The balance arrives as a float extra; the
 * allowed range runs from 50 to its whole part, and name and phone are pre-filled from the cached
 * login. Editing the phone reveals a verification-code field. sendVerifyCode requests a code and
 * starts a 60-second resend countdown on a shared Handler. submitExchange validates amount, phone
 * and code, then disables the apply button while the request runs; on success it broadcasts a
 * wallet refresh and closes. onDestroy clears the Handler so pending countdown ticks stop.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SnailShellExchangeEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;

import org.apache.http.Header;

/**
 * 申请兑换页面
 */
public class SnailShellConvertActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText amountInput;

    private TextView rangeText;

    private EditText nameInput;

    private EditText phoneInput;

    private View verifyCodeLayout;

    private EditText verifyCodeInput;

    private View editPhoneButton;

    private Button sendCodeButton;

    private Button applyButton;

    //蜗壳数量
    private float snailCash;

    /**
     * Created with the activity on the main thread, so countdown ticks run on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before a resend is allowed; it is reset to 60 when a countdown ends so the next
     * send starts fresh.
     */
    private int countdown = 60;

    /**
     * 倒计时60秒，可重新发送验证码
     */
    private void startResendCountdown() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Trace: countdown starts at 60, the first tick after one second shows 59, and the
                // 59th tick shows 1. The 60th tick finds 1, resets to 60 and re-enables the
                // button, so the button stays locked for about 60 seconds.
                if(countdown > 1) {
                    countdown--;
                    sendCodeButton.setText(countdown + "秒后重发");
                    // The runnable reposts itself only while counting. The reset branch does not
                    // repost, which ends the chain.
                    handler.postDelayed(this, 1000);
                    sendCodeButton.setEnabled(false);
                }else {
                    countdown = 60;
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重发验证码");
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void initTitleBar() {
        setTitleText("申请兑换");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void fillUserInfo(){
        // The cast drops the fraction, so a balance of 120.8 gives a maximum of 120; the minimum
        // of 50 is fixed.
        int possibleMaxCash = (int)snailCash;
        rangeText.setText("可兑换范围：" + 50 + " - " + possibleMaxCash);
        // Pre-filling the logged-in phone matters later: submitExchange skips the code check when
        // the phone still equals it.
        LoginInfoEntity entity = LoginCache.getInstance().getLoginInfo();
        nameInput.setText(entity.getName());
        phoneInput.setText(entity.getPhone());
    }

    private void initViews() {
        amountInput = findViewById(R.id.snail_shell_input_text);
        rangeText = findViewById(R.id.snail_shell_range);
        nameInput = findViewById(R.id.name_input_text);
        phoneInput = findViewById(R.id.phone_input_text);

        verifyCodeLayout = findViewById(R.id.verification_code_layout);
        verifyCodeInput = findViewById(R.id.verification_code_input_text);
        sendCodeButton = findViewById(R.id.send_verification_code);
        sendCodeButton.setOnClickListener(this);

        applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(this);

        editPhoneButton = findViewById(R.id.edit_phone_button);
        editPhoneButton.setOnClickListener(this);

        findViewById(R.id.all_convert).setOnClickListener(this);

        // The apply button follows the amount field. It is enabled and indigo when the field has
        // any text, and disabled and gray when it is empty.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    applyButton.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    applyButton.setEnabled(true);
                }else{
                    applyButton.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_gray3));
                    applyButton.setEnabled(false);
                }
            }
        });
    }

    public static void start(Context context, float snailCash) {
        Intent intent = new Intent(context, SnailShellConvertActivity.class);
        intent.putExtra("snailCash", (float)snailCash);
        context.startActivity(intent);
    }

    private void submitExchange(){
        String amount = amountInput.getText().toString();
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        // The same truncated maximum shown in rangeText, kept as a string and parsed again below.
        String possibleAmount = (int)snailCash + "";
        // Both bounds are inclusive. With a balance of 120.8, amounts 50 through 120 pass, while
        // 49 or 121 show the out-of-range toast.
        if(!(Integer.parseInt(amount) >= 50)||!(Integer.parseInt(amount) <= Integer.parseInt(possibleAmount))){
            showToast("兑换数量超出可兑换范围，请修改");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号码");
            return;
        }
        // Only the length is checked, so any 11-character value passes this step.
        if(phone.length() != 11){
            showToast("请输入正确的手机号码");
            return;
        }
        // A code is demanded only when the code field is visible, the code is empty, and the phone
        // differs from the logged-in phone. Typing the original number back after editing skips
        // the code.
        if(verifyCodeLayout.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(verifyCode)) {
                if(!(phone.equals(LoginCache.getInstance().getLoginInfo().getPhone()))) {
                    showToast("请填写验证码");
                    return;
                }
            }
        }

        SnailShellExchangeEntity entity = new SnailShellExchangeEntity();
        entity.setAmount(amount);
        entity.setName(name);
        entity.setPhone(phone);
        entity.setVerifyCode(verifyCode);

        // The button stays disabled during the request so repeated taps cannot submit twice. It is
        // re-enabled on failure or a non-1 status; success finishes the activity instead.
        applyButton.setEnabled(false);
        AgentApi.exchangeSnailShell(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                applyButton.setEnabled(true);
                showToast("兑换申请提交失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if(response.getStatus() == 1){
                    showToast("兑换申请已提交，请等待客服与您联系");
                    // Tells listeners through a local broadcast to reload the wallet balance after
                    // the exchange.
                    sendBroadcastAction("com.velvavex.agent.REFRESH_BROADCAST_WALLET");
                    finish();
                }else{
                    applyButton.setEnabled(true);
                    showToast(response.getMessage());
                }
            }
        });

    }

    private void sendVerifyCode(){
        String phone = phoneInput.getText().toString();
        if("".equals(phone)){
            showToast("请输入手机号");
            return;
        }
        if(phone.length() != 11){
            showToast("请输入正确的手机号");
            return;
        }
        // The button is disabled before the request. On success the countdown keeps it disabled;
        // on failure or a non-1 status it is re-enabled.
        sendCodeButton.setEnabled(false);
        AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                dismissLoadingDialog();
                sendCodeButton.setEnabled(true);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if(response.getStatus() == 1){
                    showToast("验证码已发送");
                    startResendCountdown();
                }else{
                    sendCodeButton.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * 发送广播
     */
    private void sendBroadcastAction(String action) {
        // Uses the application context, so this is the process-wide manager, not one tied to this
        // activity.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        Intent intent = new Intent(action);
        manager.sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apply_button:
                submitExchange();
                break;
            case R.id.send_verification_code:
                sendVerifyCode();
                break;
            case R.id.edit_phone_button:
                // This is one-way: the edit button hides, and the phone field is unlocked and
                // cleared. The code field appears so a new number can be verified.
                editPhoneButton.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                phoneInput.setEnabled(true);
                phoneInput.setText("");
                break;
            case R.id.all_convert:
                int possibleMaxCash = (int) snailCash;
                // setText fires the TextWatcher, so filling in the maximum also enables the apply
                // button. The cursor then moves to the end of the text.
                amountInput.setText(possibleMaxCash+"");
                String text = amountInput.getText().toString();
                amountInput.setSelection(text .length());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snail_shell_convert);
        initTitleBar();
        // Defaults to 1 when the extra is missing, which gives a maximum of 1 that no amount of 50
        // or more can meet. It must be read before fillUserInfo, which shows the range derived
        // from it.
        snailCash = getIntent().getFloatExtra("snailCash",1);
        initViews();
        fillUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the runnable no longer updates buttons after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
