/*
 * Collects a device identifier for an insurance order passed in the launch Intent and submits it
 * to activate that order. The field is prefilled from PhoneInfoUtils, and a blank value is
 * rejected before any request. When the response status is 1, the screen broadcasts an order
 * refresh and closes.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringUtil;

import org.apache.http.Header;

/**
 * 填写激活信息页面
 */
public class ActivateInfoInputActivity extends BaseFragmentActivity {

    private InsuranceOrderEntity order;

    private EditText imeiInput;
    private Button activateButton;

    /**
     * 启动Activity
     */
    public static void launch(Context c, InsuranceOrderEntity order) {
        // Adds NEW_TASK for a non-Activity context; initViews reads the order back with
        // getSerializableExtra under the same key.
        Intent intent= new Intent(c, ActivateInfoInputActivity.class);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("insuranceOrderEntity", order);
        c.startActivity(intent);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("填写激活信息");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();

        order = (InsuranceOrderEntity) getIntent().getSerializableExtra("insuranceOrderEntity");
        // Without an order the screen stays open, but the input and button are never wired, so
        // nothing can be submitted.
        if (order == null) {
            return;
        }

        imeiInput = (EditText) findViewById(R.id.et_IMEI);
        // 预填当前设备标识
        imeiInput.setText(PhoneInfoUtils.getBuildDeviceId());

        activateButton = (Button) findViewById(R.id.btn_activate);
        activateButton.setOnClickListener(new ActivateClickListener());
    }

    /**
     * 激活按钮点击事件监听器
     */
    private class ActivateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 手机IMEI
            if (StringUtil.isBlank(imeiInput.getText().toString())) {
                showToast("请输入手机串号");
                return;
            }
            ResponseCallback callback = new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                    showToast("激活失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> result) {
                    // Only status 1 counts as success; a null body or any other status shows the
                    // same text as a network failure.
                    if (result != null && result.getStatus() == 1) {
                        showToast("激活成功");
                        // Tells local receivers of REFRESH_BROADCAST_ORDER that an order changed,
                        // then closes.
                        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER"));
                        finish();
                    } else {
                        showToast("激活失败，请检查您的网络");
                    }
                }
            };
            // Sends the order number with the field text exactly as typed; the blank check does
            // not trim what is sent.
            AgentApi.activateInsurance(order.getOrderNO(), imeiInput.getText().toString(), callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_info_input);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
