package com.velvavex.agent.event;

/**
 * EventBus event: an application was cancelled; the intelligent-service list reloads. Carries a short text, "ok" where it is posted.
 */
public class ApplyCancelEvent {

    private String value;

    public ApplyCancelEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
