package com.velvavex.agent.entity;

import java.util.List;
import java.io.Serializable;

/**
 * Detail of one policy (policy detail and surrender screens): the policy, its holder, the insured persons
 * with their beneficiaries, the paying account, check-up, renewal and underwriting parts.
 */
public class PolicyDetailArkEntity implements Serializable {
    private PolicyInfoResponseBean policyInfoResponse;
    private PolicyHolderResponseBean policyHolderResponse;
    private List<PolicyInsuredResponseListBean> policyInsuredResponseList;
    private PolicyBankResponseBean policyBankResponse;
    private PolicyUpgradeResponseBean policyUpgradeResponse;
    private RenewResponseBean renewResponse;
    private RenewalResponseBean renewalResponse;
    private UnderwritingResultResponseBean underwritingResultResponse;
    private Object manualUnderwritingResultResponse;
    private Object healthNotificationResponse;

    public PolicyInfoResponseBean getPolicyInfoResponse() {
        return policyInfoResponse;
    }

    public PolicyHolderResponseBean getPolicyHolderResponse() {
        return policyHolderResponse;
    }

    public List<PolicyInsuredResponseListBean> getPolicyInsuredResponseList() {
        return policyInsuredResponseList;
    }

    public PolicyBankResponseBean getPolicyBankResponse() {
        return policyBankResponse;
    }

    public PolicyUpgradeResponseBean getPolicyUpgradeResponse() {
        return policyUpgradeResponse;
    }

    public RenewResponseBean getRenewResponse() {
        return renewResponse;
    }

    public RenewalResponseBean getRenewalResponse() {
        return renewalResponse;
    }

    public UnderwritingResultResponseBean getUnderwritingResultResponse() {
        return underwritingResultResponse;
    }

    public Object getManualUnderwritingResultResponse() {
        return manualUnderwritingResultResponse;
    }

    public Object getHealthNotificationResponse() {
        return healthNotificationResponse;
    }

    /**
     * The policy itself: codes, product and insurer, status, amounts (in fen), terms, and the flags that
     * show or hide the detail screen's actions.
     */
    public static class PolicyInfoResponseBean implements Serializable {
        private String policyCode;
        private String policyNumber;
        private String orderCode;
        private String productName;
        private String companyCode;
        private String companyName;
        private String groupName;
        private String planName;
        private int status;
        private long amount;
        private Long fee;
        private int payType;
        private Integer paymentTermType;
        private Integer paymentTermNum;
        private String effectiveDate;
        private String expireDate;
        private Integer dutyFlag;
        private List<String> changedFields;
        private String epolicyUrl;
        private String hintMsg;
        private Boolean editable;
        private Boolean deletable;
        private Boolean claimable;
        private Boolean littleAssistant;
        private Boolean insnailPolicy;
        private boolean requireHolderCertImgs;
        private int isSurrender;
        private Integer isVisit;
        private Boolean apiVisit;
        private String visitDescription;
        private Integer renewFlag;
        private Integer renewStatus;
        private Integer isOrigin;
        private String renewUrl;
        private String renewalUrl;
        private String renewGoodsCode;
        private CategoryResponseBean categoryResponse;
        private ExtendButtonResponseBean extendButtonResponse;

