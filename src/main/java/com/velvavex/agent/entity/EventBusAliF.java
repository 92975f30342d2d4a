package com.velvavex.agent.entity;

/**
 * EventBus 事件: 支付宝支付失败, 网页收到后调用对应的 JS 回调.
 */
public class EventBusAliF {

    private String message;

    public EventBusAliF(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
