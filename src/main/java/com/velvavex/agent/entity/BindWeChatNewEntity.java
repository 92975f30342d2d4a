/*
 * Holds a login result as three fields: whether a phone is bound, the marketing user id and a
 * token. Each is stored and returned unchanged through plain accessors.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 公开账号登陆成功实体类
 */

public class BindWeChatNewEntity implements Serializable {
    // 是否绑定手机
    private boolean boundPhone;
    // 用户编号
    private String mktUserId;
    // 唯一性标识
    private String token;

    public String getMktUserId() {
        return mktUserId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads false both when no phone is bound and when the flag was never set.
     */
    public boolean isBoundPhone() {
        return boundPhone;
    }

    public void setBoundPhone(boolean boundPhone) {
        this.boundPhone = boundPhone;
    }

    public void setMktUserId(String mktUserId) {
        this.mktUserId = mktUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
