package com.velvavex.agent.event;

/**
 * EventBus event: a policy was edited or refunded; policy screens reload. Carries a short text, "ok" where it is posted.
 * Posted as the PolicyDetailRefreshEvent the policy detail page reloads on.
 */
public class StringBoxL extends PolicyDetailRefreshEvent {

    public StringBoxL(String value) {
        super(value);
    }
}
