package com.velvavex.agent.event;

/**
 * EventBus event: the data shown in the adviser chat changed. Carries a short text, "ok" where it is posted.
 */
public class ChatDataChangedEvent {

    private String value;

    public ChatDataChangedEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
