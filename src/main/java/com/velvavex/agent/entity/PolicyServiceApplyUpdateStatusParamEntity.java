package com.velvavex.agent.entity;

/**
 * 修改服务单状态 (取消) 的参数.
 */
public class PolicyServiceApplyUpdateStatusParamEntity {
    private String asOrderId;
    private String status;
    private String result;

    public void setAsOrderId(String asOrderId) {
        this.asOrderId = asOrderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
