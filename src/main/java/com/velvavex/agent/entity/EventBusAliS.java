package com.velvavex.agent.entity;

/**
 * EventBus 事件: 支付宝支付成功, 网页收到后调用对应的 JS 回调.
 */
public class EventBusAliS {

    private String message;

    public EventBusAliS(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
