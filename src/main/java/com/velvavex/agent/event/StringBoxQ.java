package com.velvavex.agent.event;

/**
 * EventBus event: a claim application was sent. Carries a short text, "ok" where it is posted.
 */
public class StringBoxQ {

    private String value;

    public StringBoxQ(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
