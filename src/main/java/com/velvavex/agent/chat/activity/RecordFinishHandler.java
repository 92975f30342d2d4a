package com.velvavex.agent.chat.activity;

import android.util.Log;

import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatMessage;
import com.velvavex.agent.chat.model.UploadTask;
import com.velvavex.agent.chat.view.AudioRecorderButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends a finished voice recording as a voice message (type 2), the same way a picked photo is
 * sent: listed at once, then uploaded.
 */
class RecordFinishHandler implements AudioRecorderButton.RecordFinishListener {

    private static final String TAG = "RecordFinishHandler";

    private final ChatActivity activity;

    RecordFinishHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(File audioFile) {
        byte[] data = readBytes(audioFile);
        if (data == null) {
            return;
        }
        ChatMessage msg = new ChatMessage(activity.senderName, UserManager.getInstance().getCurrentUser().getUserId(), 0, 0,
                System.currentTimeMillis() + activity.timeOffset, "##send_fail##", 2, audioFile.getName(), "", data.length, 0);
        msg.outgoing = 1;
        // send status 0: failed, 1: sending
        msg.sendStatus = ChatConnection.getInstance().isConnected() ? 1 : 0;
        msg.id = String.valueOf(System.currentTimeMillis());
        activity.messages.add(msg);
        activity.notifyListChanged(true);

        UploadTask task = new UploadTask();
        task.entity = msg;
        task.bs = data;
        activity.handler.obtainMessage(ChatActivity.MSG_UPLOAD_FILE, task).sendToTarget();
    }

    /**
     * The whole file, or null when it can't be read.
     */
    static byte[] readBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }
}
