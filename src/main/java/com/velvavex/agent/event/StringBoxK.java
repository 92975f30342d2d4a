package com.velvavex.agent.event;

/**
 * EventBus event: a policy was added, edited, refunded or deleted; policy screens reload. Carries a short text, "ok" where it is posted.
 * Posted as the PolicyRefreshEvent the policy steward page reloads on.
 */
public class StringBoxK extends PolicyRefreshEvent {

    public StringBoxK(String value) {
        super(value);
    }
}
