/*
 * Holds one preliminary-underwriting registration record as a serializable bean. It keeps ids,
 * step and status codes, price strings, cancellation and service-evaluation fields, and uploaded
 * files. Getters and setters copy values with no checks, so the int codes keep whatever value they
 * are given. Two getters work out their results instead of returning a field: getInsTypeList
 * parses the stored insurance-type JSON on each call, and getRoleText turns the role code into its
 * Chinese label.
 */
package com.velvavex.agent.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegistrationRecordPreliminaryUnderwritingEntity implements Serializable {

    /**
     * Codes for cancelStatus, matching its field comment: 0 normal, 1 cancelled, 2 payment
     * cancelled. Nothing in this class compares against them, and setCancelStatus accepts any int.
     */
    public static final int CANCEL_STATUS_NORMAL = 0;
    public static final int CANCEL_STATUS_CANCELLATION = 1;
    public static final int CANCEL_STATUS_CANCEL_PAY = 2;

    /**
     * Codes for isSubmitData; an unset int field reads as 0, so a fresh instance reports
     * IS_SUBMIT_DATA_NO until set.
     */
    public static final int IS_SUBMIT_DATA_NO = 0;
    public static final int IS_SUBMIT_DATA_YES = 1;
    /**
     * 挂号ID
     */
    private String regId;
    /**
     * 当前步骤
     */
    private int currentStep;
    /**
     * Text kept next to currentStep; the two are set separately and nothing here keeps them
     * consistent.
     */
    private String currentStepCn;
    /**
     * 是否提交了投保资料
     */
    private int isSubmitData;
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String content;
    /**
     * 步骤时间
     */
    private String stepTime;
    /**
     * 总价
     */
    private String totalPrice;

    /**
     * 日期
     */
    private String regTime;
    /**
     * 状态
     */
    private int regProcessStatus;
    /**
     * 角色, 0=其他 1=本人 2=配偶 3=子女 4=父亲 5=母亲
     */
    private int role;
    /**
     * 类型
     */
    private String regType;
    /**
     * 优惠券价格
     */
    private String couponPrice;
    /**
     * 价格
     */
    private String price;
    /**
     * 结果
     */
    private String result;

    /**
     * Lists are stored and returned as the same objects the setters receive, so a caller that
     * changes a returned list changes this record; each stays null until set.
     */
    private List<String> healthNameList;
    private List<String> otherNameList;
    /**
     * 其他附加项说明
     */
    private String additionalDesc;
    /**
     * 上传的文件
     */
    private List<UploadFileEntity> imgUrlList1;
    /**
     * Cancellation time and remark are stored as plain strings, with no parsing or format check.
     */
    private String cancelTime;
    /**
     * 取消状态, 0=正常 1=已取消 2=取消支付
     */
    private int cancelStatus;
    private String cancelRemark;

    /**
     * serviceScore is a String and serviceTag a list of strings; neither is checked against a
     * range or a fixed tag set.
     */
    private String serviceScore;
    private List<String> serviceTag;
    private String moreServiceEval;
    /**
     * 是否可以修改健康信息
     */
    private int canHealthEdit;
    /**
     * 险种的json数据
     */
    private String insTypeJson;
    /**
     * 是否显示填写投保资料的选项, 0=不显示 1=显示
     */
    private int isShowFillLabel;

    public String getAdditionalDesc() {
        return additionalDesc;
    }

    public int getCanHealthEdit() {
        return canHealthEdit;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getContent() {
        return content;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public String getCurrentStepCn() {
        return currentStepCn;
    }

    public List<String> getHealthNameList() {
        return healthNameList;
    }

    public List<UploadFileEntity> getImgUrlList1() {
        return imgUrlList1;
    }

    public String getInsTypeJson() {
        return insTypeJson;
    }

    /**
     * Builds the insurance-type list from insTypeJson on every call; nothing is cached, so each
     * call returns a new list and editing it leaves insTypeJson unchanged.
     */
    public List<String> getInsTypeList() {
        // Starts as an empty list, so a null insTypeJson yields an empty list rather than null.
        List<String> list = new ArrayList<>();
        if(insTypeJson != null){
            // Parses into a raw List with a new Gson instance per call; for example, the text
            // ["a","b"] gives a two-element list. Text that is not valid JSON makes fromJson throw
            // JsonSyntaxException instead of falling back to the empty list.
            list = new Gson().fromJson(insTypeJson, List.class);
        }
        return list;
    }

    public int getIsShowFillLabel() {
        return isShowFillLabel;
    }

    public int getIsSubmitData() {
        return isSubmitData;
    }

    public String getMoreServiceEval() {
        return moreServiceEval;
    }

    public List<String> getOtherNameList() {
        return otherNameList;
    }

    public String getPrice() {
        return price;
    }

    public String getRegId() {
        return regId;
    }

    public int getRegProcessStatus() {
        return regProcessStatus;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getRegType() {
        return regType;
    }

    public String getResult() {
        return result;
    }

    public int getRole() {
        return role;
    }

    /**
     * Maps the role code to the Chinese label listed in the role field comment, e.g. role 3
     * returns 子女 and role 5 returns 母亲.
     */
    public String getRoleText() {
        String roleCn = "";
        // No default branch, so any code outside 0 to 5 leaves roleCn as it started; role 7, for
        // example, returns an empty string.
        switch (role){
            case 0:
                roleCn = "其他";
                break;
            case 1:
                roleCn = "本人";
                break;
            case 2:
                roleCn = "配偶";
                break;
            case 3:
                roleCn = "子女";
                break;
            case 4:
                roleCn = "父亲";
                break;
            case 5:
                roleCn = "母亲";
                break;
        }
        return roleCn;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public List<String> getServiceTag() {
        return serviceTag;
    }

    public String getStepTime() {
        return stepTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setAdditionalDesc(String additionalDesc) {
        this.additionalDesc = additionalDesc;
    }

    public void setCanHealthEdit(int canHealthEdit) {
        this.canHealthEdit = canHealthEdit;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setCurrentStepCn(String currentStepCn) {
        this.currentStepCn = currentStepCn;
    }

    public void setHealthNameList(List<String> healthNameList) {
        this.healthNameList = healthNameList;
    }

    public void setImgUrlList1(List<UploadFileEntity> imgUrlList1) {
        this.imgUrlList1 = imgUrlList1;
    }

    public void setInsTypeJson(String insTypeJson) {
        this.insTypeJson = insTypeJson;
    }

    public void setIsShowFillLabel(int isShowFillLabel) {
        this.isShowFillLabel = isShowFillLabel;
    }

    public void setIsSubmitData(int isSubmitData) {
        this.isSubmitData = isSubmitData;
    }

    public void setMoreServiceEval(String moreServiceEval) {
        this.moreServiceEval = moreServiceEval;
    }

    public void setOtherNameList(List<String> otherNameList) {
        this.otherNameList = otherNameList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setRegProcessStatus(int regProcessStatus) {
        this.regProcessStatus = regProcessStatus;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setServiceTag(List<String> serviceTag) {
        this.serviceTag = serviceTag;
    }

    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * As a non-static inner class, an ImageOrDocEntity can only be created through an enclosing
     * record and keeps a reference to it. It holds an id, a name and a url string.
     */
    public class ImageOrDocEntity implements Serializable{

        private String imgId;
        private String name;
        private String url;

        public String getImgId() {
            return imgId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
