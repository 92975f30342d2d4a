package com.velvavex.agent.event;

/**
 * EventBus event: the adviser chat screen should close. Carries a short text, "ok" where it is posted.
 */
public class ChatFinishEvent {

    private String value;

    public ChatFinishEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
