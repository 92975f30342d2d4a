/*
 * Handles a notification tap whose intent carries the IM message list, and routes to a chat screen
 * chosen from stored preferences. It reads the first message and then closes itself. Preference
 * flags for customer service and useArk send the user to the main screen's tab 2. Otherwise user
 * type 0 opens ChatArkActivity with fixed entrance parameters, and any other type opens
 * ChatCustomerActivity for the message sender.
 */
package com.velvavex.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.event.StringEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class ChatTransferActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_transfer);
        Log.d("abcdefg", "onCreate: 推送中转页");
        // The page shows nothing of its own while routing, so the action bar is hidden.
        actionBar.hide();
        // The list is read from the extra key that the IM SDK uses for notification content; a
        // missing extra yields null.
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages!=null && messages.size() > 0) {
            IMMessage message = messages.get(0);
            if (message!=null) {
                int userType = AppPreferences.getInstance().getUserType();
                // Routing order: the two preference checks come first, and only when either one is
                // false does the user type decide between the Ark chat and the customer chat.
                if(AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    Intent intent = AgentMainActivity.createTabIntent(ChatTransferActivity.this, 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (userType == 0) {
                    // Posts a StringEvent "ok" on the default EventBus before opening the chat;
                    // the listeners are elsewhere.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StringEvent("ok"));
                    ChatParamEntity chatEntity = new ChatParamEntity();
                    chatEntity.setSkipType(7);
                    chatEntity.setServiceType(31);
                    chatEntity.setUserEntranceType(2);
                    chatEntity.setEntranceProductName("");
                    ChatArkActivity.start(ChatTransferActivity.this, chatEntity);
                } else {
                    ChatConsultListEntity consult = new ChatConsultListEntity();
                    // The sender's account and nickname identify the conversation to open.
                    consult.setUid(message.getFromAccount());
                    consult.setName(message.getFromNick());
                    ChatCustomerActivity.start(ChatTransferActivity.this, false, consult);
                }
            }
            // finish is reached only when the message list is non-empty; with a null or empty list
            // the activity stays open.
            finish();
        }
    }
}
