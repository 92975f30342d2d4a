/*
 * Creates or edits a quick reply. start() passes a ChatShortcutEntity as the "entity" extra. When
 * that entity is non-null, the screen is titled for editing and fillFields copies its text and id
 * into the form; otherwise it is a new reply with no id. The save button trims the text, rejects
 * empty text and passes the id and content to AgentApi.addOrEditQuickReply through saveShortcut.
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
import com.velvavex.agent.entity.ChatShortcutEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

public class ChatAddShortcutActivity extends BaseFragmentActivity {
    private ChatShortcutEntity shortcut;
    private EditText contentEdit;
    private TextView countText;
    /**
     * Stays null for a new reply. For an edit it holds the entity's id as a string, so id 42 gives
     * "42".
     */
    private String shortcutId;

    private void initTitleBar() {
        if (shortcut != null) {
            setTitleText("编辑");
        } else {
            setTitleText("新建快捷回复");
        }
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                saveShortcut(shortcutId, content);
            }
        });
    }

    /**
     * Needs contentEdit and countText from initViews, so onCreate calls it last. Its setText also
     * fires the watcher, so the counter gets the same value twice.
     */
    private void fillFields() {
        if (shortcut != null) {
            contentEdit.setText(shortcut.getContent());
            countText.setText(shortcut.getContent().length() + "/500");
            shortcutId = String.valueOf(shortcut.getId());
        }
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_add_content);
        // The watcher only runs on text changes. These come after initViews returns, by which time
        // countText has been looked up.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                countText.setText(editable.length() + "/500");
            }
        });
        countText = (TextView) findViewById(R.id.tv_count_total);
    }

    public static void start(Context context, ChatShortcutEntity shortcut) {
        Intent intent = new Intent(context, ChatAddShortcutActivity.class);
        intent.putExtra("entity", shortcut);
        context.startActivity(intent);
    }

    protected void saveShortcut(String shortcutId, String content) {
        AgentApi.addOrEditQuickReply(shortcutId, content, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // On status 1 the server's own message is shown and the screen closes. Any other
                // status leaves the form open and shows nothing.
                if (simpleJsonEntity.getStatus() == 1) {
                    showToast(simpleJsonEntity.getMessage());
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("保存失败");
            }
        });
    }

    //------------------------------------life cycle-------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shortcut);
        // A null entity passed to start() comes back as null here, which selects the new-reply
        // path in every method below.
        shortcut = (ChatShortcutEntity) getIntent().getExtras().getSerializable("entity");
        // initTitleBar reads shortcut to pick the title, so it runs after the line above.
        initTitleBar();
        initViews();
        fillFields();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
