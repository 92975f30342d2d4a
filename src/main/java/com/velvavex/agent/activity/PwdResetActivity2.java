/*
 * Runs one password screen in two modes, chosen from the intent's "forget_pwd" flag in onCreate.
 * Reset mode lets a user set a new password for a phone number. Its text watchers validate the
 * fields as the user types and show or hide hint views, and the submit button reads that hint
 * visibility before sending a SHA-1 hash of the password. Change mode collects the current, new
 * and confirm passwords, and a shared watcher enables submit only when all three are filled. On
 * submit it validates in a fixed order and sends both passwords hashed. Each mode sets its own
 * layout before looking up views, so the fields used by one mode stay unset in the other.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.LoginFinishEvent;
import com.velvavex.agent.event.RegisterFinishEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.StringValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.event.bus.EventDispatcher;

import org.apache.http.Header;

public class PwdResetActivity2 extends BaseFragmentActivity{

    private Button submitButton;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    /**
     * Used only by change mode and attached to all three inputs. Whichever field changed, it
     * re-reads all three, so the button state always reflects the whole form. Whitespace counts as
     * text here, so "   " enables the button; the click handler's trimmed checks catch that case.
     */
    private TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String oldPwd = oldPwdInput.getText().toString();
            String newPwd = newPwdInput.getText().toString();
            String confirmPwd = confirmPwdInput.getText().toString();
            if(!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)){
                submitButton.setBackgroundResource(R.color.ui_lib_common_indigo1);
                submitButton.setEnabled(true);
            }else {
                submitButton.setBackgroundResource(R.color.ui_lib_common_indigo2);
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * 启动修改密码Activity的Intent
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PwdResetActivity2.class);
        intent.putExtra("forget_pwd", false);
        return intent;
    }

    /**
     * 启动重置密码Activity的Intent
     */
    public static Intent newResetIntent(Context context, String phone) {
        Intent intent = new Intent(context, PwdResetActivity2.class);
        intent.putExtra("phone", phone);
        intent.putExtra("forget_pwd", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default is true, so an intent without the extra opens reset mode; newIntent must
        // pass false explicitly to get change mode.
        if (getIntent().getBooleanExtra("forget_pwd", true)) {
            initResetPasswordView();
        } else {
            initChangePasswordView();
        }
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar(String titlePrefix){
        setTitleText(titlePrefix);
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化重置密码的布局
     */
    private void initResetPasswordView(){
        // Views are kept as final locals so the anonymous listeners below can capture them; none
        // of them are stored in fields.
        setContentView(R.layout.login_chongzhimima2);

        final RelativeLayout nextPageButton = (RelativeLayout) findViewById(R.id.lastSubmitButton);
        final EditText newPwdEditText = (EditText)findViewById(R.id.newPwdEditText);
        final EditText newPwdAgainEditText = (EditText) findViewById(R.id.newPwdAgainEditText);
        final ImageView hideBtn = (ImageView)findViewById(R.id.iv_yan);
        final ImageView hideBtn02 = (ImageView)findViewById(R.id.iv_yan_02);
        final ImageView clearIcon = (ImageView)findViewById(R.id.iv_shan);
        final ImageView clearIcon02 = (ImageView)findViewById(R.id.iv_shan_02);
        final TextView code01Text = (TextView)findViewById(R.id.tv_code01);
        final TextView code02Text = (TextView)findViewById(R.id.tv_code02);
        final RelativeLayout closeIcon = (RelativeLayout)findViewById(R.id.rl_tiao);
        final LinearLayout baitiao = (LinearLayout)findViewById(R.id.ll_red);
        final TextView red01 = (TextView)findViewById(R.id.tv_red);
        final TextView red02 = (TextView)findViewById(R.id.tv_red_02);
        final TextView red03 = (TextView)findViewById(R.id.tv_red_03);
        final TextView wen = (TextView)findViewById(R.id.tv_wen);
        wen.setText("?");

        hideBtn.setImageResource(R.drawable.icon_yan_01);
        hideBtn02.setImageResource(R.drawable.icon_yan_01);

        // Both fields start masked with the closed-eye icon, matching the initial true values of
        // newPwdMasked and confirmPwdMasked.
        newPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdAgainEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Besides closing this screen, it posts both finish events so that any screens subscribed
        // to them can close as well.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwdResetActivity2.this.finish();
                EventDispatcher.getInstance().post(new LoginFinishEvent("ok"));
                EventDispatcher.getInstance().post(new RegisterFinishEvent("ok"));
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newPwdEditText.setText("");
            }
        });
        clearIcon02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newPwdAgainEditText.setText("");

            }
        });


        // Swaps between plain (HideReturns) and masked (Password) display. newPwdMasked records
        // the current state so each tap flips it, and icon_yan_02 marks the visible state.
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (newPwdMasked){

                    hideBtn.setImageResource(R.drawable.icon_yan_02);
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    newPwdEditText.setTransformationMethod(instance);
                    newPwdMasked = false;

                }else {

                    hideBtn.setImageResource(R.drawable.icon_yan_01);
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    newPwdEditText.setTransformationMethod(instance);
                    newPwdMasked = true;

                }
            }
        });
        newPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The rule hint appears if the validator rejects the text, or if it contains a
                // space, an emoji or a Chinese character. For example, "abc 123" shows the hint
                // even if isValidPassword accepts it.
                if (!s.toString().isEmpty()){

                    if (StringValidator.isValidPassword(s.toString()) && !s.toString().contains(" ") && !StringValidator.containsEmoji(s.toString()) && !containsChinese(s.toString())){

                        Log.d("abcdefg", "密码00: ");

                        code01Text.setVisibility(View.GONE);
                        red01.setVisibility(View.GONE);

                    }else {

                        code01Text.setVisibility(View.VISIBLE);
                        red01.setVisibility(View.VISIBLE);
                    }

                    // Editing the first field can create or break a match, so the mismatch hint is
                    // re-checked here too. It is checked only once the confirm field has text;
                    // e.g. confirm "abc123" and new "abc12" shows it.
                    if (!newPwdAgainEditText.getText().toString().equals(s.toString()) && !newPwdAgainEditText.getText().toString().isEmpty()){

                        code02Text.setVisibility(View.VISIBLE);
                        code02Text.setText("两次密码不一致，请重新输入");
                        red02.setVisibility(View.VISIBLE);

                    }else {


                        code02Text.setVisibility(View.GONE);
                        red02.setVisibility(View.GONE);

                    }

                    clearIcon.setVisibility(View.VISIBLE);

                }else {

                    // Clearing this field hides the rule hint and clear icon but leaves the
                    // mismatch hint as it was last set.
                    code01Text.setVisibility(View.GONE);
                    clearIcon.setVisibility(View.GONE);
                    red01.setVisibility(View.GONE);
                }

            }
        });

        newPwdAgainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first watcher's mismatch check from the confirm side; an empty
                // confirm field hides the mismatch hint and its clear icon.
                if (!s.toString().isEmpty()){

                    if (!newPwdEditText.getText().toString().equals(s.toString())){

                        code02Text.setVisibility(View.VISIBLE);
                        code02Text.setText("两次密码不一致，请重新输入");
                        red02.setVisibility(View.VISIBLE);

                    }else {


                        code02Text.setVisibility(View.GONE);
                        red02.setVisibility(View.GONE);

                    }


                    clearIcon02.setVisibility(View.VISIBLE);

                }else {

                    code02Text.setVisibility(View.GONE);
                    clearIcon02.setVisibility(View.GONE);
                    red02.setVisibility(View.GONE);
                }

            }
        });

        hideBtn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmPwdMasked){

                    hideBtn02.setImageResource(R.drawable.icon_yan_02);
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    newPwdAgainEditText.setTransformationMethod(instance);
                    confirmPwdMasked = false;

                }else {

                    hideBtn02.setImageResource(R.drawable.icon_yan_01);
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    newPwdAgainEditText.setTransformationMethod(instance);
                    confirmPwdMasked = true;

                }
            }
        });





        nextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = getIntent().getStringExtra("phone");
                String pwd = newPwdEditText.getText().toString();




                // Returns silently, with no toast, on an empty password or a mismatch, so both
                // hints may be hidden yet nothing happens if the watchers never ran.
                if (pwd.isEmpty() || !newPwdAgainEditText.getText().toString().equals(pwd)){

                    return;
                }

                // an error hint is still shown for one of the fields
                if (code01Text.getVisibility() == View.VISIBLE || code02Text.getVisibility() == View.VISIBLE) {

                    return;
                }


                // Hashes the untrimmed text. Any space already keeps code01Text visible and blocks
                // submit, so the hashed value equals the trimmed one saved on success.
                String sha1Pwd = CryptoUtil.sha1Hex(pwd);
                LoginNewEntity entity = new LoginNewEntity();
                entity.setPhone(phone);
                entity.setPassword(sha1Pwd);
                AgentApi.resetPassword(entity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                        showToast("密码重置失败，请检查您的网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> entity) {
                        // Only the code "0000" counts as success; every other code shows the retry
                        // toast and leaves the screen open.
                        if(entity.getCode().equals("0000")) {
                            AppPreferences.getInstance().setPHone(phone);
                            // Reads the field again when the response arrives, not the pwd
                            // captured at click time, so an edit made while the request is pending
                            // would be saved instead.
                            AppPreferences.getInstance().setCode(newPwdEditText.getText().toString().trim());
                            EventDispatcher.getInstance().post(new LoginFinishEvent("ok"));
                            EventDispatcher.getInstance().post(new RegisterFinishEvent("ok"));

                            showToast("注册成功");
                            onBackPressed();
                        } else {
                            showToast("密码重置失败，请稍后重试");
                        }
                    }
                });
            }
        });

        setupTitleBar("设置密码");
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both flags are
     * already true when the reset listeners first read them.
     */
    private boolean newPwdMasked = true;
    private boolean confirmPwdMasked = true;

    /**
     * 初始化修改密码的布局
     */
    private void initChangePasswordView(){
        // Here lastSubmitButton is cast to Button, while the reset layout uses the same id for a
        // RelativeLayout; each cast matches only its own layout.
        setContentView(R.layout.activity_reset_pwd);

        submitButton = (Button) findViewById(R.id.lastSubmitButton);
        oldPwdInput = (EditText)findViewById(R.id.oldPwdEditText);
        newPwdInput = (EditText)findViewById(R.id.newPwdEditText);
        confirmPwdInput = (EditText) findViewById(R.id.newPwdAgainEditText);
        oldPwdInput.addTextChangedListener(formWatcher);
        newPwdInput.addTextChangedListener(formWatcher);
        confirmPwdInput.addTextChangedListener(formWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed before checking. The branches run in order, and the
                // first failing rule shows its toast and stops, so only one message appears per
                // click.
                final String oldPwd = oldPwdInput.getText().toString().trim();
                final String newPwd = newPwdInput.getText().toString().trim();
                String confirmPwd = confirmPwdInput.getText().toString().trim();
                if(oldPwd.equals("")) {
                    showToast("当前密码不能为空，请输入当前密码");
                } else if(newPwd.equals("")){
                    showToast("新的密码不能为空，请输入新的密码");
                } else if(confirmPwd.equals("")){
                    showToast("确认新的密码不能为空，请输入确认新的密码");
                } else if(newPwd.length() < 6 || newPwd.length() > 18) {
                    showToast("请输入6-18位的新密码");
                } else if(!confirmPwd.equals(newPwd)){
                    showToast("两次输入的密码不一致");
                } else if (oldPwd.equals(newPwd)) {
                    showToast("新密码和当前密码一致，请重新输入");
                } else {
                    // Both passwords are sent as SHA-1 hex digests of the trimmed text, so the
                    // server only ever compares hashes.
                    AgentApi.updatePassword(CryptoUtil.sha1Hex(oldPwd), CryptoUtil.sha1Hex(newPwd), new ResponseCallback<SimpleJsonEntity<String>>() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                            showToast("修改密码失败，请检查您的网络");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                            // Any status other than 1 is reported as a wrong current password,
                            // even if the server failed for another reason.
                            if(entity.getStatus() == 1) {
                                showToast("密码修改成功，请记住新密码");
                                onBackPressed();
                            } else {
                                showToast("当前密码错误，请重新输入");
                            }
                        }
                    });
                }

            }
        });

        setupTitleBar("修改登录密码");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Checks for any character from U+4E00 to U+9FA5, which lies in the CJK Unified Ideographs
     * block. find() stops at the first match anywhere in the string, so "abc中" returns true and an
     * empty string returns false. The pattern is compiled on every call, which means once per
     * keystroke in the reset watcher.
     */
    public static boolean containsChinese(String str) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
