package com.velvavex.agent.event;

/**
 * EventBus event: a policy of the chat's policy popup was opened. Carries a short text, "ok" where it is posted.
 * Posted as the PolicyPopupDismissEvent that closes the chat's policy popup.
 */
public class StringBoxI extends PolicyPopupDismissEvent {

    public StringBoxI(String value) {
        super(value);
    }
}
