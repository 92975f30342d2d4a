package com.velvavex.agent.event;

/**
 * EventBus event: the login screen should close. Carries a short text, "ok" where it is posted.
 */
public class StringBoxE {

    private String value;

    public StringBoxE(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
