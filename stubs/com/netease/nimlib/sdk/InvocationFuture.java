// Stand-in for the NetEase IM SDK (needs its server and native libraries): result of an asynchronous call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback is called once, on the main looper, after the call has finished. */
    void setCallback(RequestCallback<T> callback);
}
