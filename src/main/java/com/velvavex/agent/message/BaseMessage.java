package com.velvavex.agent.message;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom IM attachments. A subclass writes its payload in packData and reads it
 * back in parseData; the IM client sends the JSON text that toJson returns.
 */
public abstract class BaseMessage implements MsgAttachment {

    /**
     * The payload of this attachment as a JSON object.
     */
    protected abstract JSONObject packData();

    /**
     * Fills this attachment from a payload written by packData.
     */
    protected abstract void parseData(JSONObject data);

    /**
     * Fills this attachment from the JSON text of a received message. Null or empty text leaves
     * it unchanged.
     */
    public void fromJson(String json) {
        if (json == null || json.length() == 0) {
            return;
        }
        JSONObject data = JSONObject.parseObject(json);
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = packData();
        return data == null ? null : data.toJSONString();
    }
}
