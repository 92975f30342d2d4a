package com.velvavex.agent.event;

/**
 * EventBus event: the policy detail should reload. Carries a short text, "ok" where it is posted.
 */
public class PolicyDetailRefreshEvent {

    private String value;

    public PolicyDetailRefreshEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
