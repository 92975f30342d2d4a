package com.velvavex.agent.chat.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatMessage;
import com.velvavex.agent.chat.model.UploadTask;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;

/**
 * The chat screen's work on the main thread: list updates, new messages, loads, attachment sends
 * and resends.
 */
class ChatHandler extends Handler {

    private final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ChatActivity.MSG_ADD_MESSAGE:
                activity.messages.add((ChatMessage) msg.obj);
                refresh(true);
                break;
            case ChatActivity.MSG_UPDATE_LIST:
                refresh(Boolean.TRUE.equals(msg.obj));
                break;
            case ChatActivity.MSG_LOAD_DONE:
                activity.chatAdapter.notifyDataSetChanged();
                activity.listView.loadComplete();
                break;
            case ChatActivity.MSG_SCROLL_TO_END:
                activity.listView.loadComplete();
                refresh(true);
                break;
            case ChatActivity.MSG_UPLOAD_FILE:
                upload((UploadTask) msg.obj);
                break;
            case ChatActivity.MSG_RETRY:
                activity.resendMessage((ChatMessage) msg.obj);
                break;
            default:
                break;
        }
    }

    private void refresh(boolean scrollToEnd) {
        if (activity.chatAdapter == null) {
            return;
        }
        activity.chatAdapter.notifyDataSetChanged();
        if (scrollToEnd && !activity.messages.isEmpty()) {
            activity.listView.setSelection(activity.messages.size() - 1);
        }
    }

    /**
     * Keeps the attachment's bytes as the message's local file, then sends the message under its
     * local id (as a resend does).
     */
    private void upload(UploadTask task) {
        ChatMessage entity = task.entity;
        if (!MsgAccessoryCacheUtil.writeBytesToFile(ChatConnection.localFile(entity), task.bs)) {
            entity.sendStatus = 0;
            refresh(false);
            return;
        }
        activity.resendMessage(entity);
    }
}
