/*
 * Lets the user type a service note for one user and save it through
 * AgentApi.addOrEditServiceNote. start() puts the user id in the "userId" extra, and onCreate
 * reads it back before it builds the title bar and the text box. The title bar's save button trims
 * the text, refuses an empty note and calls addRemark. The reply then decides whether the screen
 * closes.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

public class ChatAddServiceRemarkActivity extends BaseFragmentActivity {

    private EditText contentEdit;
    private TextView countText;
    /**
     * Read once from the "userId" extra in onCreate and null if the intent lacks it. It is sent
     * unchanged with every save.
     */
    private String userId;

    /**
     * 添加服务备注
     *
     * @param content
     */
    private void addRemark(String content) {
        // The third argument is always an empty string here. The result is handled only in the two
        // callbacks below.
        AgentApi.addOrEditServiceNote(content, userId, "", new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // Success needs a non-null body, a non-null message and status 1. Any other reply,
                // like onFailure, leaves the screen open with a message.
                if (simpleJsonEntity != null && simpleJsonEntity.getMessage() != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("添加服务备注成功");
                    finish();
                } else {
                    showToast("添加服务备注失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("添加服务备注失败");
            }
        });
    }

    /**
     * 初始化ActionBar
     */
    private void initTitleBar() {
        setTitleText("添加服务备注");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a note of only spaces count as empty: "   " becomes "", the
                // prompt is shown and no request is sent.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                addRemark(content);
            }
        });
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_add_content);
        countText = (TextView) findViewById(R.id.tv_count_total);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the raw length, including the spaces that save will trim: " hi " shows
                // 4/500, though only "hi" is sent.
                countText.setText(editable.length() + "/500");
            }
        });
    }

    //-------------------------------------------life cycle--------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_remark);
        // addRemark reads userId when save is tapped, so it must be set here before any save can
        // happen.
        userId = getIntent().getStringExtra("userId");
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores userId under the "userId" key that onCreate reads back, so the two keys must stay
     * identical.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatAddServiceRemarkActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

}
