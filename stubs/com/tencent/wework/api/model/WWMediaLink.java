// Stand-in for the WeCom open SDK (lib_wwapi, not served by any registry): a link card.
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaLink extends BaseMessage {

    public String webpageUrl;
    public String title;
    public String description;
    public String thumbUrl;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("type", "link");
        bundle.putString("webpageUrl", webpageUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("thumbUrl", thumbUrl);
        bundle.putString("appPkg", appPkg);
        bundle.putString("appName", appName);
        bundle.putString("appId", appId);
        bundle.putString("agentId", agentId);
    }
}
