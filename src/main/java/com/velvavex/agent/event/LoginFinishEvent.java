package com.velvavex.agent.event;

/**
 * EventBus event: login ended (password reset done); login screens close. Carries a short text, "ok" where it is posted.
 */
public class LoginFinishEvent {

    private String value;

    public LoginFinishEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
