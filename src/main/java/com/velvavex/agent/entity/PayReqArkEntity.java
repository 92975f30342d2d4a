package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayReqArkEntity implements Serializable {

    private String nonceStr;
    private String packageX;
    private String partnerId;
    private String payAppId;
    private String prepayId;
    private String registerOrderSn;
    private String sign;
    private String timeStamp;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPayAppId() {
        return payAppId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getRegisterOrderSn() {
        return registerOrderSn;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
