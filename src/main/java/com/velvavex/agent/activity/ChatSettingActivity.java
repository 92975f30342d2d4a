/*
 * Chat settings screen with two entries. Tapping the join-up row opens ChatJoinUpActivity, and
 * tapping the shortcut-reply row opens ChatShortcutListActivity with the argument 2. The activity
 * is its own click listener, registered on both rows in initViews after the layout has been set.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvavex.agent.R;

/**
 * 聊天模块的设置
 */
public class ChatSettingActivity extends BaseFragmentActivity implements OnClickListener{

    private void initTitleBar() {
        setTitleText("设置");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // Both rows route to onClick below; this must follow setContentView, or findViewById finds
        // nothing.
        findViewById(R.id.ll_shortcut_write_back).setOnClickListener(this);
        findViewById(R.id.ll_join_up_setting).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chat_setting_activity);
        // The title bar is set up before the rows are wired; the back button only calls
        // onBackPressed.
        initTitleBar();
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

    @Override
    public void onClick(View v) {
        // Any other view id falls through without action.
        switch (v.getId()){
            case R.id.ll_join_up_setting:
                ChatJoinUpActivity.start(this);
                break;
            case R.id.ll_shortcut_write_back: // 快捷回复
                // Passes 2 to the shortcut list screen as its start argument.
                ChatShortcutListActivity.start(this, 2);
                break;
        }
    }

}
