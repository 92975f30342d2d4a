package com.velvavex.agent.event;

/**
 * EventBus event: a policy was edited or refunded; policy screens reload. Carries a short text, "ok" where it is posted.
 */
public class StringBoxL {

    private String value;

    public StringBoxL(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
