package com.velvavex.agent.event;

/**
 * EventBus event: the adviser chat should reload its messages. Carries a short text, "ok" where it is posted.
 */
public class ChatRefreshEvent {

    private String value;

    public ChatRefreshEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
