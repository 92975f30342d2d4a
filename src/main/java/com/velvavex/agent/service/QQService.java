/*
 * Holds one Tencent SDK instance, built with the application context on the first getInstance
 * call, which takes no lock. share packs its arguments into a bundle of the default QQShare type
 * and passes it with the listener to shareToQQ. The SDK reports the outcome to that listener.
 */
package com.velvavex.agent.service;

import android.app.Activity;
import android.os.Bundle;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.utils.LoginCache;
import com.velvavex.agent.utils.URLSwifter;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQService {
    private static QQService sInstance;

    private Tencent mTencent;

    private QQService() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.Companion.getContext());
    }

    public static QQService getInstance() {
        if (sInstance == null) {
            sInstance = new QQService();
        }
        return sInstance;
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public void share(Activity activity, String title, String summary, String targetUrl, String imgUrl,
                      String appName, IUiListener listener, int shareType) {
        // The caller's URL is used unchanged unless LoginCache reports a login.
        String newTargetUrl = targetUrl;
        if (LoginCache.INSTANCE.isLogin()) {
            /*如果已经登录, 在url中添加pUserId参数*/
            newTargetUrl = URLSwifter.buildUrl(targetUrl, "pUserId=");
        }

        Bundle params = new Bundle();
        // The content type is always the default; the caller's shareType goes only into the
        // extra-int field.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, newTargetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, shareType);
        mTencent.shareToQQ(activity, params, listener);

    }
}
