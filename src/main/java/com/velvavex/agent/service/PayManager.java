package com.velvavex.agent.service;

import com.velvavex.agent.entity.PayReqArkEntity;

/**
 * Starts the payment of an order the server has prepared. The request goes to WeChat; its
 * result comes back through the WXPAY broadcast, not through this class.
 */
public class PayManager {

    private static PayManager instance;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(PayReqArkEntity payReq) {
        WeChatShare.getInstance().sendPayReqArk(payReq);
    }
}
