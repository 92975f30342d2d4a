package com.velvavex.agent.event;

/**
 * EventBus event: an Alipay payment succeeded; payment screens go on to the result. Carries a short text, "ok" where it is posted.
 */
public class AliPaySuccessEvent {

    private String value;

    public AliPaySuccessEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
