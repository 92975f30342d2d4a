package com.velvavex.agent.event;

/**
 * EventBus event: an order changed; the order list reloads. Carries a short text, "ok" where it is posted.
 */
public class StringBoxB {

    private String value;

    public StringBoxB(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
