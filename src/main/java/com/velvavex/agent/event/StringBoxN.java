package com.velvavex.agent.event;

/**
 * EventBus event: a policy was refunded; policy screens hide its actions. Carries a short text, "ok" where it is posted.
 */
public class StringBoxN {

    private String value;

    public StringBoxN(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
