package com.velvavex.agent.event;

/**
 * EventBus event: the SMS-code login screens should close. Carries a short text, "ok" where it is posted.
 */
public class StringBoxD {

    private String value;

    public StringBoxD(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
