/*
 * Wraps a message record held as plain fields (type strings, a JSON attach string, numeric flags)
 * so it can be passed where the NIM SDK expects an IMMessage. The bean getters and setters hold
 * the raw fields, and the IMMessage overrides translate them: msgType picks the MsgTypeEnum,
 * userType picks the direction, readFlag gives remote-read, msgTimestamp gives the time, and
 * attach is parsed with Gson into an image, audio, file or custom attachment on each getAttachment
 * call. Session type is fixed to Team and status to success. The IMMessage setters keep nothing,
 * so state changes only through the bean setters.
 */
package com.velvavex.agent.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.AppConstants;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessage4 implements IMMessage {

    private String tid;
    private String msgId;
    private String msgid;
    private int msgOrigin;
    /**
     * Expected values are TEXT, PICTURE, AUDIO, FILE, CUSTOM or TIPS; getMsgType and getAttachment
     * compare against these exact, case-sensitive strings.
     */
    private String msgType;//消息类型
    private int withdrawFlag;//撤回标志
    private int deleteFlag;//删除标志
    private int deleteTime;
    private int userIsRead;//是否已读
    /**
     * Boxed, so it can be null; getTime then reports 0 instead.
     */
    private Long msgTimestamp;//推送时间
    private String ext;
    /**
     * Raw JSON text; getAttachment parses it again on every call and getAttachStr hands it back
     * unchanged.
     */
    private String attach;//附属内容
    /**
     * Read by getFromAccount, which turns null into an empty string.
     */
    private String clientMsgId;//发送者
    private String clientType;//发送者客户端类型
    /**
     * The setter keeps the caller's list reference as-is, so later changes to that list show
     * through getMessages.
     */
    private List<ChatMessage4> messages;
    private String sessionId;
    /**
     * Only the value 1 makes isRemoteRead true; the default 0 and any other value count as unread.
     */
    private int readFlag;//当前用户是否已读：1：已读
    private int readTime;//已读时间
    private int userVisible;//用户端是否可见
    private int csVisible;//客服端是否可见
    private String to;
    private String toAccId;
    private String toNickname;
    private String toAvatar;
    private int fromUserType;//发送者角色
    private String fromAccId;
    private String body;
    private String from;
    private String fromNick;
    private String userId;
    private String convType;//会话类型
    private long sendtime;

    private String fromNickname;//发送者昵称
    private String fromAvatar;//发送者头像
    private long sendTime;//消息发送时间

    private String type;
    private boolean hasNext;

    /**
     * getAttachment does not read this field; it builds its result from attach instead.
     */
    private AttachmentData customMsgBody;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getmsgType() {
        return msgType;
    }

    public void setmsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getsessionId() {
        return sessionId;
    }

    public void setsessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(Long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public int getWithdrawFlag() {
        return withdrawFlag;
    }

    public void setWithdrawFlag(int withdrawFlag) {
        this.withdrawFlag = withdrawFlag;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getMsgOrigin() {
        return msgOrigin;
    }

    public void setMsgOrigin(int msgOrigin) {
        this.msgOrigin = msgOrigin;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(int deleteTime) {
        this.deleteTime = deleteTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public List<ChatMessage4> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage4> messages) {
        this.messages = messages;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getCsVisible() {
        return csVisible;
    }

    public void setCsVisible(int csVisible) {
        this.csVisible = csVisible;
    }

    public int getUserVisible() {
        return userVisible;
    }

    public void setUserVisible(int userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * Boxes the int field, so the result is never null; setReadFlag unboxes its argument and
     * throws NullPointerException when given null.
     */
    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToAccId() {
        return toAccId;
    }

    public void setToAccId(String toAccId) {
        this.toAccId = toAccId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public String getFromAccId() {
        return fromAccId;
    }

    public void setFromAccId(String fromAccId) {
        this.fromAccId = fromAccId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getConvType() {
        return convType;
    }

    public void setConvType(String convType) {
        this.convType = convType;
    }

    /**
     * Compared with "USER" in getDirect, so it must be set before that call; a null value makes
     * the equals call throw.
     */
    private String userType;
    private final int MSG_TYPE_TEXT = 0;
    private final int MSG_TYPE_PICTURE = 1;
    private final int MSG_TYPE_AUDIO = 2;
    private final int MSG_TYPE_FILE = 6;
    private final int MSG_TYPE_CUSTOM = 100;

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public AttachmentData getCustomMsgBody() {
        return customMsgBody;
    }

    public void setCustomMsgBody(AttachmentData customMsgBody) {
        this.customMsgBody = customMsgBody;
    }

    /**
     * Matching is exact, e.g. "PICTURE" gives image while "picture" falls through to undef;
     * msgType must not be null because equals is called on it.
     */
    @Override
    public MsgTypeEnum getMsgType() {
        if (getmsgType().equals("TEXT")) {
            return MsgTypeEnum.text;
        } else if (getmsgType().equals("PICTURE")) {
            return MsgTypeEnum.image;
        } else if (getmsgType().equals("AUDIO")) {
            return MsgTypeEnum.audio;
        } else if (getmsgType().equals("FILE")) {
            return MsgTypeEnum.file;
        } else if (getmsgType().equals("CUSTOM")) {
            return MsgTypeEnum.custom;
        } else if (getmsgType().equals("TIPS")) {
            return MsgTypeEnum.tip;
        } else {
            return MsgTypeEnum.undef;
        }
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Fixed to Team whatever sessionId or convType hold.
     */
    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    /**
     * Reads msgId, not the lowercase msgid field, and maps null to "" so callers never get null.
     */
    @Override
    public String getUuid() {
        return getMsgId() == null ? "" : getMsgId();
    }

    @Override
    public String getFromAccount() {
        return getClientMsgId() == null ? "" : getClientMsgId();
    }

    /**
     * The nickname is taken from the ext field, not from fromNick or fromNickname; null becomes
     * "".
     */
    @Override
    public String getFromNick() {
        return getExt() == null ? "" : getExt();
    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    /**
     * userType "USER" gives Out; any other non-null value gives In.
     */
    @Override
    public MsgDirectionEnum getDirect() {
        if (getUserType().equals("USER")) {
            return MsgDirectionEnum.Out;
        } else {
            return MsgDirectionEnum.In;
        }
    }

    /**
     * Always success; setStatus keeps nothing, so this value cannot change.
     */
    @Override
    public MsgStatusEnum getStatus() {
        return MsgStatusEnum.success;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public String getContent() {
        return getBody() == null ? "" : getBody();
    }

    /**
     * Builds a new map on each call with the single key "ext", whose value may be null since
     * HashMap accepts null values; edits to the returned map do not reach this message.
     */
    @Override
    public Map<String, Object> getRemoteExtension() {
        Map<String, Object> map = new HashMap<>();
        map.put("ext", ext);
        return map;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }

    /**
     * Parsing happens before the type check, so attach must be valid JSON whatever the type; a
     * null attach gives a null AttachmentData, which PICTURE, AUDIO and FILE then read from. Types
     * other than these and CUSTOM return null.
     */
    @Override
    public MsgAttachment getAttachment() {
        AttachmentData attachmentData = new Gson().fromJson(attach, new TypeToken<AttachmentData>() {
        }.getType());
        if (getmsgType().equals("PICTURE")) {
            ImageAttachment imageAttachment = new ImageAttachment();
            imageAttachment.setDisplayName(attachmentData.getName() == null ? "" : attachmentData.getName());
            imageAttachment.setExtension(attachmentData.getExt() == null ? "" : attachmentData.getExt());
            imageAttachment.setMd5(attachmentData.getMd5() == null ? "" : attachmentData.getMd5());
            imageAttachment.setSize(attachmentData.getSize());
            imageAttachment.setUrl(attachmentData.getUrl() == null ? "" : attachmentData.getUrl());
            // Width and height go through Double and are truncated toward zero, e.g. 640.9 becomes
            // 640; a missing value becomes 0.
            imageAttachment.setWidth(attachmentData.getW() == null ? 0 : new Double(attachmentData.getW()).intValue());
            imageAttachment.setHeight(attachmentData.getH() == null ? 0 : new Double(attachmentData.getH()).intValue());
            return imageAttachment;
        } else if (getmsgType().equals("AUDIO")) {
            AudioAttachment audioAttachment = new AudioAttachment();
            audioAttachment.setDisplayName(attachmentData.getName() == null ? "" : attachmentData.getName());
            audioAttachment.setDuration(attachmentData.getDur());
            audioAttachment.setExtension(attachmentData.getExt() == null ? "" : attachmentData.getExt());
            audioAttachment.setMd5(attachmentData.getMd5() == null ? "" : attachmentData.getMd5());
            audioAttachment.setSize(attachmentData.getSize());
            audioAttachment.setUrl(attachmentData.getUrl() == null ? "" : attachmentData.getUrl());
            // Built from the base path and the md5, e.g. an md5 of "abc" gives a path ending in
            // /nim/audio/abc; the md5 is used without the "" default here, so a null md5 ends the
            // path in "null".
            audioAttachment.setPath(AppConstants.BASE_PATH + "/nim/audio/" + attachmentData.getMd5());
            return audioAttachment;
        } else if (getmsgType().equals("FILE")) {
            FileAttachment fileAttachment = new FileAttachment();
            fileAttachment.setDisplayName(attachmentData.getName() == null ? "" : attachmentData.getName());
            fileAttachment.setExtension(attachmentData.getExt() == null ? "" : attachmentData.getExt());
            fileAttachment.setMd5(attachmentData.getMd5() == null ? "" : attachmentData.getMd5());
            fileAttachment.setSize(attachmentData.getSize());
            fileAttachment.setUrl(attachmentData.getUrl() == null ? "" : attachmentData.getUrl());
            return fileAttachment;
        } else if (getmsgType().equals("CUSTOM")) {
            ChatMessage temMessage = null;
            // Parses the same string a second time, now as ChatMessage; a JsonSyntaxException is
            // printed and leaves temMessage null, which leads to the null return.
            try {
                temMessage = new Gson().fromJson(attach, new TypeToken<ChatMessage>() {
                }.getType());

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Only data and type are copied into a fresh ChatMessage, so any other fields parsed
            // from the JSON are dropped.
            if (temMessage != null) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setData(temMessage.getData());
                chatMessage.setType(temMessage.getType());
                return chatMessage;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {

    }

    @Override
    public String getAttachStr() {
        return getAttach();
    }

    /**
     * The Integer from getReadFlag is unboxed for ==, so this is a value comparison with 1.
     */
    @Override
    public boolean isRemoteRead() {
        return getReadFlag() == 1;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String pushContent) {

    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    /**
     * Always false, even when passed this same object, so no message is ever treated as a
     * duplicate of another here.
     */
    @Override
    public boolean isTheSame(IMMessage imMessage) {
        return false;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {

    }

    /**
     * The argument is discarded, as in the other IMMessage setters of this class; change state
     * through the bean setters instead.
     */
    @Override
    public void setStatus(MsgStatusEnum msgStatusEnum) {

    }

    @Override
    public void setChecked(Boolean checked) {

    }

    /**
     * getContent reads body, which only setBody changes.
     */
    @Override
    public void setContent(String s) {

    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

    }

    /**
     * getFromAccount keeps reading clientMsgId, which only setClientMsgId changes.
     */
    @Override
    public void setFromAccount(String s) {

    }

    @Override
    public void setDirect(MsgDirectionEnum msgDirectionEnum) {

    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    @Override
    public void setForceUploadFile(boolean b) {

    }

    @Override
    public void setClientAntiSpam(boolean b) {

    }

    /**
     * Returns null rather than false, so unboxing the result in a condition throws
     * NullPointerException.
     */
    @Override
    public Boolean isChecked() {
        return null;
    }

    /**
     * Server id and the team ack counts below are fixed at 0.
     */
    @Override
    public long getServerId() {
        return 0;
    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    /**
     * Unboxes msgTimestamp, reporting 0 when it is null.
     */
    @Override
    public long getTime() {
        return getMsgTimestamp() == null ? 0 : getMsgTimestamp();
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

}
