/*
 * Holds a name, an identity card number and an audit image URL as strings, with plain getters and
 * setters and no checks on format or presence.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class WalletRealNameInfoEntity implements Serializable {

    private String idCardAuditUrl;
    /**
     * Kept as a String, so leading zeros and letters are preserved as given.
     */
    private String identCardNo;
    private String name;

    public String getIdCardAuditUrl() {
        return idCardAuditUrl;
    }

    public String getIdentCardNo() {
        return identCardNo;
    }

    public String getName() {
        return name;
    }

    public void setIdCardAuditUrl(String idCardAuditUrl) {
        this.idCardAuditUrl = idCardAuditUrl;
    }

    public void setIdentCardNo(String identCardNo) {
        this.identCardNo = identCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
