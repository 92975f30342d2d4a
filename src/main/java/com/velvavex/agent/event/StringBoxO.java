package com.velvavex.agent.event;

/**
 * EventBus event: the customer chat should close. Carries a short text, "ok" where it is posted.
 */
public class StringBoxO {

    private String value;

    public StringBoxO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
