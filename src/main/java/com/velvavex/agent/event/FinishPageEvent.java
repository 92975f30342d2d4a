package com.velvavex.agent.event;

/**
 * EventBus event: the login screens should close. Carries a short text, "ok" where it is posted.
 */
public class FinishPageEvent {

    private String value;

    public FinishPageEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
