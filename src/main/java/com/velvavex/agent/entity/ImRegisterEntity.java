package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * IM 注册信息: 云信账号 accId 和 token, 群 tid.
 */
public class ImRegisterEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accId;
    private String token;
    private String tid;

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
    }

    public String getTid() {
        return tid;
    }
}
