/*
 * Downloads the body at a URL as bytes through the shared HttpClient, with no request parameters,
 * and maps the outcome onto an HttpCallback.
 */
package com.velvavex.agent.net;

import com.velvavex.agent.utils.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class HttpService {
    private static String TAG = "HttpService";
    public static void downloadFile(String url, final HttpCallback<byte[]> callback) {
        HttpClient.getInstance().get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any status other than 200 that reaches onSuccess, such as 204, is reported as a
                // failure, with a RuntimeException whose message and content string are both "HTTP
                // error: " followed by the code.
                if (statusCode != HttpStatus.SC_OK) {
                    callback.onFailure(statusCode, headers, new RuntimeException("HTTP error: " + statusCode), "HTTP error: " + statusCode);
                } else {
                    callback.onSuccess(statusCode, headers, responseBody);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response body is dropped here, and the content string is built from the
                // error by StringUtil.getExceptionMsg.
                callback.onFailure(statusCode, headers, error, StringUtil.getExceptionMsg(error));
            }
        });
    }
}
