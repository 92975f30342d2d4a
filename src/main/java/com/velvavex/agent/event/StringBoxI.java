package com.velvavex.agent.event;

/**
 * EventBus event: a policy in the list changed. Carries a short text, "ok" where it is posted.
 */
public class StringBoxI {

    private String value;

    public StringBoxI(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
