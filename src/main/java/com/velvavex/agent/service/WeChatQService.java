/*
 * Shares a web link through the WeWork SDK. When that app is missing, it shows a CommonUiDialog2
 * that offers to open an app store. Each share call creates and registers a new IWWAPI from the
 * given context and keeps it, along with the app label resource id, in instance fields. After a
 * link is sent, a conversation wrapping it is built and stored in wmc, replacing any earlier one.
 */
package com.velvavex.agent.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velvavex.agent.dialog.CommonUiDialog2;
import com.tencent.open.utils.Global;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaConversation;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMergedConvs;

public class WeChatQService {
    private static final String APPID = "YOUR_WEWORK_APP_ID";
    private static final String AGENTID = "YOUR_WEWORK_AGENT_ID" ;
    private static final String SCHEMA = "YOUR_WEWORK_SCHEMA";

    private static WeChatQService sInstance;
    private IWWAPI iwwapi;

    int stringId = 0;

    WWMediaMergedConvs wmc = new WWMediaMergedConvs();

    /**
     * The lock is taken on every call, so the instance is created at most once even when several
     * threads ask for it at the same time.
     */
    public static WeChatQService getInstance() {
        synchronized (WeChatQService.class) {
            if (sInstance == null) {
                sInstance = new WeChatQService();
            }
        }
        return sInstance;
    }

    public void share(Context context, String pageUrl, String title, String imageUrl) {
        // The description is passed as null and reaches the link unchanged.
        share(context, pageUrl, title, null, imageUrl);
    }

    public void share(Context context, String pageUrl, String title, String description, String imageUrl) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The app label's resource id, turned into appName with getString when a link is built.
        stringId = applicationInfo.labelRes;

        iwwapi = WWAPIFactory.createWWAPI(context);
        // Registration is repeated on each share because the API object is recreated each time
        // from the caller's context.
        iwwapi.registerApp(SCHEMA);

        if (iwwapi.isWWAppInstalled()) {
            WWMediaLink wwMediaLink = new WWMediaLink();
            wwMediaLink.thumbUrl = imageUrl;//链接的略缩图
            wwMediaLink.webpageUrl = pageUrl;//网页连接
            wwMediaLink.title = title;//标题
            wwMediaLink.description = description;//内容
            wwMediaLink.appPkg = Global.getPackageName();//分享的apk包
            // appName is the app's label text read from the stored resource id; the app id and
            // agent id come from the class constants.
            wwMediaLink.appName = context.getString(stringId);//分享的apk名字
            wwMediaLink.appId = APPID;
            wwMediaLink.agentId = AGENTID;

            // Only the link is sent. The conversation built below goes into wmc, which holds only
            // the latest item and is not sent here.
            iwwapi.sendMessage(wwMediaLink);

            WWMediaConversation mediaConversation = new WWMediaConversation();
            // The conversation gets an empty name and the current time in milliseconds, and it
            // wraps the same link object that was just sent.
            mediaConversation.name = "";
            mediaConversation.date = System.currentTimeMillis();
            mediaConversation.message = wwMediaLink;
            mediaConversation.avatarPath = "http://static.cnbetacdn.com/topics/5d57f064cd38d29.png";
            wmc = new WWMediaMergedConvs();
            wmc.addItem(mediaConversation);
        }else {
            final CommonUiDialog2 commonUiDialog2 = new CommonUiDialog2(context);
            // The title is empty but not hidden, because setTextViewGone is never called.
            commonUiDialog2.setTitle("");
            commonUiDialog2.setLeftText("取消");
            commonUiDialog2.setRightText("确认");
            commonUiDialog2.setMsg("下载安装“企业微信”，分享给企业微信客户");
            // The order matters: CommonUiDialog2 puts index 0 on the left button and index 1 on
            // the right, matching the texts set above.
            commonUiDialog2.showDialog(new View.OnClickListener[]{
                    // 取消
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonUiDialog2.dismiss();
                        }
                    },
                    // 下载
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonUiDialog2.dismiss();
                            // The market-scheme intent is tried first. If no activity can handle
                            // it, startActivity throws, and the code shows a toast and opens a web
                            // page instead.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id="+ "com.tencent.wework"));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "打开应用商店失败", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://app.mi.com/detail/163525?ref=search"));
                                context.startActivity(intent);
                            }
                        }
                    },
            });
        }
    }

}
