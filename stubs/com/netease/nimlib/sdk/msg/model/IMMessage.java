// Stand-in for the NetEase IM SDK (needs its server and native libraries): a chat message (the app implements it too).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * A message. {@code MessageBuilder} makes the stand-in's own implementation; the app's
 * NimMessageAdapter, ChatMessage3 and ChatMessage4 implement it as well. Serializable, as in the
 * real SDK: the notice's intent carries the messages.
 */
public interface IMMessage extends Serializable {

    String getUuid();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    SessionTypeEnum getSessionType();

    String getSessionId();

    MsgStatusEnum getStatus();

    AttachStatusEnum getAttachStatus();

    MsgAttachment getAttachment();

    /** The attachment as its JSON string, or null without one. */
    String getAttachStr();

    CustomMessageConfig getConfig();

    /** True when both are the same message (same uuid). */
    boolean isTheSame(IMMessage message);

    MsgDirectionEnum getDirect();

    /** For a sent message: the other party has sent a read receipt covering it. */
    boolean isRemoteRead();

    String getFromAccount();

    String getFromNick();

    int getFromClientType();

    Map<String, Object> getLocalExtension();

    Map<String, Object> getRemoteExtension();

    boolean hasSendAck();

    MemberPushOption getMemberPushOption();

    NIMAntiSpamOption getNIMAntiSpamOption();

    boolean isInBlackList();

    boolean needMsgAck();

    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();

    /** The id the server gave the message, 0 before it reached the server. */
    long getServerId();

    Map<String, Object> getPushPayload();

    String getPushContent();

    Boolean isChecked();

    void setChecked(Boolean checked);

    void setClientAntiSpam(boolean bypass);

    void setContent(String content);

    void setAttachment(MsgAttachment attachment);

    void setConfig(CustomMessageConfig config);

    void setDirect(MsgDirectionEnum direct);

    void setStatus(MsgStatusEnum status);

    void setAttachStatus(AttachStatusEnum attachStatus);

    void setFromAccount(String account);

    void setMsgAck();

    void setForceUploadFile(boolean force);

    void setNIMAntiSpamOption(NIMAntiSpamOption option);

    void setLocalExtension(Map<String, Object> localExtension);

    void setRemoteExtension(Map<String, Object> remoteExtension);

    void setPushContent(String pushContent);

    void setPushPayload(Map<String, Object> pushPayload);

    void setMemberPushOption(MemberPushOption option);
}
