package com.velvavex.agent.event;

/**
 * EventBus event: a login succeeded. Carries a short text, "ok" where it is posted.
 * Posted as the StringBoxE that closes the password login screen.
 */
public class LoginResultEvent extends StringBoxE {

    public LoginResultEvent(String value) {
        super(value);
    }
}
