package com.velvavex.agent.event;

/**
 * EventBus event: a chat card was handled. Carries a short text, "ok" where it is posted.
 */
public class StringBoxJ {

    private String value;

    public StringBoxJ(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
