/*
 * Describes one row of a chat session list. It holds session and account ids, the receiver's
 * avatar, nickname, member id and phone, the last message summary and time, an unread count, a pin
 * flag, an entrance name and several attached payload slots. Every accessor stores or returns its
 * value unchanged, so ordering, unread counting and pinning are decided by the code that fills and
 * reads these fields. The payload slots are independent, and nothing here enforces that only one
 * of them is set.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 今日.昨日聊天记录实体类
 */
public class ChatConsultListArkEntity implements Serializable {
    /**
     * Payload objects are held by reference, so mutating an entity returned by a getter also
     * changes this row.
     */
    private ChatShareMsgEntity chatShareMsgEntity;//分享和研学图文生成个叶的二合一对象
    private String fromAccId;
    private String lastMsgSummary;
    /**
     * A long with no unit fixed here. It reads 0 when never set, which places such rows before any
     * real time in an ascending sort.
     */
    private  long lastMsgTime;
    private ProductDetailEntity productDetailEntity;//产品分享内容
    private String sessionId;//会话id
    /**
     * Typed as Object, so callers must check its runtime type before casting. When this row is
     * serialized, a non-null value here must itself be Serializable.
     */
    private Object shareEntity;// 分享
    private StudyBannerEntity studyBannerEntity;//banner
    private StudyEntity studyEntity;//研学
    private String toAccId;//接收者的accid
    private String toAvatar;//接收者头像
    private String toNickname;//接收者昵称
    private  String toUserId;//会员id
    private String toUserPhone;//会员电话号码
    /**
     * An int rather than a boolean, so the pinned state is whatever code the source supplies. It
     * reads 0 when never set.
     */
    private int top;//是否置顶
    /**
     * Stored as delivered. Nothing here keeps it at zero or above, or updates it when messages are
     * read.
     */
    private int unreadMsgCount;
    private String userEntranceName;//入口

    public ChatShareMsgEntity getChatShareMsgEntity() {
        return chatShareMsgEntity;
    }

    public String getFromAccId() {
        return fromAccId;
    }

    public String getLastMsgSummary() {
        return lastMsgSummary;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public ProductDetailEntity getProductDetailEntity() {
        return productDetailEntity;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getShareEntity() {
        return shareEntity;
    }

    public StudyBannerEntity getStudyBannerEntity() {
        return studyBannerEntity;
    }

    public StudyEntity getStudyEntity() {
        return studyEntity;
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

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserPhone() {
        return toUserPhone;
    }

    public int getTop() {
        return top;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public String getUserEntranceName() {
        return userEntranceName;
    }

    public void setChatShareMsgEntity(ChatShareMsgEntity chatShareMsgEntity) {
        this.chatShareMsgEntity = chatShareMsgEntity;
    }

    public void setFromAccId(String fromAccId) {
        this.fromAccId = fromAccId;
    }

    public void setLastMsgSummary(String lastMsgSummary) {
        this.lastMsgSummary = lastMsgSummary;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setProductDetailEntity(ProductDetailEntity productDetailEntity) {
        this.productDetailEntity = productDetailEntity;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShareEntity(Object shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setStudyBannerEntity(StudyBannerEntity studyBannerEntity) {
        this.studyBannerEntity = studyBannerEntity;
    }

    public void setStudyEntity(StudyEntity studyEntity) {
        this.studyEntity = studyEntity;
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

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserPhone(String toUserPhone) {
        this.toUserPhone = toUserPhone;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setUserEntranceName(String userEntranceName) {
        this.userEntranceName = userEntranceName;
    }
}
