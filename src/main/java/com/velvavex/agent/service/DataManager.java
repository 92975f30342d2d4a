package com.velvavex.agent.service;

import android.content.Context;

/**
 * Entry point for actions screens hand off to a service: sharing to WeChat.
 */
public class DataManager {
    private static DataManager sInstance;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * Shares a web page with its thumbnail to a WeChat friend (toFriend) or to Moments.
     */
    public void shareToWechat(Context context, String url, String title, String description, String imgUrl, boolean toFriend) {
        WeChatShare.getInstance().sendWebpageWithThumbUrl(context, url, title, description, imgUrl, toFriend ? 0 : 1);
    }
}
