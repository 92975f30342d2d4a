package com.velvavex.agent;

/**
 * Constants of the broker screens.
 */
public class Constants {
    /**
     * 保险咨询页: AppConstants.CONSULT_URL as it stands when this class is first used (the server
     * choice is made at start-up, before any screen reads it).
     */
    public static final String CONSULT_URL = AppConstants.CONSULT_URL;
}
