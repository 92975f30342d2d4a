/*
 * Receives results of requests that expect a JSON object, with the request URL; a failure carries
 * the raw response text, which may be null.
 */
package com.velvavex.agent.service.api;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * [对JSONObject Response的获取触发回调接口定义]
 *
 */
public interface ObjectCallback {
    void onSuccess(String url, int statusCode, Header[] headers, JSONObject data);

    void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String response);
}
