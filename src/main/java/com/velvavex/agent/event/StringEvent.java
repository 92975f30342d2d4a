package com.velvavex.agent.event;

/**
 * EventBus event: a policy or order changed; the screens showing it reload. Carries a short text, "ok" where it is posted.
 */
public class StringEvent {

    private String value;

    public StringEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
