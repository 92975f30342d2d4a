// Stand-in for the NetEase IM SDK (needs its server and native libraries): one-method form of RequestCallback.
package com.netease.nimlib.sdk;

/**
 * Folds the three outcomes into {@link #onResult}: success gives code 200 and the result, a failure
 * its code and a null result, an exception code 1000 and the throwable.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(InMemoryNim.CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(InMemoryNim.CODE_EXCEPTION, null, exception);
    }
}
