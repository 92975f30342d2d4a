package com.velvavex.agent.event;

/**
 * EventBus event: a policy was added or edited; policy screens reload. Carries a short text, "ok" where it is posted.
 */
public class StringBoxK {

    private String value;

    public StringBoxK(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
