package com.velvavex.agent.event;

/**
 * EventBus event: login ended (password reset done); login screens close. Carries a short text, "ok" where it is posted.
 * Posted as the FinishPageEvent that closes the register code screen.
 */
public class LoginFinishEvent extends FinishPageEvent {

    public LoginFinishEvent(String value) {
        super(value);
    }
}
