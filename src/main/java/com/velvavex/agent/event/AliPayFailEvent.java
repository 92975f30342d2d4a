package com.velvavex.agent.event;

/**
 * EventBus event: an Alipay payment failed; payment screens show the failure. Carries a short text, "ok" where it is posted.
 */
public class AliPayFailEvent {

    private String value;

    public AliPayFailEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
