package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * IM profile of a chat user.
 */
public class ImusersEntity implements Serializable {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
