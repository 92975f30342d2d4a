// Stand-in for the WeCom open SDK (lib_wwapi, not served by any registry): a message sent to the WeCom app.
package com.tencent.wework.api.model;

import android.os.Bundle;

public abstract class BaseMessage {

    /** False when a field the message needs is missing. */
    public abstract boolean checkArgs();

    /** Writes the message's fields into the bundle handed to WeCom. */
    public abstract void toBundle(Bundle bundle);
}
