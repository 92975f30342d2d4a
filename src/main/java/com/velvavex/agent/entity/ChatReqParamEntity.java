/*
 * Request body holding a single user account id string, with plain accessors.
 */
package com.velvavex.agent.entity;

public class ChatReqParamEntity {

    private String userAccId;

    public String getUserAccId() {
        return userAccId;
    }

    public void setUserAccId(String userAccId) {
        this.userAccId = userAccId;
    }
}
