package com.velvavex.agent.event;

/**
 * EventBus event: registration ended (password reset done); register screens close. Carries a short text, "ok" where it is posted.
 * Posted as the StringBoxD that closes the register phone screen.
 */
public class RegisterFinishEvent extends StringBoxD {

    public RegisterFinishEvent(String value) {
        super(value);
    }
}
