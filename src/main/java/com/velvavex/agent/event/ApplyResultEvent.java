package com.velvavex.agent.event;

/**
 * EventBus event: an application got its result; the intelligent-service list reloads. Carries a short text, "ok" where it is posted.
 */
public class ApplyResultEvent {

    private String value;

    public ApplyResultEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
