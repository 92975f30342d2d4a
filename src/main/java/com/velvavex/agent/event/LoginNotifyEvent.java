package com.velvavex.agent.event;

/**
 * EventBus event: a user logged in. Carries a short text, "ok" where it is posted.
 */
public class LoginNotifyEvent {

    private String value;

    public LoginNotifyEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
