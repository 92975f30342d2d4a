package com.velvavex.agent.entity;

/**
 * 版本检查结果. isForce 为 "T" 时强制更新
 */
public class VersionEntity {

    private boolean updateVersion;
    private String isForce;
    private String message;
    private String versionTag;
    private String url;

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getMessage() {
        return message;
    }

    public String getVersionTag() {
        return versionTag;
    }

    public String getUrl() {
        return url;
    }
}
