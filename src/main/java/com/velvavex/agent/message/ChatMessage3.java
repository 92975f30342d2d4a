/*
 * Presents one chat message record, held in plain fields, as a NetEase NIM IMMessage so that
 * SDK-facing code can show it. Its type is the string msgType, its text is body, and its file
 * metadata is an AttachmentData in attach or customMsgBody. getSessionId and getDirect compare the
 * message's account ids with accounts stored in AppPreferences to decide whose conversation it
 * belongs to and which side sent it. getAttachment builds a fresh SDK attachment from the raw
 * fields on each call. The IMMessage setters here have empty bodies, so values can only be changed
 * through this class's own setters.
 */
package com.velvavex.agent.message;

import android.util.Log;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.prefs.AppPreferences;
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

/**
 * Besides the single-message fields, it also holds a list of MessageItem records with a hasNext
 * flag and a userId. These are stored and returned exactly as set and are not read by any
 * IMMessage method.
 */
public class ChatMessage3 implements IMMessage {
    private final int MSG_TYPE_TEXT = 0;
    private final int MSG_TYPE_PICTURE = 1;
    private final int MSG_TYPE_AUDIO = 2;
    private final int MSG_TYPE_FILE = 6;
    private final int MSG_TYPE_CUSTOM = 100;
    private List<MessageItem> messages;
    private boolean hasNext;
    private String userId;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A plain holder for one listed message: accounts, session, text content, display data, and
     * attachment metadata (md5, size, extension, path, url, dimensions, duration). It has no
     * logic, and a field that is never set keeps its Java default.
     */
    public static class MessageItem {
        private String sessionId;
        private String key;
        private String content;
        private String md5;
        private String ext;
        private String name;
        private Long size;
        private String extension;
        private String path;
        private String fromAccount;
        private String toAccount;
        private String avatar;
        private String displayName;
        private String url;
        private int flag;
        private int type;
        private int duration;
        private String title;
        private int status;
        private int height;
        private int width;

