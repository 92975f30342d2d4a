/*
 * Hosts ShareToChatFragment under a title for choosing a customer and hands it the object received
 * as the "shareEntity" extra. start casts the object to Serializable before adding it to the
 * intent, so a non-Serializable argument throws ClassCastException. onCreate reads the extra back
 * before it adds the fragment.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.ShareToChatFragment;

import java.io.Serializable;

/**
 * 转发到聊天执行页面
 */
public class ShareToChatListActivity extends BaseFragmentActivity{

    //初始化标题栏
    private void initTitleBar() {
        setTitleText("选择客户");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Read from the intent in onCreate and then passed to the fragment; it is null when the extra
     * is absent.
     */
    private Object shareEntity;

    public static void start(Context context, Object shareEntity) {
        Intent intent = new Intent(context, com.velvavex.agent.activity.ShareToChatListActivity.class);
        intent.putExtra("shareEntity", (Serializable)shareEntity);
        context.startActivity(intent);
    }

    /**
     * 启动Fragment
     */
    private void showChatListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out anything already in fragment_container. commitAllowingStateLoss still
        // commits after state is saved, but that change may be lost if the activity is later
        // restored.
        transaction.replace(R.id.fragment_container, ShareToChatFragment.newInstance((Serializable) shareEntity), null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat_list);
        // Must be read before showChatListFragment, which passes this value into the fragment.
        shareEntity = getIntent().getSerializableExtra("shareEntity");

        initTitleBar();
        showChatListFragment();
    }
}
