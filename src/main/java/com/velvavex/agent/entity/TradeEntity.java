package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 钱包的一笔交易: type 1/4/5 收入, 2 兑换, 3 提现; status 2 为已完成
 */
public class TradeEntity implements Serializable {

    private String id;
    private int type;
    private int status;
    private String statusCn;
    private String statusStr;
    private String typeStr;
    private String amountStr;
    private String tradeTime;
    private String message;
    private String target;
    private String content;
    private String mchId;
    private String payee;
    private String bankName;
    private String cardNum;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getMessage() {
        return message;
    }

    public String getTarget() {
        return target;
    }

    public String getContent() {
        return content;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPayee() {
        return payee;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNum() {
        return cardNum;
    }
}
