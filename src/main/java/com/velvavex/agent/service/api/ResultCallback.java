/*
 * Generic result listener: subclasses must handle a typed success and a failure with a string
 * body, and may override the no-op onStart hook.
 */
package com.velvavex.agent.service.api;

import org.apache.http.Header;

public abstract class ResultCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T data);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String response);

}
