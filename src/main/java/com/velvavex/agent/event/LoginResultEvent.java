package com.velvavex.agent.event;

/**
 * EventBus event: a login succeeded. Carries a short text, "ok" where it is posted.
 */
public class LoginResultEvent {

    private String value;

    public LoginResultEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
