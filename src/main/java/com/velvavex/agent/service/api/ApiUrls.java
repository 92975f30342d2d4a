package com.velvavex.agent.service.api;

/**
 * The name some screens use for the base-URL join of ApiPaths; it hands on to ApiPaths.
 */
public class ApiUrls {

    public static String prefixBaseUrl(String path) {
        return ApiPaths.prefixBaseUrl(path);
    }
}
