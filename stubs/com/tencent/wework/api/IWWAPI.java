// Stand-in for the WeCom open SDK (lib_wwapi, not served by any registry): the app's handle on the WeCom app.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    /** Records the scheme WeCom answers the app on. */
    boolean registerApp(String schema);

    /** Whether the WeCom app is on the device. */
    boolean isWWAppInstalled();

    /** Hands the message to the WeCom app; false when it is not installed or the message is incomplete. */
    boolean sendMessage(BaseMessage message);
}
