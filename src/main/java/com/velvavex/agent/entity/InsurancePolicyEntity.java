/*
 * Models one insurance policy record: company and policy numbers, holder, insured person, premium,
 * main cover terms, attached riders and a status code. Three groups of int constants name the
 * status codes. The general and picture codes both run from 1 to 7 and share the same meanings,
 * while the words codes reuse 5, 6 and 7. getStatusStr turns a code into its display text. The
 * other members are plain getters and setters over single fields.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保单
 */
public class InsurancePolicyEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized policy objects readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3807653735328076783L;

    /** 保单状态，成功上传*/
    public static final int POLICY_STATUS_UPLOAD_SUCCESS = 1;

    /** 保单状态，已取消识别*/
    public static final int POLICY_STATUS_CANCELED = 2;

    /** 保单状态，人工识别中*/
    public static final int POLICY_STATUS_MANUAL_RECOGNITION = 3;

    /** 保单状态，识别失败*/
    public static final int POLICY_STATUS_RECOGNITION_FAILED = 4;

    /** 保单状态，待生效*/
    public static final int POLICY_STATUS_READY = 5;

    /** 保单状态，保障中*/
    public static final int POLICY_STATUS_ACTIVATED = 6;

    /** 保单状态，保单终止*/
    public static final int POLICY_STATUS_FINISHED =7;


    /** 图片保单状态，成功上传*/
    public static final int PICTURE_POLICY_STATUS_UPLOAD_SUCCESS = 1;

    /** 图片保单状态，已取消识别*/
    public static final int PICTURE_POLICY_STATUS_CANCELED_RECOGNITION = 2;

    /** 图片保单状态，人工识别中*/
    public static final int PICTURE_POLICY_STATUS_MANUAL_RECOGNITION = 3;

    /** 图片保单状态，识别失败*/
    public static final int PICTURE_POLICY_STATUS_RECOGNITION_FAILED = 4;

    /** 图片保单状态，待生效*/
    public static final int PICTURE_POLICY_STATUS_READY = 5;

    /** 图片保单状态，保障中*/
    public static final int PICTURE_POLICY_STATUS_ACTIVATED = 6;

    /** 图片保单状态，保单终止*/
    public static final int PICTURE_POLICY_STATUS_FINISHED = 7;

    /** 文字保单状态，待生效*/
    public static final int WORDS_POLICY_STATUS_READY = 5;

    /** 文字保单状态，保障中*/
    public static final int WORDS_POLICY_STATUS_ACTIVATED = 6;

    /** 文字保单状态，保单到期*/
    public static final int WORDS_POLICY_STATUS_FINISHED = 7;


    /** 公司公号*/
    private String companyNO;

    /** 保险公司名称*/
    private String companyName;

    /** 批单图片列表  全称为 insuranceImgUrlList*/
    private String imageUrl;

    /** 险种详情*/
    private String insuranceDetail;

    /** 保单号*/
    private String insuranceNO;

    /** 险种名称*/
    private String insuranceName;

    /** 保单id*/
    private String insuranceUid;

    /** 被保人*/
    private String insured;

    /** 客户手机号码*/
    private String phoneNO;

    /** 保费*/
    private String totalPremium;

    /** 投保人*/
    private String policyHolder;

    /** 主险期限*/
    private String primaryPeriod;

    /** 主险保额*/
    private String primarySumAssured;

    /**
     * An undocumented text field, passed through unchanged by its getter and setter.
     */
    private String result;

    /** 附加险*/
    private List<SecondaryInsuranceEntity> secondaryInsuranceList;

    /** 保单状态*/
    private int status;

    /**
     * An int that starts at 0, and 0 matches none of the status constants.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Maps the code it is passed, not the status field, to display text. Codes 1 to 7 return the
     * same wording as the POLICY_STATUS_* comments, and any other code returns an empty string.
     * For example, getStatusStr(getStatus()) with status 6 returns "保障中", while 0 or 8 returns "".
     * Callers must pass the field themselves to get the current state.
     */
    public String getStatusStr(int status) {
        String statusStr = "";
        switch (status){
            case 1:statusStr = "成功上传";
                break;
            case 2:statusStr = "已取消识别";
                break;
            case 3:statusStr = "人工识别中";
                break;
            case 4:statusStr = "识别失败";
                break;
            case 5:statusStr = "待生效";
                break;
            case 6:statusStr = "保障中";
                break;
            case 7:statusStr = "保单终止";
                break;
        }
        return statusStr;
    }

    public String getCompanyNO() {
        return companyNO;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The field comment calls this an image list, but it is held as one String and nothing here
     * splits it.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getInsuranceDetail() {
        return insuranceDetail;
    }

    public String getInsuranceNO() {
        return insuranceNO;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getInsuranceUid() {
        return insuranceUid;
    }

    public String getInsured() {
        return insured;
    }

    public String getPhoneNO() {
        return phoneNO;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public String getPrimaryPeriod() {
        return primaryPeriod;
    }

    public String getPrimarySumAssured() {
        return primarySumAssured;
    }

    public String getResult() {
        return result;
    }

    /**
     * Null until set; callers need a null check before they iterate the riders.
     */
    public List<SecondaryInsuranceEntity> getSecondaryInsuranceList() {
        return secondaryInsuranceList;
    }

    /**
     * The premium and the sum assured are Strings, so this class does no arithmetic or format
     * checks on money values.
     */
    public String getTotalPremium() {
        return totalPremium;
    }

    public void setCompanyNO(String companyNO) {
        this.companyNO = companyNO;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInsuranceDetail(String insuranceDetail) {
        this.insuranceDetail = insuranceDetail;
    }

    public void setInsuranceNO(String insuranceNO) {
        this.insuranceNO = insuranceNO;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsuranceUid(String insuranceUid) {
        this.insuranceUid = insuranceUid;
    }

    public void setInsured(String insured) {
        this.insured = insured;
    }

    public void setPhoneNO(String phoneNO) {
        this.phoneNO = phoneNO;
    }

    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    public void setPrimaryPeriod(String primaryPeriod) {
        this.primaryPeriod = primaryPeriod;
    }

    public void setPrimarySumAssured(String primarySumAssured) {
        this.primarySumAssured = primarySumAssured;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSecondaryInsuranceList(List<SecondaryInsuranceEntity> secondaryInsuranceList) {
        this.secondaryInsuranceList = secondaryInsuranceList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }


}
