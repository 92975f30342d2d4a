package com.velvavex.agent.event;

/**
 * EventBus event: a policy was refunded; policy screens hide its actions. Carries a short text, "ok" where it is posted.
 * Posted as the RefundStatusEvent the policy detail page hides its refund button on.
 */
public class StringBoxN extends RefundStatusEvent {

    public StringBoxN(String value) {
        super(value);
    }
}
