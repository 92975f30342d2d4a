// Stand-in for the QQ open SDK (not served by any registry): the entry point for sharing to QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.Global;

/**
 * Shares go to the QQ app: without it installed (as here) the listener gets
 * {@link IUiListener#onError} with {@link #ERROR_QQ_NOT_INSTALLED}; a share without a target url
 * gets {@link #ERROR_PARAM}. With QQ installed the share is handed to it as a send intent and
 * the listener gets onComplete.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent(appId, Global.getContext());
    }

    private static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (params == null || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_PARAM, "bad share parameters", "no target url"));
            }
            return;
        }
        Context from = activity != null ? activity : context;
        if (!isQQInstalled(from)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "package " + QQ_PACKAGE + " not found"));
            }
            return;
        }
        String title = params.getString(QQShare.SHARE_TO_QQ_TITLE);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(QQ_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + " ") + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))
                .putExtras(params)
                .putExtra("appid", appId);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", e.getMessage()));
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
