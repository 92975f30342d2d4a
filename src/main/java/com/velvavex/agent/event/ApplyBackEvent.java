package com.velvavex.agent.event;

/**
 * EventBus event: the guide-nurse apply screen was left with its back button. Carries a short text, "ok" where it is posted.
 * Posted as the ApplyCancelEvent the policy assistant sends its cancel command on.
 */
public class ApplyBackEvent extends ApplyCancelEvent {

    public ApplyBackEvent(String value) {
        super(value);
    }
}
