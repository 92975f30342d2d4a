package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 签名后的参数串或地址
 */
public class PolicySignArkEntity implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
