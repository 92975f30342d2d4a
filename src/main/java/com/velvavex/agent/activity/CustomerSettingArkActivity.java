package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvavex.agent.R;

/**
 * 客服设置 (Ark): the customer-service settings menu opened from the customer chat list and from
 * the settings page. Its two rows open the quick-reply settings and the auto-reply settings.
 */
public class CustomerSettingArkActivity extends BaseFragmentActivity implements OnClickListener {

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
        findViewById(R.id.ll_shortcut_write_back).setOnClickListener(this);
        findViewById(R.id.ll_join_up_setting).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerSettingArkActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chat_setting_activity);
        initTitleBar();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shortcut_write_back: // 快捷回复
                CustomerSettingQuickArkActivity.start(this);
                break;
            case R.id.ll_join_up_setting: // 自动回复
                CustomerSettingZiArkActivity.start(this);
                break;
        }
    }
}
