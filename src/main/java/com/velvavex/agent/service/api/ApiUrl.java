package com.velvavex.agent.service.api;

import com.velvavex.agent.AppConstants;

/**
 * URL helper for direct OkHttp calls.
 */
public class ApiUrl {

    /**
     * The path under the current base URL (AppConstants.baseUrl); the path brings its leading "/".
     */
    public static String getUrl(String path) {
        return AppConstants.baseUrl + path;
    }
}
