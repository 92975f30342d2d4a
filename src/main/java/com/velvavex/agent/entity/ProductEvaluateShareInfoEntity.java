package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 产品测评的分享信息
 */
public class ProductEvaluateShareInfoEntity implements Serializable {

    private String url;
    private String shareTitle;
    private String shareIcon;
    private String shareMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }
}
