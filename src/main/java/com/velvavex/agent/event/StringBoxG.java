package com.velvavex.agent.event;

/**
 * EventBus event: the policy detail page stopped. Carries a short text, "ok" where it is posted.
 */
public class StringBoxG {

    private String value;

    public StringBoxG(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
