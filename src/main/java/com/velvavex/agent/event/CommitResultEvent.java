package com.velvavex.agent.event;

/**
 * EventBus event: a policy change was committed. Carries a short text, "ok" where it is posted.
 */
public class CommitResultEvent {

    private String value;

    public CommitResultEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
