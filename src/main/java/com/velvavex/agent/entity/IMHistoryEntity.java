package com.velvavex.agent.entity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.List;

/**
 * A page of IM history messages.
 */
public class IMHistoryEntity implements Serializable {

    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * One history message.
     */
    public static class MessagesBean implements Serializable {

        private String attach;
        private String userType;
        private String msgType;
        private String body;
        /**
         * Sending time in ms from the history; a record made on this device keeps the time it was
         * made.
         */
        private long msgTimestamp = System.currentTimeMillis();
        /**
         * The IM message sent for a record made on this device, whose status the row shows; null
         * for history records.
         */
        private transient IMMessage sentMessage;

        public String getAttach() {
            return attach;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public long getMsgTimestamp() {
            return msgTimestamp;
        }

        public IMMessage getSentMessage() {
            return sentMessage;
        }

        public void setSentMessage(IMMessage sentMessage) {
            this.sentMessage = sentMessage;
        }
    }
}
