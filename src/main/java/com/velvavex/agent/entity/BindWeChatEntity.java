/*
 * Holds the marketing user's head image URL and nickname as two Strings, each passed through
 * unchanged by its getter and setter and null until assigned.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 绑定微信实体类
 */

public class BindWeChatEntity implements Serializable {
    // 微信头像
    private String mktHeadImgUrl;
    // 营销用户昵称
    private String mktNickname;

    public String getMktHeadImgUrl() {
        return mktHeadImgUrl;
    }

    public String getMktNickname() {
        return mktNickname;
    }

    public void setMktHeadImgUrl(String mktHeadImgUrl) {
        this.mktHeadImgUrl = mktHeadImgUrl;
    }

    public void setMktNickname(String mktNickname) {
        this.mktNickname = mktNickname;
    }
}
