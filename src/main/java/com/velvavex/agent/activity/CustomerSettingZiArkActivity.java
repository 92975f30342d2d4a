/*
 * Auto-reply settings screen with two message texts, one for leave and one for offline, each with
 * a checkbox that enables it. onCreate wires the views and then calls loadAutoReplies, whose
 * callback fills the inputs and checkboxes from the server. Pressing the add button reads the
 * current texts and check states into an AutoRepliesEntity and saves it. A matching response code
 * shows a toast and closes the screen. The text and flag fields are written only by the load
 * callback; saving reads straight from the views.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AutoRepliesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * 说明：自动回复设置
 *
 */
public class CustomerSettingZiArkActivity extends BaseFragmentActivity implements View.OnClickListener{
    private EditText leaveReplyInput;
    private EditText offlineReplyInput;
    private CheckBox leaveReplyCheck;
    private CheckBox offlineReplyCheck;

    private String leaveReplyContent;
    private String offlineReplyContent;
    /**
     * Boxed flags start at false. They are overwritten only when the loaded data has at least one
     * reply text.
     */
    private Boolean enabledLeaveReply = false;
    private Boolean enabledOfflineReply = false;
    private TextView addButton;

    private void saveAutoReplies(AutoRepliesEntity autoRepliesEntity) {
        AgentApi.saveAutoReplies(autoRepliesEntity, new ResponseCallback<SimpleJsonArkEntity<AutoRepliesEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<AutoRepliesEntity> autoRepliesEntitySimpleJsonArkNEntity) {
                // On a matching code the toast is shown before finish(). Any other code keeps the
                // screen open silently.
                if (autoRepliesEntitySimpleJsonArkNEntity.getCode().equals("0000")){
                    showToast("设置成功");
                    finish();

                }
            }
        });
    }

    private void loadAutoReplies() {
        AgentApi.getAutoReplies(new ResponseCallback<SimpleJsonArkEntity<AutoRepliesEntity>>() {
            // A failed load is ignored, so the inputs and checkboxes keep whatever the layout gave
            // them.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<AutoRepliesEntity> autoRepliesEntitySimpleJsonArkNEntity) {
                if (autoRepliesEntitySimpleJsonArkNEntity.getCode().equals("0000")){
                    // Each text is applied only when it is non-null, so a null value leaves its
                    // input untouched.
                    if (autoRepliesEntitySimpleJsonArkNEntity.getData().getLeaveReplyContent()!= null){
                        leaveReplyContent = autoRepliesEntitySimpleJsonArkNEntity.getData().getLeaveReplyContent();
                        leaveReplyInput.setText(leaveReplyContent);
                    }
                    if (autoRepliesEntitySimpleJsonArkNEntity.getData().getOfflineReplyContent() != null){
                        offlineReplyContent = autoRepliesEntitySimpleJsonArkNEntity.getData().getOfflineReplyContent();
                        offlineReplyInput.setText(offlineReplyContent);
                    }
                    // The check states are applied only if at least one text exists. When both are
                    // null, the checkboxes keep their layout state and the stored flags are not
                    // read.
                    if (autoRepliesEntitySimpleJsonArkNEntity.getData().getOfflineReplyContent() != null ||autoRepliesEntitySimpleJsonArkNEntity.getData().getLeaveReplyContent() != null ){
                        enabledOfflineReply = autoRepliesEntitySimpleJsonArkNEntity.getData().isEnabledOfflineReply();
                        enabledLeaveReply = autoRepliesEntitySimpleJsonArkNEntity.getData().isEnabledLeaveReply();
                        leaveReplyCheck.setChecked(enabledLeaveReply);
                        offlineReplyCheck.setChecked(enabledOfflineReply);
                    }

                }
            }
        });
    }

    private void initTitleBar() {
        setTitleText("自动回复设置");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void initViews() {
        addButton = (TextView) findViewById(R.id.tv_add) ;
        leaveReplyInput = (EditText) findViewById(R.id.et_complaint_content);
        offlineReplyInput = (EditText) findViewById(R.id.et_complaint_content_down);
        leaveReplyCheck = (CheckBox) findViewById(R.id.gou);
        offlineReplyCheck = (CheckBox) findViewById(R.id.gou_down);

        addButton.setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerSettingZiArkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add:
                AutoRepliesEntity autoRepliesEntity = new AutoRepliesEntity();
                // Both texts are sent exactly as typed, empty strings included; no blank check is
                // made before saving.
                autoRepliesEntity.setLeaveReplyContent(leaveReplyInput.getText().toString());
                autoRepliesEntity.setOfflineReplyContent(offlineReplyInput.getText().toString());
                // The four conditions exclude one another and together cover every combination, so
                // exactly one branch runs. Each sets the two flags to match the two boxes; for
                // example, leave unchecked and offline checked gives enabledLeaveReply false and
                // enabledOfflineReply true.
                if (leaveReplyCheck.isChecked() && offlineReplyCheck.isChecked()){
                    autoRepliesEntity.setEnabledLeaveReply(true);
                    autoRepliesEntity.setEnabledOfflineReply(true);
                }
                if (!leaveReplyCheck.isChecked() && offlineReplyCheck.isChecked()){
                    autoRepliesEntity.setEnabledLeaveReply(false);
                    autoRepliesEntity.setEnabledOfflineReply(true);
                }if (leaveReplyCheck.isChecked() && !offlineReplyCheck.isChecked()){
                    autoRepliesEntity.setEnabledLeaveReply(true);
                    autoRepliesEntity.setEnabledOfflineReply(false);
                }
                if (!leaveReplyCheck.isChecked() && !offlineReplyCheck.isChecked()){
                    autoRepliesEntity.setEnabledLeaveReply(false);
                    autoRepliesEntity.setEnabledOfflineReply(false);
                }
               saveAutoReplies(autoRepliesEntity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_setting_zi);

        initTitleBar();
        initViews();
        initData();
        // Loading runs after initViews because its callback writes into the inputs and checkboxes
        // that initViews assigns.
        loadAutoReplies();
    }

    private void initData() {

    }
}
