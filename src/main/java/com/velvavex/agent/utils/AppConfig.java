package com.velvavex.agent.utils;

import com.velvavex.agent.AppEnvironment;

/**
 * App settings changed from the Flutter side (MainActivity's method channel).
 */
public class AppConfig {

    /**
     * Switches the server the app talks to. serverType is an AppEnvironment value (0 = release);
     * the choice is kept and AppConstants' URLs follow it.
     */
    public static void setServerType(int serverType) {
        AppEnvironment.setEnvironment(serverType);
    }
}
