package com.velvavex.agent.event;

/**
 * EventBus event: the policy service page should reload. Carries a short text, "ok" where it is posted.
 */
public class PolicyRefreshEvent {

    private String value;

    public PolicyRefreshEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
