package com.velvavex.agent.util;

import android.util.Log;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Local copies of chat attachments: received voice messages are downloaded to the attachment's
 * save path, so they play from the file.
 */
public class MsgAccessoryCacheUtil {

    private static final String TAG = "MsgAccessoryCacheUtil";

    /**
     * Downloads each received voice message of messages that has no local file yet.
     */
    public static void downloadAudioAttachments(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            if (message.getMsgType() != MsgTypeEnum.audio || message.getDirect() != MsgDirectionEnum.In
                    || !(message.getAttachment() instanceof AudioAttachment)) {
                continue;
            }
            AudioAttachment attachment = (AudioAttachment) message.getAttachment();
            final String path = attachment.getPathForSave();
            if (path == null || attachment.getUrl() == null || new File(path).exists()) {
                continue;
            }
            AgentApi.downloadFile(attachment.getUrl(), new ResponseCallback<byte[]>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    if (response != null) {
                        writeBytesToFile(new File(path), response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "download failed: " + path, throwable);
                }
            });
        }
    }

    /**
     * Writes bytes to file, making its folder first. Returns false when the write fails.
     */
    public static boolean writeBytesToFile(File file, byte[] bytes) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        return writeBytesToFile(file, bytes);
    }
}
