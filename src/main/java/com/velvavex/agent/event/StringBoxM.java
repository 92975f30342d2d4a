package com.velvavex.agent.event;

/**
 * EventBus event: a customer chat message came in; its value lists ids split by commas. Carries a short text, "ok" where it is posted.
 */
public class StringBoxM {

    private String value;

    public StringBoxM(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
