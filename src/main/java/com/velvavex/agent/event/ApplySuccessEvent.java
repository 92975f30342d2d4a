package com.velvavex.agent.event;

/**
 * EventBus event: a guide-nurse application was sent successfully. Carries a short text, "ok" where it is posted.
 * Posted as the ApplyResultEvent the policy assistant sends its apply command on.
 */
public class ApplySuccessEvent extends ApplyResultEvent {

    public ApplySuccessEvent(String value) {
        super(value);
    }
}
