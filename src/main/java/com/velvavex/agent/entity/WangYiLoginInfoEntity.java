package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * IM account and token of the user.
 */
public class WangYiLoginInfoEntity implements Serializable {
    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
