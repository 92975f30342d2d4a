package com.velvavex.agent.event;

/**
 * EventBus event: a guide-nurse application was sent successfully. Carries a short text, "ok" where it is posted.
 */
public class ApplySuccessEvent {

    private String value;

    public ApplySuccessEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
