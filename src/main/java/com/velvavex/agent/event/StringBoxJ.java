package com.velvavex.agent.event;

/**
 * EventBus event: a message in the adviser chat was withdrawn. Carries a short text, "ok" where it is posted.
 * Posted as the ChatDataChangedEvent the adviser chat refreshes its list on.
 */
public class StringBoxJ extends ChatDataChangedEvent {

    public StringBoxJ(String value) {
        super(value);
    }
}
