// Stand-in for the NetEase IM SDK (needs its server and native libraries): the payload of a non-text message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /**
     * The attachment as the JSON string carried by the message.
     *
     * @param send true when the string goes to the server (local-only fields left out)
     */
    String toJson(boolean send);
}
