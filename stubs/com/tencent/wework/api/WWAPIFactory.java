// Stand-in for the WeCom open SDK (lib_wwapi, not served by any registry): makes the handle on the WeCom app.
package com.tencent.wework.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wework.api.model.BaseMessage;

/**
 * The handle checks for the WeCom app (package {@code com.tencent.wework}) with the package
 * manager, so here it is not installed and nothing is sent; with it installed a message goes to it
 * as a send intent carrying the message's bundle.
 */
public class WWAPIFactory {

    public static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(final Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                if (TextUtils.isEmpty(schema)) {
                    return false;
                }
                this.schema = schema;
                return true;
            }

            @Override
            public boolean isWWAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendMessage(BaseMessage message) {
                if (message == null || !message.checkArgs() || !isWWAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                message.toBundle(bundle);
                bundle.putString("schema", schema);
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEWORK_PACKAGE)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
