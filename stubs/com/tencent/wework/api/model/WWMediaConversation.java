// Stand-in for the WeCom open SDK (lib_wwapi, not served by any registry): one forwarded conversation item.
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaConversation extends BaseMessage {

    public String name;
    public String avatarPath;
    public long date;
    public BaseMessage message;

    @Override
    public boolean checkArgs() {
        return message != null && message.checkArgs();
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("type", "conversation");
        bundle.putString("name", name);
        bundle.putString("avatarPath", avatarPath);
        bundle.putLong("date", date);
        Bundle inner = new Bundle();
        if (message != null) {
            message.toBundle(inner);
        }
        bundle.putBundle("message", inner);
    }
}
