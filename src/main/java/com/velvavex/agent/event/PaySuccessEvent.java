package com.velvavex.agent.event;

/**
 * EventBus event: a payment started from a web page succeeded. Carries a short text, "ok" where it is posted.
 */
public class PaySuccessEvent {

    private String value;

    public PaySuccessEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
