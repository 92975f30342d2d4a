/*
 * Holds one boolean flag, walletShow, which reads false until setWalletShow(true) is called.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class WalletShowEntity implements Serializable {

    private boolean walletShow;

    public boolean isWalletShow() {
        return walletShow;
    }

    public void setWalletShow(boolean walletShow) {
        this.walletShow = walletShow;
    }
}
