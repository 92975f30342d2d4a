package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * IM 初始化数据: 云信账号 accId 和 token, 头像, 当前会话 session.
 */
public class ImInitDataArkEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accId;
    private String token;
    private String avatar;
    private SessionBean session;

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public SessionBean getSession() {
        return session;
    }

    public static class SessionBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String sessionId;
        private String fromAccId;
        private String toAccId;
        private String toNickname;
        private String toAvatar;

        public String getSessionId() {
            return sessionId;
        }

        public String getFromAccId() {
            return fromAccId;
        }

        public String getToAccId() {
            return toAccId;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getToAvatar() {
            return toAvatar;
        }
    }
}
