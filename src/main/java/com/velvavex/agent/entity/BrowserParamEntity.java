package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 打开内置浏览器的参数 (放在 Intent 里传给浏览器页面): 地址, 标题, 分享内容和页面选项.
 * 默认显示标题栏, 允许下载.
 */
public class BrowserParamEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private String shareTitle;
    private String shareUrl;
    private String shareImgUrl;
    private String shareComment;
    private boolean showActionBar = true;
    private boolean openFastClose;
    private boolean allowDownload = true;
    private boolean needCache;
    private boolean needShare;
    private boolean autoHikeShare;
    private boolean immerse;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareComment() {
        return shareComment;
    }

    public void setShareComment(String shareComment) {
        this.shareComment = shareComment;
    }

    public boolean isShowActionBar() {
        return showActionBar;
    }

    public void setShowActionBar(boolean showActionBar) {
        this.showActionBar = showActionBar;
    }

    public boolean isOpenFastClose() {
        return openFastClose;
    }

    public void setOpenFastClose(boolean openFastClose) {
        this.openFastClose = openFastClose;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    public boolean isAutoHikeShare() {
        return autoHikeShare;
    }

    public boolean isImmerse() {
        return immerse;
    }
}
