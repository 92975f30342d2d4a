package com.velvavex.agent.event;

/**
 * EventBus event: the policy list should reload. Carries a short text, "ok" where it is posted.
 */
public class PolicyListRefreshEvent {

    private String value;

    public PolicyListRefreshEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
