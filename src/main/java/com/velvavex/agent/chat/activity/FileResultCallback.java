package com.velvavex.agent.chat.activity;

import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatMessage;
import com.velvavex.agent.chat.model.UploadTask;

import java.io.File;

/**
 * Reads a picked file (off the main thread) and sends it as a file message (type 3): listed at
 * once, then uploaded.
 */
class FileResultCallback implements Runnable {

    private final ChatActivity activity;
    private final String path;
    private final long size;

    FileResultCallback(ChatActivity activity, String path, long size) {
        this.activity = activity;
        this.path = path;
        this.size = size;
    }

    @Override
    public void run() {
        File file = new File(path);
        byte[] data = RecordFinishHandler.readBytes(file);
        if (data == null) {
            activity.showToast("文件读取失败!");
            return;
        }
        ChatMessage msg = new ChatMessage(activity.senderName, UserManager.getInstance().getCurrentUser().getUserId(), 0, 0,
                System.currentTimeMillis() + activity.timeOffset, "##send_fail##", 3, file.getName(), "", size, 0);
        msg.outgoing = 1;
        // send status 0: failed, 1: sending
        msg.sendStatus = ChatConnection.getInstance().isConnected() ? 1 : 0;
        msg.id = String.valueOf(System.currentTimeMillis());

        UploadTask task = new UploadTask();
        task.entity = msg;
        task.bs = data;
        // Both go through the handler, so the message is listed before its upload starts.
        activity.handler.obtainMessage(ChatActivity.MSG_ADD_MESSAGE, msg).sendToTarget();
        activity.handler.obtainMessage(ChatActivity.MSG_UPLOAD_FILE, task).sendToTarget();
    }
}