        public void setFlag(int flag) {
            this.flag = flag;
        }
        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setToAccount(String toAccount) {
            this.toAccount = toAccount;
        }
        public void setSize(Long size) {
            this.size = size;
        }
        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }
        public void setWidth(int width) {
            this.width = width;
        }
        public void setHeight(int height) {
            this.height = height;
        }
        public String getUrl() {
            return url;
        }
        public String getDisplayName() {
            return displayName;
        }
       public String getPath() {
            return path;
        }
       public String getMd5() {
            return md5;
        }
        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setExtension(String extension) {
            this.extension = extension;
        }
        public void setType(int type) {
            this.type = type;
        }
        public String getAvatar() {
            return avatar;
        }
        public int getFlag() {
            return flag;
        }
        public int getDuration() {
            return duration;
        }
        public int getStatus() {
            return status;
        }
        public String getTitle() {
            return title;
        }
        public String getExt() {
            return ext;
        }
        public String getName() {
            return name;
        }
        public String getToAccount() {
            return toAccount;
        }
        public Long getSize() {
            return size;
        }
        public String getFromAccount() {
            return fromAccount;
        }
        public int getWidth() {
            return width;
        }
        public int getHeight() {
            return height;
        }
        public String getSessionId() {
            return sessionId;
        }
        public String getKey() {
            return key;
        }
        public String getContent() {
            return content;
        }
        public String getExtension() {
            return extension;
        }
        public int getType() {
            return type;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
        public void setPath(String path) {
            this.path = path;
        }
        public void setMd5(String md5) {
            this.md5 = md5;
        }
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    private String msgid;

    private long sendTime;
    private String from;
    private String fromAccId;
    private String fromNick;
    private String fromAvatar;
    private String msgType;
    private int fromUserType;
    private String body;
    private String type;
    /**
     * Boxed so that it can be absent, but isRemoteRead unboxes it, so it must be set before that
     * method is called.
     */
    private Integer readFlag;
    private String msgId;
    private String toAccId;
    private String fromNickname;
    private String toNickname;
    private String toAvatar;
    private long sendtime;
    private int msgOrigin;
    /**
     * Read only by getAttachment, and only when msgType is "CUSTOM".
     */
    private AttachmentData customMsgBody;

    /**
     * Read by getAttachment for the "PICTURE", "AUDIO" and "FILE" types. Those branches use it
     * without a null check, so it must be set for such messages.
     */
    private AttachmentData attach;
    private int userIsRead;
    private int withdrawFlag;

    public AttachmentData getAttach() {
        return attach;
    }

    public void setAttach(AttachmentData attach) {
        this.attach = attach;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public AttachmentData getCustomMsgBody() {
        return customMsgBody;
    }

    public void setCustomMsgBody(AttachmentData customMsgBody) {
        this.customMsgBody = customMsgBody;
    }

    public String getFromAccId() {
        return fromAccId;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public String getMsgId() {
        return msgId;
    }


    public Integer getReadFlag() {
        return readFlag;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getToAccId() {
        return toAccId;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getmsgType() {
        return msgType;
    }

    public int getMsgOrigin() {
        return msgOrigin;
    }


    public int getWithdrawFlag() {
        return withdrawFlag;
    }

    public void setFromAccId(String fromAccId) {
        this.fromAccId = fromAccId;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgOrigin(int msgOrigin) {
        this.msgOrigin = msgOrigin;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setToAccId(String toAccId) {
        this.toAccId = toAccId;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setmsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setWithdrawFlag(int withdrawFlag) {
        this.withdrawFlag = withdrawFlag;
    }



    @Override
    public String getSessionId() {
        // The session is keyed by the peer account: the sender when the recipient is the user's
        // own account, otherwise the recipient. getSessionType always reports P2P.
        String userAccount = AppPreferences.getInstance().getUserAccount();
        // Example: if the stored user account is "u1", toAccId is "u1" and fromAccId is "u2", the
        // session id is "u2". If the stored account is null, the recipient is returned.
        if (userAccount != null && userAccount.equals(getToAccId())) {
            return getFromAccId();
        }
        return getToAccId();
    }

    @Override
    public Boolean isChecked() {
        // Selection state is not tracked. Null is returned, and setChecked discards its argument.
        return null;
    }

    @Override
    public void setChecked(Boolean checked) {

    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getFromAccount() {
        // A missing sender id becomes the empty string, so callers never get null from here.
        return getFromAccId()== null ? "" : getFromAccId();
    }

    @Override
    public void setFromAccount(String account) {

    }

    @Override
    public String getFromNick() {
        return getFromNickname() == null ? "" : getFromNickname();
    }

    /**
     * Maps the exact, case-sensitive type strings to SDK types. For example, "PICTURE" gives
     * image, while "picture" or any unknown string gives undef. msgType must be non-null, because
     * equals is called on it.
     */
    @Override
    public MsgTypeEnum getMsgType() {
        if (getmsgType().equals("TEXT")) {
            return MsgTypeEnum.text;
        }
        if (getmsgType().equals("PICTURE")) {
            return MsgTypeEnum.image;
        }
        if (getmsgType().equals("AUDIO")) {
            return MsgTypeEnum.audio;
        }
        if (getmsgType().equals("FILE")) {
            return MsgTypeEnum.file;
        }
        if (getmsgType().equals("CUSTOM")) {
            return MsgTypeEnum.custom;
        }
        return MsgTypeEnum.undef;
    }

    @Override
    public String getContent() {
        // A null body is reported as the empty string. setContent has an empty body, so the text
        // only changes through setBody.
        return getBody() == null ? "" : getBody();
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public MsgAttachment getAttachment() {
        Log.d("abcdefg", "getAttachment: "+this.getmsgType()+"---customMsgBody--"+customMsgBody);
        // Each call builds a new ImageAttachment, and null strings become "". Size is copied as
        // is, without a default.
        if (this.getmsgType().equals("PICTURE")) {
            ImageAttachment custom = new ImageAttachment();
            custom.setDisplayName(attach.getName() == null ? "" : attach.getName());
            custom.setExtension(attach.getExt() == null ? "" : attach.getExt());
            custom.setMd5(attach.getMd5() == null ? "" : attach.getMd5());
            custom.setSize(attach.getSize());
            custom.setUrl(attach.getUrl() == null ? "" : attach.getUrl());
            // Width and height go through Double and are truncated to int. For example, 640.7
            // gives 640, and a missing value gives 0.
            custom.setWidth(attach.getW() == null ? 0 : new Double(attach.getW()).intValue());
            custom.setHeight(attach.getH() == null ? 0 : new Double(attach.getH()).intValue());
            return custom;
        }
        if (this.getmsgType().equals("AUDIO")) {
            AudioAttachment custom = new AudioAttachment();
            custom.setDisplayName(attach.getName() == null ? "" : attach.getName());
            // Duration is passed through from getDur unchanged.
            custom.setDuration(attach.getDur());
            custom.setExtension(attach.getExt() == null ? "" : attach.getExt());
            custom.setMd5(attach.getMd5() == null ? "" : attach.getMd5());
            custom.setSize(attach.getSize());
            custom.setUrl(attach.getUrl() == null ? "" : attach.getUrl());
            // The local path joins the app root directory, "/nim/audio/" and the raw md5. It uses
            // getMd5 directly rather than the ""-defaulted value set above.
            custom.setPath(AppConstants.APP_ROOT_DIR + "/nim/audio/" + attach.getMd5());
            return custom;
        }
        if (this.getmsgType().equals("FILE")) {
            FileAttachment custom = new FileAttachment();
            custom.setDisplayName(attach.getName() == null ? "" : attach.getName());
            custom.setExtension(attach.getExt() == null ? "" : attach.getExt());
            custom.setMd5(attach.getMd5() == null ? "" : attach.getMd5());
            custom.setSize(attach.getSize());
            custom.setUrl(attach.getUrl() == null ? "" : attach.getUrl());
            return custom;
        }
        // A custom message becomes a ChatMessage2 carrying the content and optType of
        // customMsgBody. If customMsgBody is null, this falls through and returns null.
        if (this.getmsgType().equals("CUSTOM")&&customMsgBody != null) {
            ChatMessage2 chatMessage = new ChatMessage2();
            chatMessage.setContent(customMsgBody.getContent());
            chatMessage.setOptType(customMsgBody.getOptType());
            return chatMessage;
        }
        // Reached for "TEXT", for unknown types, and for "CUSTOM" messages without a body.
        return null;
    }

    @Override
    public String getAttachStr() {
        // Returns the sender's avatar value (or "" when absent) in place of an attachment string.
        return getFromAvatar() == null ? "" : getFromAvatar();
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {

    }

    /**
     * Decides direction from who sent the message. fromAccId must be non-null, because equals is
     * called on it.
     */
    @Override
    public MsgDirectionEnum getDirect() {
        // When both the customer-service and the ark preferences are on, the stored peer account
        // (toAccId in preferences) is the reference. A message from that peer is In, and any other
        // sender is Out.
        if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
            String toAccId = AppPreferences.getInstance().getToAccId();
            if (this.fromAccId.equals(toAccId)) {
                return MsgDirectionEnum.In;
            }
            return MsgDirectionEnum.Out;
        }
        // Otherwise the user's own account is the reference. A message from the user is Out, and
        // any other sender, including when the stored account is null, is In.
        String userAccount = AppPreferences.getInstance().getUserAccount();
        if (this.fromAccId.equals(userAccount)) {
            return MsgDirectionEnum.Out;
        }
        return MsgDirectionEnum.In;
    }

    @Override
    public String getUuid() {
        // Uses msgId (the camel-case field set by setMsgId), with null reported as "".
        return msgId == null ? "" : msgId;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String content) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }

    @Override
    public MsgStatusEnum getStatus() {
        // Reports success whatever the record holds, and setStatus discards its argument.
        return MsgStatusEnum.success;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {

    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {

    }

    @Override
    public void setAttachment(MsgAttachment attachment) {

    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        // Each call returns a new map with the single key "msgOrigin", holding the boxed
        // msgOrigin. Changes made to the returned map are not kept.
        Map<String,Object> extension = new HashMap<>();
        extension.put("msgOrigin",msgOrigin);
        return extension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {

    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {

    }

    @Override
    public boolean isRemoteRead() {
        // Read only when readFlag equals 1. Any other number counts as unread, and a null readFlag
        // throws NullPointerException on unboxing.
        return getReadFlag() == 1;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public boolean isTheSame(IMMessage msg) {
        // Reports no message as the same as this one, including this object itself.
        return false;
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    @Override
    public long getTime() {
        // Returns sendTime as set through setSendTime. The lowercase sendtime field plays no part
        // here.
        return getSendTime();
    }

    @Override
    public long getServerId() {
        // No server id is held, so 0 is returned.
        return 0;
    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    @Override
    public void setForceUploadFile(boolean forceUpload) {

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
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {

    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {

    }
}
