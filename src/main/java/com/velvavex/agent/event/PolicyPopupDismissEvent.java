package com.velvavex.agent.event;

/**
 * EventBus event: the policy popup in the chat should close. Carries a short text, "ok" where it is posted.
 */
public class PolicyPopupDismissEvent {

    private String value;

    public PolicyPopupDismissEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
