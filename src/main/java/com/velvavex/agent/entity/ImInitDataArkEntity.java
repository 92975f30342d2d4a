package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * IM 初始化数据: 云信账号 accId 和 token, 当前会话 session.
 */
public class ImInitDataArkEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accId;
    private String token;
    private SessionBean session;

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
    }

    public SessionBean getSession() {
        return session;
    }

    public static class SessionBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String sessionId;
        private String fromAccId;

        public String getSessionId() {
            return sessionId;
        }

        public String getFromAccId() {
            return fromAccId;
        }
    }
}
