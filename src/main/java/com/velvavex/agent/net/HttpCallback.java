/*
 * Callback contract for HttpService requests: subclasses must handle success and failure, and
 * onBadToken is an empty hook they may override.
 */
package com.velvavex.agent.net;

import org.apache.http.Header;

public abstract class HttpCallback<T> {
    public void onBadToken() {}
    public abstract void onSuccess(int statusCode, Header[] headers, T response);
    public abstract void onFailure(int statusCode, Header[] headers, Throwable error, String content);
}