        public String getPolicyCode() {
            return policyCode;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getPlanName() {
            return planName;
        }

        public int getStatus() {
            return status;
        }

        public long getAmount() {
            return amount;
        }

        public Long getFee() {
            return fee;
        }

        public int getPayType() {
            return payType;
        }

        public Integer getPaymentTermType() {
            return paymentTermType;
        }

        public Integer getPaymentTermNum() {
            return paymentTermNum;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public Integer getDutyFlag() {
            return dutyFlag;
        }

        public List<String> getChangedFields() {
            return changedFields;
        }

        public String getEpolicyUrl() {
            return epolicyUrl;
        }

        public String getHintMsg() {
            return hintMsg;
        }

        public Boolean getEditable() {
            return editable;
        }

        public Boolean getDeletable() {
            return deletable;
        }

        public Boolean getClaimable() {
            return claimable;
        }

        public Boolean getLittleAssistant() {
            return littleAssistant;
        }

        public Boolean getInsnailPolicy() {
            return insnailPolicy;
        }

        public boolean getRequireHolderCertImgs() {
            return requireHolderCertImgs;
        }

        public int getIsSurrender() {
            return isSurrender;
        }

        public Integer getIsVisit() {
            return isVisit;
        }

        public Boolean getApiVisit() {
            return apiVisit;
        }

        public String getVisitDescription() {
            return visitDescription;
        }

        public Integer getRenewFlag() {
            return renewFlag;
        }

        public Integer getRenewStatus() {
            return renewStatus;
        }

        public Integer getIsOrigin() {
            return isOrigin;
        }

        public String getRenewUrl() {
            return renewUrl;
        }

        public String getRenewalUrl() {
            return renewalUrl;
        }

        public String getRenewGoodsCode() {
            return renewGoodsCode;
        }

        public CategoryResponseBean getCategoryResponse() {
            return categoryResponse;
        }

        public ExtendButtonResponseBean getExtendButtonResponse() {
            return extendButtonResponse;
        }

    }

    /**
     * The product category; firstCategoryCode "1" to "4" picks the screen's colour theme.
     */
    public static class CategoryResponseBean implements Serializable {
        private String firstCategoryCode;
        private String firstCategoryName;
        private String goodsCode;

        public String getFirstCategoryCode() {
            return firstCategoryCode;
        }

        public String getFirstCategoryName() {
            return firstCategoryName;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

    }

    /**
     * Extra service buttons.
     */
    public static class ExtendButtonResponseBean implements Serializable {
        private String tianYouServicePageUrl;

        public String getTianYouServicePageUrl() {
            return tianYouServicePageUrl;
        }

    }

    /**
     * The policy holder. changedFields names the fields changed by the last correction.
     */
    public static class PolicyHolderResponseBean implements Serializable {
        private String name;
        private String englishName;
        private String certTypeName;
        private String certNum;
        private Integer certEffectiveType;
        private String certEffectiveStartTime;
        private String certEffectiveEndTime;
        private String sex;
        private String birthday;
        private String phone;
        private String email;
        private String provinceName;
        private String cityName;
        private String regionName;
        private String address;
        private String postCode;
        private String jobName;
        private Integer height;
        private Integer weight;
        private Integer healthInsuranceFlag;
        private Integer faxIdentity;
        private List<String> changedFields;
        private Integer income;
        private String marryFlag;

        public String getName() {
            return name;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getCertTypeName() {
            return certTypeName;
        }

        public String getCertNum() {
            return certNum;
        }

        public Integer getCertEffectiveType() {
            return certEffectiveType;
        }

        public String getCertEffectiveStartTime() {
            return certEffectiveStartTime;
        }

        public String getCertEffectiveEndTime() {
            return certEffectiveEndTime;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getAddress() {
            return address;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getJobName() {
            return jobName;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getWeight() {
            return weight;
        }

        public Integer getHealthInsuranceFlag() {
            return healthInsuranceFlag;
        }

        public Integer getFaxIdentity() {
            return faxIdentity;
        }

        public List<String> getChangedFields() {
            return changedFields;
        }

        public Integer getIncome() {
            return income;
        }

        public String getMarryFlag() {
            return marryFlag;
        }

    }

    /**
     * One insured person, with the beneficiaries named for them. openClose and openCloseShouYiRen are
     * the screen's expand state for the card and its beneficiary list; they start true.
     */
    public static class PolicyInsuredResponseListBean implements Serializable {
        private String name;
        private String englishName;
        private String certTypeName;
        private String certNum;
        private Integer certEffectiveType;
        private String certEffectiveStartTime;
        private String certEffectiveEndTime;
        private String sex;
        private String birthday;
        private String phone;
        private String email;
        private String provinceName;
        private String cityName;
        private String regionName;
        private String address;
        private String postCode;
        private String jobName;
        private Integer height;
        private Integer weight;
        private Integer healthInsuranceFlag;
        private Integer faxIdentity;
        private List<String> changedFields;
        private int income;
        private Integer marryFlag;
        private int relType;
        private int benefitType;
        private List<PolicyBenefitResponseBean> policyBenefitResponseList;
        private Boolean openClose = Boolean.TRUE;
        private Boolean openCloseShouYiRen = Boolean.TRUE;

        public String getName() {
            return name;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getCertTypeName() {
            return certTypeName;
        }

        public String getCertNum() {
            return certNum;
        }

        public Integer getCertEffectiveType() {
            return certEffectiveType;
        }

        public String getCertEffectiveStartTime() {
            return certEffectiveStartTime;
        }

        public String getCertEffectiveEndTime() {
            return certEffectiveEndTime;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getAddress() {
            return address;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getJobName() {
            return jobName;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getWeight() {
            return weight;
        }

        public Integer getHealthInsuranceFlag() {
            return healthInsuranceFlag;
        }

        public Integer getFaxIdentity() {
            return faxIdentity;
        }

        public List<String> getChangedFields() {
            return changedFields;
        }

        public int getIncome() {
            return income;
        }

        public Integer getMarryFlag() {
            return marryFlag;
        }

        public int getRelType() {
            return relType;
        }

        public int getBenefitType() {
            return benefitType;
        }

        public List<PolicyBenefitResponseBean> getPolicyBenefitResponseList() {
            return policyBenefitResponseList;
        }

        public Boolean getOpenClose() {
            return openClose;
        }

        public void setOpenClose(Boolean openClose) {
            this.openClose = openClose;
        }

        public Boolean getOpenCloseShouYiRen() {
            return openCloseShouYiRen;
        }

        public void setOpenCloseShouYiRen(Boolean openCloseShouYiRen) {
            this.openCloseShouYiRen = openCloseShouYiRen;
        }

    }

    /**
     * One beneficiary: priority is the order (1 = first), ratio the share in percent.
     */
    public static class PolicyBenefitResponseBean implements Serializable {
        private String name;
        private String englishName;
        private String certTypeName;
        private String certNum;
        private Integer certEffectiveType;
        private String certEffectiveStartTime;
        private String certEffectiveEndTime;
        private String sex;
        private String faxIdentity;
        private int priority;
        private Integer ratio;
        private int relType;
        private List<String> changedFields;

        public String getName() {
            return name;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getCertTypeName() {
            return certTypeName;
        }

        public String getCertNum() {
            return certNum;
        }

        public Integer getCertEffectiveType() {
            return certEffectiveType;
        }

        public String getCertEffectiveStartTime() {
            return certEffectiveStartTime;
        }

        public String getCertEffectiveEndTime() {
            return certEffectiveEndTime;
        }

        public String getSex() {
            return sex;
        }

        public String getFaxIdentity() {
            return faxIdentity;
        }

        public int getPriority() {
            return priority;
        }

        public Integer getRatio() {
            return ratio;
        }

        public int getRelType() {
            return relType;
        }

        public List<String> getChangedFields() {
            return changedFields;
        }

    }

    /**
     * The account the premium is paid from.
     */
    public static class PolicyBankResponseBean implements Serializable {
        private String bankName;
        private String bankProvinceName;
        private String subBranch;
        private String cardNumber;

        public String getBankName() {
            return bankName;
        }

        public String getBankProvinceName() {
            return bankProvinceName;
        }

        public String getSubBranch() {
            return subBranch;
        }

        public String getCardNumber() {
            return cardNumber;
        }

    }

    /**
     * Physical check-up: whether a report can be read, booked or upgraded.
     */
    public static class PolicyUpgradeResponseBean implements Serializable {
        private Boolean readable;
        private Boolean reservable;
        private Boolean upgradable;
        private String assessResultName;
        private String scheduleUrl;

        public Boolean isReadable() {
            return readable;
        }

        public Boolean isReservable() {
            return reservable;
        }

        public Boolean isUpgradable() {
            return upgradable;
        }

        public String getAssessResultName() {
            return assessResultName;
        }

        public String getScheduleUrl() {
            return scheduleUrl;
        }

    }

    /**
     * The policy this one was renewed into.
     */
    public static class RenewResponseBean implements Serializable {
        private String policyCode;
        private String productName;

        public String getPolicyCode() {
            return policyCode;
        }

        public String getProductName() {
            return productName;
        }

    }

    /**
     * The renewal banner: shown when showFlag is true; renewalButton adds the urge button.
     */
    public static class RenewalResponseBean implements Serializable {
        private Boolean showFlag;
        private String showContent;
        private boolean renewalButton;
        private Integer policyYear;

        public Boolean isShowFlag() {
            return showFlag;
        }

        public String getShowContent() {
            return showContent;
        }

        public boolean isRenewalButton() {
            return renewalButton;
        }

        public Integer getPolicyYear() {
            return policyYear;
        }

    }

    /**
     * Automatic underwriting: the questions answered.
     */
    public static class UnderwritingResultResponseBean implements Serializable {
        private List<Object> orderQuestionList;

        public List<Object> getOrderQuestionList() {
            return orderQuestionList;
        }

    }
}

