package com.velvavex.agent.message;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.velvavex.agent.entity.IMSendEntity;

/**
 * Attachment of a custom IM message: its type ("EMOJI", "BOT", ...) and its data, sent as the
 * JSON {"type": ..., "data": {...}}.
 */
public class CustomAttachment implements MsgAttachment {

    private String type;
    private IMSendEntity data;

    public CustomAttachment(String type, IMSendEntity data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toJson(boolean send) {
        return new Gson().toJson(this);
    }
}
