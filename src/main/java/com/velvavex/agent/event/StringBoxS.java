package com.velvavex.agent.event;

/**
 * EventBus event: a service remark was edited. Carries a short text, "ok" where it is posted.
 */
public class StringBoxS {

    private String value;

    public StringBoxS(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
