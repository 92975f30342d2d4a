/*
 * Wraps a history message record as a read-only IMMessage. The numeric type selects the
 * MsgTypeEnum and decides which attachment getAttachment builds from the AttachmentInfo body.
 * getDirect decides between in and out by comparing the sender account with the stored user id or
 * the logged-in account. Most other interface methods return fixed values such as null, 0, false
 * or success, and every IMMessage setter ignores its argument, so nothing set through the
 * interface is kept. type and body must be set before getMsgType, getContent or getAttachment is
 * used, since those methods read them without a null check.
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
import java.util.Map;

/**
 * 将接口返回的历史消息适配为 IMMessage，需要实现IMMessage接口
 */

public class NimMessageAdapter implements IMMessage {

    /**
     * Server type codes matched in getMsgType and getAttachment; any other code maps to undef and
     * to a null attachment.
     */
    private final int MSG_TYPE_TEXT = 0;

    private final int MSG_TYPE_PICTURE = 1;

    private final int MSG_TYPE_AUDIO = 2;

    private final int MSG_TYPE_FILE = 6;

    private final int MSG_TYPE_CUSTOM = 100;

    /**IM返回的消息ID*/
    private String msgid;

    /**发送方账号*/
    private String from;

    /**发送方昵称*/
    private String fromNick;

    /**消息类型  0:文本 1:图片 2:语音 6:文件 100:自定义*/
    private Integer type;

    /**消息内容*/
    private AttachmentInfo body;

    /**发送时间*/
    private long sendtime;

    /**用户是否已读  1：已读*/
    private int userIsRead;

    /**消息来源*/
    private int msgOrigin;

    /**用户ID，用于判断消息方向*/
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMsgOrigin() {
        return msgOrigin;
    }

    public void setMsgOrigin(int msgOrigin) {
        this.msgOrigin = msgOrigin;
    }

    @Override
    public String getUuid() {
        // Never returns null; a missing id becomes an empty string.
        return msgid == null ? "" : msgid;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        // Switching on the boxed type unboxes it, so a null type throws NullPointerException.
        // Example: type 6 gives MsgTypeEnum.file, and type 3 gives undef.
        switch (type) {
            case MSG_TYPE_TEXT:
                return MsgTypeEnum.text;
            case MSG_TYPE_AUDIO:
                return MsgTypeEnum.audio;
            case MSG_TYPE_PICTURE:
                return MsgTypeEnum.image;
            case MSG_TYPE_FILE:
                return MsgTypeEnum.file;
            case MSG_TYPE_CUSTOM:
                return MsgTypeEnum.custom;
            default:
                return MsgTypeEnum.undef;
        }
    }

    @Override
    public String getContent() {
        // The text comes from body.msg, with null turned into an empty string; body itself must be
        // non-null.
        return body.getMsg() == null ? "" :body.getMsg();
    }

