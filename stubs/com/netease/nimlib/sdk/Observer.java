// Stand-in for the NetEase IM SDK (needs its server and native libraries): observer of an IM event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    /** Called on the main looper. */
    void onEvent(T t);
}
