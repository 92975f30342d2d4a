package com.velvavex.agent.event;

/**
 * EventBus event: an Alipay payment from a web page succeeded. Carries a short text, "ok" where it is posted.
 */
public class StringBoxU {

    private String value;

    public StringBoxU(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
