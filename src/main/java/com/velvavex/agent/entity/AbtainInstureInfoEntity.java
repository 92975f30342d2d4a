package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 人工核保信息: 请求时带 orderId, 返回核保状态、说明和是否同意加费
 */
public class AbtainInstureInfoEntity implements Serializable {

    private String orderId;
    private Integer status;
    private String statusDesc;
    private String content;
    private Boolean agree;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getContent() {
        return content;
    }

    public Boolean getAgree() {
        return agree;
    }
}
