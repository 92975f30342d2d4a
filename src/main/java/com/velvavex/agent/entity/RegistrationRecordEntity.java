package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegistrationRecordEntity implements Serializable {

    private String additionalDesc;
    private String analysis;
    private int cancelStatus;
    private String cancelTime;
    private String cnName;
    private String cnStatus;
    private String companyName1;
    private String companyName2;
    private String couponPrice;
    private String createTime;
    private String effectiveDate;
    private List<RegistrationRecordEntity.ImageOrDocEntity> fileUrlList1;
    private List<RegistrationRecordEntity.ImageOrDocEntity> fileUrlList2;
    private String healthInfoStatusJson;
    private List<String> healthNameList;
    private String id;
    private ArrayList<UploadFileEntity> imageDataList;
    private List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList1;
    private List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList2;
    private String insType;
    private String insTypeJson;
    private List<RegistrationRecordEntity.InsType> insTypeList;
    private String levelrank;
    private String otherDiseases;
    private String patientName;
    private String preCheckResult;
    private String price;
    private int processStatus;
    private String productName1;
    private String productName2;
    private String recommend;
    private int regProcessStatus;
    private String regProcessStatusCn;
    private String result1;
    private String result2;
    private Integer role;
    private String roleText;
    private List<HealthInfoChildQuestionEntity> selectedDiseaseList;
    private int status;
    private String totalPrice;
    private Integer type;
    private String typeCn;

    public String getAdditionalDesc() {
        return additionalDesc;
    }

    public String getAnalysis() {
        return analysis;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCnStatus() {
        return cnStatus;
    }

    public String getCompanyName1() {
        return companyName1;
    }

    public String getCompanyName2() {
        return companyName2;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public List<RegistrationRecordEntity.ImageOrDocEntity> getFileUrlList1() {
        return fileUrlList1;
    }

    public List<RegistrationRecordEntity.ImageOrDocEntity> getFileUrlList2() {
        return fileUrlList2;
    }

    public String getHealthInfoStatusJson() {
        return healthInfoStatusJson;
    }

    public List<String> getHealthNameList() {
        return healthNameList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<UploadFileEntity> getImageDataList() {
        return imageDataList;
    }

    public List<RegistrationRecordEntity.ImageOrDocEntity> getImgUrlList1() {
        return imgUrlList1;
    }

    public List<RegistrationRecordEntity.ImageOrDocEntity> getImgUrlList2() {
        return imgUrlList2;
    }

    public String getInsType() {
        return insType;
    }

    public String getInsTypeJson() {
        return insTypeJson;
    }

    public List<RegistrationRecordEntity.InsType> getInsTypeList() {
        return insTypeList;
    }

    public String getLevelrank() {
        return levelrank;
    }

    public void setLevelrank(String levelrank) {
        this.levelrank = levelrank;
    }

    public String getOtherDiseases() {
        return otherDiseases;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPreCheckResult() {
        return preCheckResult;
    }

    public String getPrice() {
        return price;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public String getProductName1() {
        return productName1;
    }

    public String getProductName2() {
        return productName2;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getRegProcessStatus() {
        return regProcessStatus;
    }

    public String getRegProcessStatusCn() {
        return regProcessStatusCn;
    }

    public String getResult1() {
        return result1;
    }

    public String getResult2() {
        return result2;
    }

    public Integer getRole() {
        return role;
    }

    public String getRoleText() {
        return roleText;
    }

    public List<HealthInfoChildQuestionEntity> getSelectedDiseaseList() {
        return selectedDiseaseList;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeCn() {
        return typeCn;
    }

    /** The screens that build a record to open set its level so; the record detail reads it as levelrank. */
    public void setLevel(String level) {
        this.levelrank = level;
    }

    public static class ImageOrDocEntity implements Serializable {
        private String fileId1;
        private String fileId2;
        private String imgId1;
        private String imgId2;
        private String name;
        private String url;

        public String getFileId1() {
            return fileId1;
        }

        public String getFileId2() {
            return fileId2;
        }

        public String getImgId1() {
            return imgId1;
        }

        public String getImgId2() {
            return imgId2;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class InsType implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
