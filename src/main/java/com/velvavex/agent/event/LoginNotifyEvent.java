package com.velvavex.agent.event;

/**
 * EventBus event: a user logged in. Carries a short text, "ok" where it is posted.
 * Posted as the StringBoxD that closes the SMS-code login screens.
 */
public class LoginNotifyEvent extends StringBoxD {

    public LoginNotifyEvent(String value) {
        super(value);
    }
}
