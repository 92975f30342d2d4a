package com.velvavex.agent.chat.activity;

import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatMessage;

/**
 * Takes what the chat connection reports: once connected the "connecting" dialog goes; an
 * acknowledgement updates the message it confirms, any other message is added to the list.
 */
class ConnectionCallback implements ChatConnection.MessageListener {

    private final ChatActivity activity;

    ConnectionCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onMessage(ChatMessage msg) {
        if (!activity.onSendAck(msg)) {
            activity.handler.obtainMessage(ChatActivity.MSG_ADD_MESSAGE, msg).sendToTarget();
        }
    }
}
