package com.velvavex.agent.event;

/**
 * EventBus event: a service remark was added in the chat. Carries a short text, "ok" where it is posted.
 */
public class StringBoxA {

    private String value;

    public StringBoxA(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
