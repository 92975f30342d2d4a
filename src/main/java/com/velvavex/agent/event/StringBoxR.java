package com.velvavex.agent.event;

/**
 * EventBus event: the leaderboard should reload. Carries a short text, "ok" where it is posted.
 */
public class StringBoxR {

    private String value;

    public StringBoxR(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
