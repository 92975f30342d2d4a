package com.velvavex.agent.chat.activity;

import com.velvavex.agent.chat.model.ChatMessage;

import java.util.TimerTask;

/**
 * Runs when a sent message got no acknowledgement in time: the message is marked failed (it can
 * be sent again) and its timeout entry is dropped.
 */
class AckTimeoutTask extends TimerTask {

    private final ChatActivity activity;
    private final ChatMessage msg;

    AckTimeoutTask(ChatActivity activity, ChatMessage msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        final String id = msg.msgId;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.pendingTasks.remove(id);
                if (msg.sendStatus != 2) {
                    // 0: failed
                    msg.sendStatus = 0;
                    activity.notifyListChanged(false);
                }
            }
        });
    }
}
