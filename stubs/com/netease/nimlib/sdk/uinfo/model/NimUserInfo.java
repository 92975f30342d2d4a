// Stand-in for the NetEase IM SDK (needs its server and native libraries): what the client knows of an account.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {

    private final String account;
    private final String name;

    public NimUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    /** The nickname last seen on the account's messages, or null. */
    public String getName() {
        return name;
    }
}
