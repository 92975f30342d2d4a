/*
 * Sets the password for the phone number passed in by start and registers it through
 * AgentApi.createUser. The OK button requires the agreement box to be ticked and a password of 6
 * to 18 characters, then sends only the SHA-1 hex digest of the password. The licence button opens
 * the user agreement in BrowserActivity. Server success is reported with a toast and failures are
 * only logged, and the screen stays open in both cases.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ValidateCodeLoginEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.CryptoUtil;

import org.apache.http.Header;

/**
 * 设置密码页面
 */
public class PutPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "PutPwdActivity";
    private EditText passwordEditText;
    private CheckBox agreementCheckBox;
    /**
     * Read once in onCreate from the "phone" extra, defaulting to an empty string when that key is
     * absent.
     */
    private String phone;


    private void initToolbar() {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
    }

    private void initViews() {
        passwordEditText = (EditText) findViewById(R.id.pwdEditText);
        findViewById(R.id.okButton).setOnClickListener(this);
        findViewById(R.id.license_btn).setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_license);
    }

    /**
     * Always puts the "phone" extra, which onCreate reads through getExtras().
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, PutPwdActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * key is already the SHA-1 hex digest, never the raw password; the activity is not closed
     * after the call.
     */
    private void resetPassword(final String key) {
        AgentApi.createUser(phone,key, new ResponseCallback<SimpleJsonEntity<ValidateCodeLoginEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String errString) {
                Log.e(TAG, errString, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<ValidateCodeLoginEntity> entity) {
                // Only status 1 gives feedback; any other status is silent.
                if (entity.getStatus() == 1) {
                    showToast("已更新密码");
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okButton:
                // The agreement check runs before the password is validated, so an unticked box
                // blocks every submission.
                if (!agreementCheckBox.isChecked()) {
                    showToast("请勾选用户协议");
                    return;
                }
                String password = passwordEditText.getText().toString();
                // Bounds are inclusive: 5 characters are rejected, 6 and 18 are accepted, 19 is
                // rejected.
                if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18) {
                    showToast("请输入6-18位的密码");
                    return;
                }
                resetPassword(CryptoUtil.sha1Hex(password));
                break;
            case R.id.license_btn:
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                paramEntity.setUrl(AppConstants.USER_LICENSE_URL);
                paramEntity.setTitle("用户协议");
                BrowserActivity.start2(this, paramEntity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_pwd);
        // getExtras() must be non-null, which start guarantees by always adding the phone extra.
        phone = getIntent().getExtras().getString("phone", "");
        initToolbar();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
