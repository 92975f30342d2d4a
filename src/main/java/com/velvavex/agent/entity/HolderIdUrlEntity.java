/*
 * Holds two URL strings for the front and back images of a certificate, with plain getters and
 * setters and no validation.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class HolderIdUrlEntity implements Serializable {

    private String certBackUrl;
    private String certFrontUrl;

    public String getCertBackUrl() {
        return certBackUrl;
    }

    public String getCertFrontUrl() {
        return certFrontUrl;
    }

    public void setCertBackUrl(String certBackUrl) {
        this.certBackUrl = certBackUrl;
    }

    public void setCertFrontUrl(String certFrontUrl) {
        this.certFrontUrl = certFrontUrl;
    }
}
