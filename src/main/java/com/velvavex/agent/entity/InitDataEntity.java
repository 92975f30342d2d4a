package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The customer-service IM data: the IM account, its token and the on-line status
 * (0, 1 or 2) of the staff member.
 */
public class InitDataEntity implements Serializable {

    private String accId;
    private String token;
    private Integer onlineStatus;

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
