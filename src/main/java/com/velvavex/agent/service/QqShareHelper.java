/*
 * Wraps the Tencent SDK client used to share a link to QQ. The single instance creates the client
 * once with the application context, and shareToQq packs title, summary, link, image and app name
 * into the SDK's parameter Bundle before handing it and the listener to the SDK.
 */
package com.velvavex.agent.service;

import android.app.Activity;
import android.os.Bundle;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.UrlUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareHelper {

    private static QqShareHelper instance;

    private Tencent tencent;

    public static QqShareHelper getInstance() {
        if (instance==null) {
            instance=new QqShareHelper();
        }
        return instance;
    }

    private QqShareHelper() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getAppContext());
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void shareToQq(Activity activity, String title, String summary, String targetUrl, String imageUrl, String appName, IUiListener listener, int flag) {
        // When logged in, the user's id is appended to the link as a pUserId query parameter;
        // logged-out shares send targetUrl unchanged.
        if (LoginCache.getInstance().isLoggedIn()) {
            targetUrl = UrlUtil.appendQueryParam(targetUrl, "pUserId=" + AppPreferences.getInstance().getUserId());
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        params.putInt("cflag", flag);
        tencent.shareToQQ(activity, params, listener);
    }
}
