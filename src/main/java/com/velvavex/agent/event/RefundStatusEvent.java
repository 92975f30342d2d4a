package com.velvavex.agent.event;

/**
 * EventBus event: a policy's refund status changed. Carries a short text, "ok" where it is posted.
 */
public class RefundStatusEvent {

    private String value;

    public RefundStatusEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
