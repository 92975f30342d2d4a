/*
 * Pairs an image URL with an insurance identifier as a serializable bean, both plain strings set
 * and read without checks; changing serialVersionUID breaks deserialization of earlier serialized
 * copies.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class InsuranceUploadResultEntity implements Serializable {
    private static final long serialVersionUID = 6085175304058393810L;
    private String imageUrl;
    private String insuranceUid;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getInsuranceUid() {
        return this.insuranceUid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInsuranceUid(String insuranceUid) {
        this.insuranceUid = insuranceUid;
    }
}
