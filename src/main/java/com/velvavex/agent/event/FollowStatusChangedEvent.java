package com.velvavex.agent.event;

/**
 * EventBus event: a customer's follow-up status changed; the user info page reloads it. Carries a short text, "ok" where it is posted.
 */
public class FollowStatusChangedEvent {

    private String value;

    public FollowStatusChangedEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
