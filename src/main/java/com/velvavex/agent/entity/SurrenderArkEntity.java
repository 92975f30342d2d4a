package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Surrender request (order and policy code) and its answer (code "60001" = refused, with msg).
 */
public class SurrenderArkEntity implements Serializable {
    private String orderCode;
    private String policyCode;
    private String code;
    private String msg;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
