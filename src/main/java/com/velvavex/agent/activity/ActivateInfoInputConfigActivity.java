/*
 * Builds an activation form from questions the server returns for the order's product, and submits
 * the answers to activate that order. onCreate reads the order from the Intent, wires the views
 * and starts loadQuestions. On success a DynamicFormView is added to the container, the activate
 * button is enabled, and the help button appears when a description came back. Pressing activate
 * validates the form, lets the form produce its answer JSON, and sends it with the user and order
 * ids through submitActivation. A loading dialog covers each request and is dismissed on every
 * callback path.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.ConfigurableEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.QuestionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DynamicFormView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 填写激活信息页面
 */
public class ActivateInfoInputConfigActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "ActivateInfoInputConfigActivity";

    /**
     * Must be present in the launch Intent: loadQuestions reads its product id, and the submit
     * path reads its order number.
     */
    private InsuranceOrderEntity order;
    private LinearLayout configContainer;
    /**
     * Stays null until a successful load, the same point at which the activate button is enabled.
     */
    private DynamicFormView questionAdapter;
    private Button activateButton;
    /**
     * Help text handed to ExplainActivity; set only when the server sends a non-empty description.
     */
    private String description;

    /**
     * 启动Activity
     */
    public static void launch(Context c, InsuranceOrderEntity order) {
        Intent intent= new Intent(c, ActivateInfoInputConfigActivity.class);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("insuranceOrderEntity", order);
        c.startActivity(intent);
    }

    /**
     * Status 1 is success; any other status, and a network failure, show the same toast and leave
     * the screen open for another try.
     */
    private void submitActivation(ConfigurableEntity json) {
        AgentApi.activateExplosion(json, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                Log.e(TAG, "activateOrder: " + s, throwable);
                showToast("激活失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> result) {
                dismissLoadingDialog();
                if (result != null && result.getStatus() == 1) {
                    showToast("激活成功");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER"));
                    finish();
                } else {
                    showToast("激活失败，请检查您的网络");
                }
            }
        });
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

        // rightButton comes from the base Activity; it gets the help icon here and is made visible
        // only in loadQuestions when a description exists.
        rightButton.setImageResource(R.drawable.ic_help);
        rightButton.setOnClickListener(this);
        configContainer = (LinearLayout) findViewById(R.id.ll_config_container);

        activateButton = (Button) findViewById(R.id.btn_activate);
        activateButton.setOnClickListener(this);
    }

    private void loadQuestions() {
        showLoadingDialogWithMessage("正在加载...");
        // Requests the activation-type questions for this product; the loading dialog stays up
        // until either callback dismisses it.
        AgentApi.getExplosionQuestions(order.getProductId(), QuestionEntity.TYPE_ACTIVATION, new ResponseCallback<SimpleJsonEntity<QuestionEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                Log.e(TAG, "loadQuestions: " + s, throwable);
                showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<QuestionEntity> result) {
                dismissLoadingDialog();
                if (result != null && result.getStatus() == 1) {
                    activateButton.setEnabled(true);
                    // The form view is built from the returned question list, and its root view is
                    // added to configContainer.
                    questionAdapter = new DynamicFormView(ActivateInfoInputConfigActivity.this, result.getResult().getQuestions());
                    if (!TextUtils.isEmpty( result.getResult().getDescription())) {
                        rightButton.setVisibility(View.VISIBLE);
                        description = result.getResult().getDescription();
                    }
                    configContainer.addView(questionAdapter.getRootView());
                } else {
                    showToast("加载失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the form view, so requests started by its fields come back to
        // it.
        questionAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activate:
                // When validateForm fails, the click ends before any dialog or request.
                if (!questionAdapter.validateForm()) {
                    return;
                }
                showLoadingDialogWithMessage("激活中...");
                questionAdapter.submit(new DynamicFormView.SubmitCallback() {
                    @Override
                    public void onSubmitResult(String answerJSON, ArrayList<String> images, int position) {
                        // A null answerJSON is treated as failure: the dialog closes and nothing
                        // is sent.
                        if (answerJSON != null) {
                            ConfigurableEntity json = new ConfigurableEntity();
                            // The user id comes from the cached login at submit time.
                            json.setUserId(LoginCache.getInstance().getLoginInfo().getUserId());
                            json.setOrderId(order.getOrderNO());
                            json.setAnswer(answerJSON);
                            submitActivation(json);
                        } else {
                            dismissLoadingDialog();
                            showToast("激活失败");
                        }
                    }
                });
                break;
            case R.id.title_right_btn:
                // Opens the help text; the button only shows once description is set.
                ExplainActivity.start(this, description);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_info_input_config);
        order = (InsuranceOrderEntity) getIntent().getSerializableExtra("insuranceOrderEntity");
        initViews();
        loadQuestions();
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
