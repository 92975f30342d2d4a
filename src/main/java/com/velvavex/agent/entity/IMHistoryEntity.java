package com.velvavex.agent.entity;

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
    }
}
