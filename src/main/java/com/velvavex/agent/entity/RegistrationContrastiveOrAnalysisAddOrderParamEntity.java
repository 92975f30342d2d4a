package com.velvavex.agent.entity;

public class RegistrationContrastiveOrAnalysisAddOrderParamEntity {

    private Integer type;
    private String id;
    private String policyType;
    private String phone;
    private String emailAddress;
    private String imgId1;
    private String imgId2;
    private String fileId1;
    private String fileId2;
    private String productName1;
    private String productName2;
    private String companyName1;
    private String companyName2;

    public void setType(Integer type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setImgId1(String imgId1) {
        this.imgId1 = imgId1;
    }

    public void setImgId2(String imgId2) {
        this.imgId2 = imgId2;
    }

    public void setFileId1(String fileId1) {
        this.fileId1 = fileId1;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }

    public void setProductName1(String productName1) {
        this.productName1 = productName1;
    }

    public void setProductName2(String productName2) {
        this.productName2 = productName2;
    }

    public void setCompanyName1(String companyName1) {
        this.companyName1 = companyName1;
    }

    public void setCompanyName2(String companyName2) {
        this.companyName2 = companyName2;
    }
}
