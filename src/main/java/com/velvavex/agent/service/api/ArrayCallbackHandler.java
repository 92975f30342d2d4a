/*
 * Adapts the library's JSON response handler to ArrayCallback by forwarding each library callback
 * to the listener given at construction, with the request URL added. Only the JSONArray success
 * variant is forwarded, while all three failure variants are folded into one onFailure whose body
 * is a string. A null listener makes every callback a no-op.
 */
package com.velvavex.agent.service.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [对JSONArray Response的获取触发回调接口]
 *
 */
public class ArrayCallbackHandler extends JsonHttpResponseHandler {

    private ArrayCallback listener;
    /**
     * Kept so that one listener shared by several requests can tell which URL a callback belongs
     * to.
     */
    private String url;

    public ArrayCallbackHandler(String url, ArrayCallback listener) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        if (listener != null) {
            listener.onSuccess(url, statusCode, headers, response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        if (listener != null) {
            listener.onFailure(url, statusCode, headers, throwable, errorResponse != null ? errorResponse.toString() : null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (listener != null) {
            listener.onFailure(url, statusCode, headers, throwable, errorResponse != null ? errorResponse.toString() : null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (listener != null) {
            listener.onFailure(url, statusCode, headers, throwable, responseString);
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

}
