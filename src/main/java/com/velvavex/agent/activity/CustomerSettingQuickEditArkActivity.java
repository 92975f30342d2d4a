/*
 * Edit screen for one quick reply that either adds a new reply or updates an existing one, chosen
 * by the status extra. start() packs status, id and content into the intent. onCreate reads them
 * back, using 0, 0 and null when they are absent, fills the input with content and wires the
 * confirm button. onClick checks the text and calls addQuickReply or updateQuickReply. Either call
 * closes the screen once the response code matches "0000", and shows a toast on network failure.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.QuickRepliesEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * 说明：快速回复设置
 *
 */
public class CustomerSettingQuickEditArkActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TextView confirmButton;

    private EditText contentInput;
    /**
     * 1 means update the reply with this id; any other value, including the default 0, means add.
     */
    private int status;
    /**
     * Sent to updateQuickReply as the reply's server id; not used when adding.
     */
    private int id;
    private String content;
    //添加快速回复
    private void addQuickReply(QuickRepliesEntity quickReplies) {
        AgentApi.addQuickReplies(quickReplies, new ResponseCallback<SimpleJsonArkNEntity<QuickRepliesEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");

            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkNEntity<QuickRepliesEntity> quickRepliesSimpleJsonArkNEntity) {
                // Only a matching code closes the screen; any other code leaves it open with no
                // message.
                if (quickRepliesSimpleJsonArkNEntity.getCode().equals("0000")){

                    finish();
                }
            }
        });
    }
    //修改快速回复
    private void updateQuickReply(QuickRepliesEntity quickReplies) {
        AgentApi.updateQuickReplies(quickReplies, id,new ResponseCallback<SimpleJsonArkNEntity<QuickRepliesEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkNEntity<QuickRepliesEntity> quickRepliesSimpleJsonArkNEntity) {
                if (quickRepliesSimpleJsonArkNEntity.getCode().equals("0000")){

                    finish();
                }
            }
        });
    }
    private void initTitleBar() {
        setTitleText("编辑");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This right button only clears the input and sends no request; the stored reply changes
        // only when confirm is pressed.
        setRightTextButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentInput.setText("");
            }
        });

    }
    private void fillContent() {
        contentInput.setText(content);
    }
    private void initViews() {
        contentInput = (EditText) findViewById(R.id.et_complaint_content);
        confirmButton = (TextView) findViewById(R.id.tv_add);

        confirmButton.setOnClickListener(this);
    }

    public static void start(Context context,int status,int id, String content) {
        Intent intent = new Intent(context, CustomerSettingQuickEditArkActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_add:
                // Both branches reject empty text with a toast before building the entity, so a
                // blank field never produces a request.
                if (status == 1) {
                    QuickRepliesEntity quick = new QuickRepliesEntity();
                    if (TextUtils.isEmpty(contentInput.getText().toString())){
                        showToast("请输入快速回复的内容");
                        return;
                    }
                    quick.setMsgContent(contentInput.getText().toString());
                    updateQuickReply(quick);

                }else{
                    QuickRepliesEntity quick = new QuickRepliesEntity();

                    if (TextUtils.isEmpty(contentInput.getText().toString())){
                        showToast("请输入快速回复的内容");
                        return;
                    }
                    quick.setMsgContent(contentInput.getText().toString());
                    addQuickReply(quick);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_setting_quick_edit);
        // The extras are read before fillContent runs so the input can show the passed content.
        // fillContent must come after initViews, which assigns contentInput.
        status = getIntent().getIntExtra("status", 0);
        id = getIntent().getIntExtra("id",0);
        content = getIntent().getStringExtra("content");
        initTitleBar();
        initViews();
        fillContent();
    }


}
