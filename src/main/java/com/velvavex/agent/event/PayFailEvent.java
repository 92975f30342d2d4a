package com.velvavex.agent.event;

/**
 * EventBus event: a payment started from a web page failed. Carries a short text, "ok" where it is posted.
 */
public class PayFailEvent {

    private String value;

    public PayFailEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
