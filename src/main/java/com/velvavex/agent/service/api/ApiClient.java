package com.velvavex.agent.service.api;

import com.velvavex.agent.AppConstants;

/**
 * Builds absolute request URLs for calls made outside AgentApi.
 */
public class ApiClient {

    /**
     * The path under the current base URL (AppConstants.baseUrl); the path brings its leading "/".
     */
    public static String getAbsoluteUrl(String path) {
        return AppConstants.baseUrl + path;
    }
}
