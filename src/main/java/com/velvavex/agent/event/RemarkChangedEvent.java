package com.velvavex.agent.event;

/**
 * EventBus event: a customer's service remark changed; the user info page reloads it. Carries a short text, "ok" where it is posted.
 */
public class RemarkChangedEvent {

    private String value;

    public RemarkChangedEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
