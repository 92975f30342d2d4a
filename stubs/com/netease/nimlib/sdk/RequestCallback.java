// Stand-in for the NetEase IM SDK (needs its server and native libraries): answer of an asynchronous call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    /** @param code the failing response code (see {@link InMemoryNim} for the codes this stand-in answers) */
    void onFailed(int code);

    void onException(Throwable exception);
}
