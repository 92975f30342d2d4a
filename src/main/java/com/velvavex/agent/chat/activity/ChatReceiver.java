package com.velvavex.agent.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvavex.agent.chat.task.TaskExecutor;

/**
 * What the photo preview sends back on ACTION_BROADCAST_CHAT, told apart by the code in the
 * intent's flags: FLAG_UPLOAD_IMAGE sends the previewed photo, FLAG_SELECT_PHOTO opens the photo
 * selector.
 */
class ChatReceiver extends BroadcastReceiver {

    private final ChatActivity activity;

    ChatReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getFlags();
        if (code == ChatActivity.FLAG_UPLOAD_IMAGE) {
            final String path = intent.getStringExtra("image_path");
            if (!TextUtils.isEmpty(path)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        activity.sendImageFile(path);
                    }
                });
            }
        } else if (code == ChatActivity.FLAG_SELECT_PHOTO && intent.getBooleanExtra("select_photo", false)) {
            activity.openPhotoPicker();
        }
    }
}
