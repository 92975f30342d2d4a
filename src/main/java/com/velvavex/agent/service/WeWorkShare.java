/*
 * Shares a web link to the WeWork app through the WeWork SDK. When that app is not installed, it
 * shows a dialog that offers to open an app store page instead. Both share methods end in
 * shareLinkToWeWork. That method creates and registers a fresh IWWAPI on each call, sends a
 * WWMediaLink built from the arguments and fixed app identifiers, and adds a conversation entry to
 * the shared conversations object. labelRes, api and conversations are instance state of the lazy
 * singleton, rewritten or grown on every share.
 */
package com.velvavex.agent.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velvavex.agent.view.ConfirmDialog;
import com.tencent.open.utils.Global;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaConversation;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMergedConvs;

/**
 * 微工作相关的操作封装
 */
public class WeWorkShare {

    /**
     * Replaced on every shareLinkToWeWork call and null until the first share.
     */
    private IWWAPI api;

    private static WeWorkShare instance;

    private static final String appId = "YOUR_WEWORK_APP_ID";
    private static final String agentId = "YOUR_WEWORK_AGENT_ID";
    private static final String authScheme = "YOUR_WEWORK_SCHEMA";

    /**
     * Label resource id of the caller's application, used to fill link.appName.
     */
    int labelRes;

    /**
     * Gains one entry for each link sent while WeWork is installed, and is never cleared in this
     * class.
     */
    WWMediaMergedConvs conversations = new WWMediaMergedConvs();

    public static WeWorkShare getInstance() {
        synchronized (WeWorkShare.class) {
            if (instance == null)
                instance = new WeWorkShare();
        }
        return instance;
    }

    /**
     * Variant without a description.
     */
    public void shareWebpage(final Context context, String shareURL, String title, String thumbUrl) {
        shareLinkToWeWork(context, shareURL, title, null, thumbUrl);
    }

    /** Same as shareLinkToWeWork. */
    public void share(Context context, String webPageUrl, String title, String description, String thumbUrl) {
        shareLinkToWeWork(context, webPageUrl, title, description, thumbUrl);
    }

    public void shareLinkToWeWork(final Context context, String webPageUrl, String title, String description, String thumbUrl) {
        labelRes = context.getApplicationInfo().labelRes;

        api = WWAPIFactory.createWWAPI(context);
        // 将应用注册到企业微信
        api.registerApp(authScheme);
        // When WeWork is installed, the link is built and sent. Otherwise nothing is sent and the
        // download dialog is shown instead.
        if (api.isWWAppInstalled()) {

            WWMediaLink link = new WWMediaLink();
            link.thumbUrl = thumbUrl;
            link.webpageUrl = webPageUrl;
            link.title = title;
            link.description = description;
            // appPkg and appName identify this app to WeWork; appName is the label read at the
            // start of the method.
            link.appPkg = Global.getPackageName();
            link.appName = context.getString(labelRes);
            link.appId = appId;
            link.agentId = agentId;
            api.sendMessage(link);

            // Each sent link is also wrapped as a conversation entry stamped with the current
            // time.
            WWMediaConversation info = new WWMediaConversation();
            info.name = "";
            info.date = System.currentTimeMillis();
            info.message = link;
            info.avatarPath = "http://static.cnbetacdn.com/topics/5d57f064cd38d29.png";

            conversations.addItem(info);


        } else {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitleText("");
            dialog.setLeftText("取消");
            dialog.setRightText("确认");
            dialog.setMessageText("下载安装“企业微信”，分享给企业微信客户");

            // The first listener only dismisses the dialog; the second dismisses it and then tries
            // to open the store page.
            dialog.showWithButtons(new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // If opening the market URI throws, the catch shows a toast and opens a web
                    // page for the app instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.tencent.wework"));
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "打开应用商店失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://app.mi.com/detail/163525?ref=search"));
                        context.startActivity(intent);
                    }
                }
            }});

        }
    }

}
