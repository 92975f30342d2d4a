package com.velvavex.agent.entity;

/**
 * EventBus 事件: 微信支付成功, 网页收到后调用对应的 JS 回调.
 */
public class EventBusWxS {

    private String message;

    public EventBusWxS(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
