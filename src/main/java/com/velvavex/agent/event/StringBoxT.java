package com.velvavex.agent.event;

/**
 * EventBus event: an Alipay payment from a web page failed. Carries a short text, "ok" where it is posted.
 */
public class StringBoxT {

    private String value;

    public StringBoxT(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
