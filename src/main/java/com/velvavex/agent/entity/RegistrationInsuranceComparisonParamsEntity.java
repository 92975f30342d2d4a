package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RegistrationInsuranceComparisonParamsEntity implements Serializable {

    private String type;
    private String level;
    private boolean product2;
    private boolean registrationRecord;
    private RegistrationRecordEntity entity;
    private ArrayList<UploadFileEntity> imageList;
    private ArrayList<UploadFileEntity> docList;
    private String productName;
    private String company;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isProduct2() {
        return product2;
    }

    public void setProduct2(boolean product2) {
        this.product2 = product2;
    }

    public boolean isRegistrationRecord() {
        return registrationRecord;
    }

    public void setRegistrationRecord(boolean registrationRecord) {
        this.registrationRecord = registrationRecord;
    }

    public RegistrationRecordEntity getEntity() {
        return entity;
    }

    public void setEntity(RegistrationRecordEntity entity) {
        this.entity = entity;
    }

    public ArrayList<UploadFileEntity> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<UploadFileEntity> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<UploadFileEntity> getDocList() {
        return docList;
    }

    public void setDocList(ArrayList<UploadFileEntity> docList) {
        this.docList = docList;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
