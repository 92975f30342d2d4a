package com.velvavex.agent.event;

/**
 * EventBus event: the guide-nurse apply screen was left with its back button. Carries a short text, "ok" where it is posted.
 */
public class ApplyBackEvent {

    private String value;

    public ApplyBackEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
