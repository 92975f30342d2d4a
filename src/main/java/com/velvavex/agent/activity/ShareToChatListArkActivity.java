/*
 * Shows a chat list so the user can pick where to share an item. start puts the item into the
 * launching intent, onCreate reads it back into shareEntity, and showChatFragment passes it to the
 * fragment that fills the container.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.ShareToChatListFragment;

import java.io.Serializable;

public class ShareToChatListArkActivity extends BaseFragmentActivity {

    private Object shareEntity;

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
     * The entity must be Serializable at runtime, because it is cast before being stored in the
     * extras.
     */
    public static void start(Context context, Object shareEntity) {
        Intent intent = new Intent(context, ShareToChatListArkActivity.class);
        intent.putExtra("shareEntity", (Serializable) shareEntity);
        context.startActivity(intent);
    }

    private void showChatFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, ShareToChatListFragment.newInstance((Serializable) shareEntity), null);
        // commitAllowingStateLoss lets the replacement go through even after the activity's state
        // has been saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat_list);

        Intent intent = getIntent();

        // getSerializableExtra returns null when the extra is absent, and that null is what the
        // fragment then receives.
        shareEntity = intent.getSerializableExtra("shareEntity");

        initTitleBar();
        showChatFragment();
    }
}