    @Override
    public long getTime() {
        return sendtime;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getSessionId() {
        // The sender account serves as the session id, since every message is reported as P2P.
        return from;
    }

    @Override
    public MsgStatusEnum getStatus() {
        // History records are always reported as successfully sent.
        return MsgStatusEnum.success;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public MsgAttachment getAttachment() {
        // Builds a new attachment on each call, replacing null strings with empty strings and a
        // null width or height with 0; text and unknown types return null.
        switch (type) {
            case MSG_TYPE_PICTURE:
                ImageAttachment imageAttachment = new ImageAttachment();
                imageAttachment.setDisplayName(body.getName() == null ? "" : body.getName());
                imageAttachment.setExtension(body.getExt() == null ? "" : body.getExt());
                imageAttachment.setMd5(body.getMd5() == null ? "" : body.getMd5());
                imageAttachment.setSize(body.getSize());
                imageAttachment.setUrl(body.getUrl() == null ? "" : body.getUrl());
                imageAttachment.setWidth(body.getW() == null ? 0 : body.getW());
                imageAttachment.setHeight(body.getH() == null ? 0 : body.getH());
                return imageAttachment;
            case MSG_TYPE_AUDIO:
                AudioAttachment audioAttachment = new AudioAttachment();
                audioAttachment.setDisplayName(body.getName() == null ? "" : body.getName());
                audioAttachment.setDuration(body.getDur());
                audioAttachment.setExtension(body.getExt() == null ? "" : body.getExt());
                audioAttachment.setMd5(body.getMd5() == null ? "" : body.getMd5());
                audioAttachment.setSize(body.getSize());
                audioAttachment.setUrl(body.getUrl() == null ? "" : body.getUrl());
                // The local audio path is the app root directory, then /nim/audio/, then the
                // body's md5, so two records with the same md5 share one path.
                audioAttachment.setPath(AppConstants.APP_ROOT_DIR + "/nim/audio/" + body.getMd5());
                return audioAttachment;
            case MSG_TYPE_FILE:
                FileAttachment fileAttachment = new FileAttachment();
                fileAttachment.setDisplayName(body.getName() == null ? "" : body.getName());
                fileAttachment.setExtension(body.getExt() == null ? "" : body.getExt());
                fileAttachment.setMd5(body.getMd5() == null ? "" : body.getMd5());
                fileAttachment.setSize(body.getSize());
                fileAttachment.setUrl(body.getUrl() == null ? "" : body.getUrl());
                return fileAttachment;
            case MSG_TYPE_CUSTOM:
                Log.d("abcdefg", "getAttachment: ");
                // Custom messages are rebuilt from the stored JSON string and the custom type
                // code.
                CustomChatMsg customChatMsg = new CustomChatMsg(body.getCustomMsgStr(), body.getCustomMsgType());
                return customChatMsg;
            default:
                return null;
        }
    }

    @Override
    public String getAttachStr() {
        return null;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public boolean isTheSame(IMMessage imMessage) {
        // Always false, so no other message is ever treated as the same as this one.
        return false;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        // For user type 1, messages from userId are incoming and all others are outgoing. For any
        // other user type, messages from the logged-in account are outgoing and the rest are
        // incoming. from must be non-null because equals is called on it. Example: user type 2,
        // account A and sender A give Out.
        if (AppPreferences.getInstance().getUserType() == 1) { //用户
            // userId must first be set through setUserId; if it is null, equals returns false and
            // the message is treated as outgoing.
            return from.equals(userId) ? MsgDirectionEnum.In : MsgDirectionEnum.Out;
        } else { //客服
            String userAccount = AppPreferences.getInstance().getUserAccount();
            return from.equals(userAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        }
    }

    @Override
    public boolean isRemoteRead() {
        // Only the value 1 counts as read; 0 or any other value reads as unread.
        return userIsRead == 1;
    }

    @Override
    public String getFromAccount() {
        // A null sender becomes an empty string here, though getSessionId returns from unchanged.
        return from == null ? "": from;
    }

    @Override
    public String getFromNick() {
        return fromNick == null ? "" : fromNick;
    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        // A fresh map is built on each call, so editing it does not change this adapter; msgOrigin
        // is its only key.
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("msgOrigin", msgOrigin);
        return remoteExtension;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public boolean isInBlackList() {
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
    public long getServerId() {
        // No server id is kept, so every adapter reports 0.
        return 0;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public Boolean isChecked() {
        return null;
    }

    /**
     * This setter and every setter below it ignore their arguments, so the adapter's values stay
     * fixed once its fields are set.
     */
    @Override
    public void setChecked(Boolean aBoolean) {

    }

    @Override
    public void setClientAntiSpam(boolean b) {

    }

    @Override
    public void setContent(String s) {

    }

    @Override
    public void setAttachment(MsgAttachment msgAttachment) {

    }

    @Override
    public void setConfig(CustomMessageConfig customMessageConfig) {

    }

    @Override
    public void setDirect(MsgDirectionEnum msgDirectionEnum) {

    }

    @Override
    public void setStatus(MsgStatusEnum msgStatusEnum) {

    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

    }

    @Override
    public void setFromAccount(String s) {

    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public void setForceUploadFile(boolean b) {

    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {

    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {

    }

    @Override
    public void setPushContent(String s) {

    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }
}
