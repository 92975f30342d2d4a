package com.velvavex.agent.event;

/**
 * EventBus event: registration ended (password reset done); register screens close. Carries a short text, "ok" where it is posted.
 */
public class RegisterFinishEvent {

    private String value;

    public RegisterFinishEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
