package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A complaint about the chat service: the account and the text.
 */
public class TucaoEntity implements Serializable {

    private String accId;
    private String msg;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
