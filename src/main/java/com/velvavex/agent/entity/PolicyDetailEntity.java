/*
 * Holds the details of one policy as a plain data object with three parts: a top-level record of
 * order, payment, coverage, renewal and link fields, an InsureInfoBean that groups a HolderBean,
 * InsuredsBean entries and BeneficiaryEntity1 entries, and a list of InsurancesBean items. Each
 * member is a private field behind a plain getter and setter. The only computed value is
 * InsuredsBean.getGenderStr. No method checks, converts or cross-links values, so whatever fills
 * the object decides formats and must keep repeated fields such as policyId in agreement. No call
 * order is needed, and any field never set reads as null, 0, 0.0 or false.
 */
package com.velvavex.agent.entity;

import java.util.List;

/**
 * Fields sit next to their accessors rather than in one block. This causes no problem in Java,
 * because no field initializer reads another field, so moving declarations around does not change
 * behaviour.
 */
public class PolicyDetailEntity {
    /**
     * The field is upper-case and is paired with getNAME/setNAME. Under JavaBeans naming, a
     * property whose first two letters are capitals keeps its case, so reflection-based binders
     * see it as NAME, not name. It is separate from the lower-case name fields of the nested
     * holder, insured and insurance classes.
     */
    private String NAME;
    /**
     * The same id also appears in HolderBean, InsuredsBean and InsurancesBean. Nothing in this
     * class copies it between them, so each copy holds only what was set on it directly.
     */
    private String policyId;
    private String userId;
    private String buyQues;
    private String buyAnswer;
    /**
     * This is a primitive boolean, so an entity that never had it set reads false. Its accessors
     * are isIsNew and setIsNew rather than isNew and setNew.
     */
    private boolean isNew;
    /**
     * This value is not summed from the amount of each insurances item. It holds only what
     * setAmount stored, or 0.0 until then.
     */
    private double amount; //合计保额
    /**
     * This is a String, while isRenewalOrNot on the next line is an int. The two are never
     * compared with or derived from each other here.
     */
    private String autoRenewal; //续保
    private int isRenewalOrNot; //是否支持续保

    /**
     * The getter returns 0 until the setter is called, since the field is a primitive int. Each
     * InsurancesBean item keeps its own expireDateType that this value does not follow.
     */
    public int getExpireDateType() {
        return expireDateType;
    }

    public void setExpireDateType(int expireDateType) {
        this.expireDateType = expireDateType;
    }

    private int expireDateType;

    /**
     * The getter returns null until set. No code here formats or validates the serial number.
     */
    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    private String serialNo;


    /**
     * The getter returns whatever text was stored, or null until set. This class attaches no
     * meaning to it.
     */
    public String getClaimMsg() {
        return claimMsg;
    }

    public void setClaimMsg(String claimMsg) {
        this.claimMsg = claimMsg;
    }

    private String claimMsg;


    /**
     * The getter returns 0 when the value was never set. The setter accepts any int without a
     * range check, so callers that treat this value as yes/no must decide how values other than 0
     * and 1 behave.
     */
    public int getHasAnalysisReport() {
        return hasAnalysisReport;
    }

    public void setHasAnalysisReport(int hasAnalysisReport) {
        this.hasAnalysisReport = hasAnalysisReport;
    }

    /**
     * As with hasAnalysisReport, a never-set value reads 0, and the setter stores any int
     * unchanged.
     */
    public int getHasPolicyService() {
        return hasPolicyService;
    }

    public void setHasPolicyService(int hasPolicyService) {
        this.hasPolicyService = hasPolicyService;
    }

    private int hasAnalysisReport;
    private int hasPolicyService;  //是否新签投保单，控制是否显示服务开通
    /**
     * This is a String kept beside expireDate and expireDateType. No code here derives one of the
     * three from another, so they can disagree if only some are set.
     */
    public String getExpireDateAge() {
        return expireDateAge;
    }

    public void setExpireDateAge(String expireDateAge) {
        this.expireDateAge = expireDateAge;
    }

    private String expireDateAge;


    /**
     * The getter returns the stored String or null. It has no link to any other field here.
     */
    public String getSnailPolicy() {
        return snailPolicy;
    }

    public void setSnailPolicy(String snailPolicy) {
        this.snailPolicy = snailPolicy;
    }

    private String snailPolicy;


    /**
     * The getter returns 0 when the value was never set, because the field is a primitive int. The
     * setter stores any int without checking it.
     */
    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    private int ticketStatus;

    /**
     * The return type is Integer and the field is null until setRecType is called. Assigning the
     * result to an int before then throws NullPointerException on unboxing.
     */
    public Integer getRecType() {
        return recType;
    }

    /**
     * The setter takes a primitive int, so after any call the field is non-null. Through this
     * setter the field cannot be put back to null.
     */
    public void setRecType(int recType) {
        this.recType = recType;
    }

    /**
     * The boxed type is what lets a never-set value (null) be told apart from an explicit 0.
     */
    private Integer recType; //是否为荐保，1:荐保


    /**
     * The getter returns the stored id or null. It is not checked against majorProductId or any
     * item in insurances.
     */
    public String getInsProductId() {
        return insProductId;
    }

    public void setInsProductId(String insProductId) {
        this.insProductId = insProductId;
    }

    private String insProductId;


    /**
     * This link and renewalUrl are stored separately. Nothing here picks one over the other or
     * fills one from the other.
     */
    public String getXbUrl() {
        return xbUrl;
    }

    public void setXbUrl(String xbUrl) {
        this.xbUrl = xbUrl;
    }

    public String getXbState() {
        return xbState;
    }

    public void setXbState(String xbState) {
        this.xbState = xbState;
    }

    private String xbState;  //续保状态
    private String xbUrl;     //续保链接

    /**
     * This is a general link field with no tie to productUrl, evaluateUrl, imgUrl or the other URL
     * fields.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;


    /**
     * This follows the same boxed-getter, primitive-setter pattern as recType. The getter returns
     * null until set, and the field cannot return to null through setSharePolictType.
     */
    public Integer getSharePolictType() {
        return sharePolictType;
    }

    public void setSharePolictType(int sharePolictType) {
        this.sharePolictType = sharePolictType;
    }

    /**
     * Boxed so that a never-set value reads null rather than 0. This value and sharePolict are
     * independent fields.
     */
    private Integer sharePolictType;


    /**
     * The getter returns null until set. The value is kept apart from xbUrl, so callers choose
     * which link to use.
     */
    public String getRenewalUrl() {
        return renewalUrl;
    }

    public void setRenewalUrl(String renewalUrl) {
        this.renewalUrl = renewalUrl;
    }

    private String renewalUrl;  // 三方续保链接

    /**
     * The getter returns the stored link or null. This class builds and checks nothing.
     */
    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    private String evaluateUrl;

    /**
     * This is kept beside policyId with no link between the two here. Setting one never changes
     * the other.
     */
    public String getRenPolicyId() {
        return renPolicyId;
    }

    public void setRenPolicyId(String renPolicyId) {
        this.renPolicyId = renPolicyId;
    }

    private String renPolicyId;


    /**
     * This is independent of diagnosisImgUrl and the other URL fields. The getter returns null
     * until set.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String imgUrl;

    /**
     * The getter returns 0 when the value was never set, which callers cannot tell apart from an
     * explicit 0.
     */
    public int getIsRenewalOrNot() {
        return isRenewalOrNot;
    }

    public void setIsRenewalOrNot(int isRenewalOrNot) {
        this.isRenewalOrNot = isRenewalOrNot;
    }

    /**
     * The getter returns the stored link or null. It is not derived from insProductId or
     * majorProductId.
     */
    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    private String productUrl;

    /**
     * This is stored as a String, so leading zeros or letters in the number are kept as given.
     */
    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    private String contractNumber;

    /**
     * Both company fields are plain Strings with no format check. companyName is a separate field
     * further down.
     */
    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    private String companyNumber;

    private String companyPhone;

    /**
     * This is a String that works alongside sharePolictType, but neither field is set from the
     * other.
     */
    public String getSharePolict() {
        return sharePolict;
    }

    public void setSharePolict(String sharePolict) {
        this.sharePolict = sharePolict;
    }

    private String sharePolict;
    /**
     * The getter returns the stored text or null. Its values are not compared with isRenewalOrNot
     * anywhere in this class.
     */
    public String getAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(String autoRenewal) {
        this.autoRenewal = autoRenewal;
    }


    /**
     * buyAnswer and buyQues are separate Strings. Nothing here pairs each answer with its question
     * or checks their counts.
     */
    public String getBuyAnswer() {
        return buyAnswer;
    }

    public void setBuyAnswer(String buyAnswer) {
        this.buyAnswer = buyAnswer;
    }

    public String getBuyQues() {
        return buyQues;
    }

    public void setBuyQues(String buyQues) {
        this.buyQues = buyQues;
    }

    /**
     * The getter is named with the is prefix on the field isNew. By JavaBeans rules, this accessor
     * pair exposes a boolean property called isNew.
     */
    public boolean isIsNew() {
        return isNew;
    }

    /**
     * The parameter is named anew, so the assignment needs no this qualifier because nothing
     * shadows the field.
     */
    public void setIsNew(boolean anew) {
        isNew = anew;
    }


    /**
     * This is null until setInsureInfo is called. The holder, insureds and beneficiaries are
     * reachable only through a non-null InsureInfoBean, so callers must check it first.
     */
    private InsureInfoBean insureInfo;


    /**
     * statusCn is stored separately and is not derived from status here. The two can disagree if
     * only one of them is set.
     */
    private int status;  //	状态
    private String orderTime;  //	下单时间
    /**
     * Dates and times in this class are Strings with no parsing. Their format is whatever the
     * filler of the object supplies.
     */
    private String effectiveDate;  //	保险开始时间
    private String expireDate;  //期满日
    /**
     * This is an int code with no matching text field at this level. Each InsurancesBean item has
     * both paymentMode and payModeStr.
     */
    private int paymentMode;   //交费方式
    private String companyName;  //公司名称
    private String remark;
    private String majorProductId;   //主险id
    private String majorProductName; //主险
    private String statusCn;  //状态描述内容，中文
    private int compensationType;
    /**
     * The value is stored as a String, so the codes in the comment must be compared as text, for
     * example "1".equals(isSelf), not as numbers. A null value matches neither code.
     */
    private String isSelf;    //0自己1他人
    private int productType;
    /**
     * This holds only what the setter stored. It is not computed from the payAmount of the
     * insurances items, so, for example, two items of 100.0 each leave it at 0.0 unless it is set.
     */
    private double summationPremium;


    //险种列表
    private List<InsurancesBean> insurances;

    /**
     * The getter returns the top-level policyId only. The copies inside the nested beans may
     * differ.
     */
    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This is the getter for the upper-case NAME field. Renaming the field or its accessors
     * changes the property name seen by any tool that binds by name.
     */
    public String getNAME() {
        return NAME;
    }

    /**
     * The parameter is the lower-case name, so it assigns to NAME without this.
     */
    public void setNAME(String name) {
        NAME = name;
    }

    /**
     * planType and crncy are plain Strings, stored without checks. Each InsurancesBean item also
     * has its own crncy.
     */
    private String planType;
    private String crncy;


    /**
     * This String sits beside the int paymentTerm. The setter stores it without linking the two.
     */
    public String getPaymentTermAge() {
        return paymentTermAge;
    }

    public void setPaymentTermAge(String paymentTermAge) {
        this.paymentTermAge = paymentTermAge;
    }

    private String paymentTermAge;


    /**
     * This is 0 when never set. Each InsurancesBean item also has a count that is not summed into
     * this one.
     */
    private int count;  //产品的份数
    private double payAmount;
    /**
     * The setter accepts any int, including negatives, with no check against the codes in the
     * comment. For example, 20 is stored and returned as 20.
     */
    private int paymentTerm; //缴费年期 0:一次交清 1:趸交  大于1则是缴费年期


    private String payWay; //支付方式
    private String policyNumber; //保险单号

    /**
     * The getter returns 0 when the value was never set. The setter stores any int unchanged.
     */
    public int getCompensationType() {
        return compensationType;
    }

    public void setCompensationType(int compensationType) {
        this.compensationType = compensationType;
    }

    /**
     * policyNumber is distinct from policyId, and nothing here maps one to the other.
     */
    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    /**
     * This is a String, kept separate from the int paymentMode.
     */
    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * The getter returns 0 when the value was never set. This class attaches no behaviour to any
     * particular value.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    private int showType;

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getCrncy() {
        return crncy;
    }

    public void setCrncy(String crncy) {
        this.crncy = crncy;
    }

    /**
     * This is a double, stored and returned exactly as set. No rounding or currency handling
     * happens here.
     */
    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getPaymentTerm() {
        return paymentTerm;
    }

    public void setPaymentTerm(int paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The getter returns only the value given to setAmount, independent of the per-item amounts.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }


    /**
     * The getter returns the stored id or null. It is not matched against the isMajor items in
     * insurances.
     */
    public String getMajorProductId() {
        return majorProductId;
    }

    public void setMajorProductId(String majorProductId) {
        this.majorProductId = majorProductId;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The getter returns the text stored by setStatusCn. It does not change when setStatus is
     * called.
     */
    public String getStatusCn() {
        return statusCn;
    }

    public void setStatusCn(String statusCn) {
        this.statusCn = statusCn;
    }

    public String getMajorProductName() {
        return majorProductName;
    }

    public void setMajorProductName(String majorProductName) {
        this.majorProductName = majorProductName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }


    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * The getter returns the same InsureInfoBean object that was set, not a copy, so changes made
     * through it are seen by this entity.
     */
    public InsureInfoBean getInsureInfo() {
        return insureInfo;
    }

    /**
     * The setter keeps a reference to the caller's object. Passing null clears all holder and
     * insured data reachable from this entity.
     */
    public void setInsureInfo(InsureInfoBean insureInfo) {
        this.insureInfo = insureInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * companyName is independent of companyNumber and companyPhone, and no lookup happens here.
     */
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * The getter returns 0.0 until set, even when insurances holds items with non-zero payAmount.
     */
    public double getSummationPremium() {
        return summationPremium;
    }

    public void setSummationPremium(double summationPremium) {
        this.summationPremium = summationPremium;
    }

    /**
     * The getter returns the same list object given to setInsurances, or null if it was never set.
     * Changes made through the returned list are seen by this entity.
     */
    public List<InsurancesBean> getInsurances() {
        return insurances;
    }

    /**
     * The setter keeps the caller's list itself rather than a copy. Later edits to that list show
     * up here.
     */
    public void setInsurances(List<InsurancesBean> insurances) {
        this.insurances = insurances;
    }


    /**
     * The getter returns null until set. This field is paired in naming with diagnosisConent, but
     * the two are set independently.
     */
    public String getDiagnosisImgUrl() {
        return diagnosisImgUrl;
    }

    public void setDiagnosisImgUrl(String diagnosisImgUrl) {
        this.diagnosisImgUrl = diagnosisImgUrl;
    }

    private String diagnosisImgUrl;

    /**
     * The field is typed as Object, so callers must check its runtime type before casting. The
     * getter returns exactly what was stored.
     */
    public Object getDiagnosisConent() {
        return diagnosisConent;
    }

    public void setDiagnosisConent(Object diagnosisConent) {
        this.diagnosisConent = diagnosisConent;
    }

    private Object diagnosisConent;


    /**
     * The class groups one HolderBean, a list of InsuredsBean, a list of BeneficiaryEntity1 and
     * insuredsType. No method checks that the holder or lists are non-null or non-empty.
     */
    public static class InsureInfoBean {

        private HolderBean holder;

        /**
         * This is an Integer with an Integer setter, so, unlike recType, it can be set back to
         * null. Unboxing a null value throws NullPointerException.
         */
        private Integer insuredsType;
        private List<BeneficiaryEntity1> beneficiaries;

        private List<InsuredsBean> insureds;

        /**
         * The getter returns null if no holder was set. Callers reading holder fields must check
         * it first.
         */
        public HolderBean getHolder() {
            return holder;
        }

        public void setHolder(HolderBean holder) {
            this.holder = holder;
        }

        /**
         * The getter returns the stored list reference or null. An empty list and a null list are
         * both possible and are not told apart here.
         */
        public List<InsuredsBean> getInsureds() {
            return insureds;
        }

        public void setInsureds(List<InsuredsBean> insureds) {
            this.insureds = insureds;
        }

        public Integer getInsuredsType() {
            return insuredsType;
        }

        public void setInsuredsType(Integer insuredsType) {
            this.insuredsType = insuredsType;
        }

        /**
         * The getter returns the caller's list as stored. It is not copied or checked.
         */
        public List<BeneficiaryEntity1> getBeneficiaries() {
            return beneficiaries;
        }

        public void setBeneficiaries(List<BeneficiaryEntity1> beneficiaries) {
            this.beneficiaries = beneficiaries;
        }

        /**
         * This holds one holder's details. Unlike InsuredsBean, it has bankCode, healthAnswerId,
         * payType and the renewal and withhold account fields, but no getGenderStr.
         */
        public static class HolderBean {

            private String address;
            private String areaCode;
            private String bankCode;
            private String birthDay;
            private String cardExpDate;
            private int cardType;
            private String createBy;
            private String createTime;
            private String duties;
            /**
             * education, email and idUrl1/idUrl2 are Strings here but Object in InsuredsBean, so
             * copying values between the two classes needs a cast or conversion.
             */
            private String education;
            private String email;
            private int gender;
            private String healthAnswerId;
            /**
             * height, weight, marital and nativePlace are untyped Objects. Callers must check the
             * runtime type before using them as numbers or text.
             */
            private Object height;
            /**
             * This is a primitive int, so a never-set id reads 0 and cannot be told apart from an
             * id of 0.
             */
            private int id;
            private String idUrl1;
            private String idUrl2;
            private String identityCard;
            private String jobCode;
            private String jobs;
            private Object marital;
            private String name;
            private Object nativePlace;
            private String orderId;
            private String partTimeJob;
            /**
             * This is an Integer that stays null until set. Assigning getPayType() to an int
             * before then throws NullPointerException.
             */
            private Integer payType;
            private String phone;
            private String policyId;
            /**
             * The renewal account fields are plain Strings with no format checks. Nothing here
             * fills them from the withhold fields or the reverse.
             */
            private String renewalAccount;
            private String renewalBank;
            private String renewalBankAddr;
            private String renewalCardholder;
            private String renewalPayAccount;
            private String renewalPayBank;
            /**
             * These two are Object while the other renewalPay fields are Strings, so callers must
             * check their type before use.
             */
            private Object renewalPayBankAddr;
            private Object renewalPayBranch;
            private String renewalPayCardholder;
            private String renewalPayIdCard;
            private String renewalPayPhone;
            private String updateBy;
            private String updateTime;
            private Object weight;
            /**
             * The withhold fields are stored independently of bankCode and the renewal fields.
             */
            private String withholdAccount;
            private String withholdBank;
            private String withholdCardholder;
            private String workUnit;
            private String wxCode;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public String getBirthDay() {
                return birthDay;
            }

            public void setBirthDay(String birthDay) {
                this.birthDay = birthDay;
            }

            public String getCardExpDate() {
                return cardExpDate;
            }

            public void setCardExpDate(String cardExpDate) {
                this.cardExpDate = cardExpDate;
            }

            /**
             * The getter returns 0 when the value was never set. The setter accepts any int code.
             */
            public int getCardType() {
                return cardType;
            }

            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDuties() {
                return duties;
            }

            public void setDuties(String duties) {
                this.duties = duties;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            /**
             * The getter returns the raw int code. This class has no text form; only InsuredsBean
             * provides getGenderStr.
             */
            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getHealthAnswerId() {
                return healthAnswerId;
            }

            public void setHealthAnswerId(String healthAnswerId) {
                this.healthAnswerId = healthAnswerId;
            }

            /**
             * The getter returns whatever Object was stored, which may be null, a number or text.
             */
            public Object getHeight() {
                return height;
            }

            public void setHeight(Object height) {
                this.height = height;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIdUrl1() {
                return idUrl1;
            }

            public void setIdUrl1(String idUrl1) {
                this.idUrl1 = idUrl1;
            }

            public String getIdUrl2() {
                return idUrl2;
            }

            public void setIdUrl2(String idUrl2) {
                this.idUrl2 = idUrl2;
            }

            public String getIdentityCard() {
                return identityCard;
            }

            public void setIdentityCard(String identityCard) {
                this.identityCard = identityCard;
            }

            public String getJobCode() {
                return jobCode;
            }

            public void setJobCode(String jobCode) {
                this.jobCode = jobCode;
            }

            public String getJobs() {
                return jobs;
            }

            public void setJobs(String jobs) {
                this.jobs = jobs;
            }

            public Object getMarital() {
                return marital;
            }

            public void setMarital(Object marital) {
                this.marital = marital;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getNativePlace() {
                return nativePlace;
            }

            public void setNativePlace(Object nativePlace) {
                this.nativePlace = nativePlace;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getPartTimeJob() {
                return partTimeJob;
            }

            public void setPartTimeJob(String partTimeJob) {
                this.partTimeJob = partTimeJob;
            }

            /**
             * The getter may return null, so unboxing it must be guarded.
             */
            public Integer getPayType() {
                return payType;
            }

            public void setPayType(Integer payType) {
                this.payType = payType;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPolicyId() {
                return policyId;
            }

            public void setPolicyId(String policyId) {
                this.policyId = policyId;
            }

            public String getRenewalAccount() {
                return renewalAccount;
            }

            public void setRenewalAccount(String renewalAccount) {
                this.renewalAccount = renewalAccount;
            }

            public String getRenewalBank() {
                return renewalBank;
            }

            public void setRenewalBank(String renewalBank) {
                this.renewalBank = renewalBank;
            }

            public String getRenewalBankAddr() {
                return renewalBankAddr;
            }

            public void setRenewalBankAddr(String renewalBankAddr) {
                this.renewalBankAddr = renewalBankAddr;
            }

            public String getRenewalCardholder() {
                return renewalCardholder;
            }

            public void setRenewalCardholder(String renewalCardholder) {
                this.renewalCardholder = renewalCardholder;
            }

            public String getRenewalPayAccount() {
                return renewalPayAccount;
            }

            public void setRenewalPayAccount(String renewalPayAccount) {
                this.renewalPayAccount = renewalPayAccount;
            }

            public String getRenewalPayBank() {
                return renewalPayBank;
            }

            public void setRenewalPayBank(String renewalPayBank) {
                this.renewalPayBank = renewalPayBank;
            }

            public Object getRenewalPayBankAddr() {
                return renewalPayBankAddr;
            }

            public void setRenewalPayBankAddr(Object renewalPayBankAddr) {
                this.renewalPayBankAddr = renewalPayBankAddr;
            }

            public Object getRenewalPayBranch() {
                return renewalPayBranch;
            }

            public void setRenewalPayBranch(Object renewalPayBranch) {
                this.renewalPayBranch = renewalPayBranch;
            }

            public String getRenewalPayCardholder() {
                return renewalPayCardholder;
            }

            public void setRenewalPayCardholder(String renewalPayCardholder) {
                this.renewalPayCardholder = renewalPayCardholder;
            }

            public String getRenewalPayIdCard() {
                return renewalPayIdCard;
            }

            public void setRenewalPayIdCard(String renewalPayIdCard) {
                this.renewalPayIdCard = renewalPayIdCard;
            }

            public String getRenewalPayPhone() {
                return renewalPayPhone;
            }

            public void setRenewalPayPhone(String renewalPayPhone) {
                this.renewalPayPhone = renewalPayPhone;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public Object getWeight() {
                return weight;
            }

            public void setWeight(Object weight) {
                this.weight = weight;
            }

            public String getWithholdAccount() {
                return withholdAccount;
            }

            public void setWithholdAccount(String withholdAccount) {
                this.withholdAccount = withholdAccount;
            }

            public String getWithholdBank() {
                return withholdBank;
            }

            public void setWithholdBank(String withholdBank) {
                this.withholdBank = withholdBank;
            }

            public String getWithholdCardholder() {
                return withholdCardholder;
            }

            public void setWithholdCardholder(String withholdCardholder) {
                this.withholdCardholder = withholdCardholder;
            }

            public String getWorkUnit() {
                return workUnit;
            }

            public void setWorkUnit(String workUnit) {
                this.workUnit = workUnit;
            }

            public String getWxCode() {
                return wxCode;
            }

            public void setWxCode(String wxCode) {
                this.wxCode = wxCode;
            }
        }

        /**
         * This is one entry of InsureInfoBean.insureds, and the only class in this file with a
         * derived getter (getGenderStr).
         */
        public static class InsuredsBean {

            private String address;

            private String areaCode;

            private String birthDay;

            private String cardExpDate;

            private int cardType;

            /**
             * This is typed Object with no matching field in HolderBean. It is returned exactly as
             * set.
             */
            private Object catalogId;

            private String className;

            private String createBy;

            private String createTime;

            private String duties;

            /**
             * education and email are Objects here but Strings in HolderBean.
             */
            private Object education;

            private Object email;

            /**
             * This is a primitive int that defaults to 0, which getGenderStr maps to "女".
             */
            private int gender;

            private Object height;

            private int id;

            /**
             * The ID image fields are Objects here, unlike the String ones in HolderBean.
             */
            private Object idUrl1;

            private Object idUrl2;

            private String identityCard;

            private String jobCode;

            private String jobs;

            private Object marital;

            private String name;

            private Object nativePlace;

            private String orderId;

            private String partTimeJob;

            private String phone;

            private String policyId;

            /**
             * The int relationship and the String relationship2 are separate fields. Neither is
             * derived from the other.
             */
            private int relationship;

            private String relationship2;

            /**
             * schoolName and className exist only in this class, not in HolderBean.
             */
            private String schoolName;

            private String updateBy;

            private String updateTime;

            private Object weight;

            private String workUnit;

            private String wxCode;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getBirthDay() {
                return birthDay;
            }

            public void setBirthDay(String birthDay) {
                this.birthDay = birthDay;
            }

            public String getCardExpDate() {
                return cardExpDate;
            }

            public void setCardExpDate(String cardExpDate) {
                this.cardExpDate = cardExpDate;
            }

            public int getCardType() {
                return cardType;
            }

            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            public Object getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(Object catalogId) {
                this.catalogId = catalogId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDuties() {
                return duties;
            }

            public void setDuties(String duties) {
                this.duties = duties;
            }

            public Object getEducation() {
                return education;
            }

            public void setEducation(Object education) {
                this.education = education;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            /**
             * The getter returns the raw code, which is 0 if it was never set.
             */
            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public Object getHeight() {
                return height;
            }

            public void setHeight(Object height) {
                this.height = height;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getIdUrl1() {
                return idUrl1;
            }

            public void setIdUrl1(Object idUrl1) {
                this.idUrl1 = idUrl1;
            }

            public Object getIdUrl2() {
                return idUrl2;
            }

            public void setIdUrl2(Object idUrl2) {
                this.idUrl2 = idUrl2;
            }

            public String getIdentityCard() {
                return identityCard;
            }

            public void setIdentityCard(String identityCard) {
                this.identityCard = identityCard;
            }

            public String getJobCode() {
                return jobCode;
            }

            public void setJobCode(String jobCode) {
                this.jobCode = jobCode;
            }

            public String getJobs() {
                return jobs;
            }

            public void setJobs(String jobs) {
                this.jobs = jobs;
            }

            public Object getMarital() {
                return marital;
            }

            public void setMarital(Object marital) {
                this.marital = marital;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getNativePlace() {
                return nativePlace;
            }

            public void setNativePlace(Object nativePlace) {
                this.nativePlace = nativePlace;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getPartTimeJob() {
                return partTimeJob;
            }

            public void setPartTimeJob(String partTimeJob) {
                this.partTimeJob = partTimeJob;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPolicyId() {
                return policyId;
            }

            public void setPolicyId(String policyId) {
                this.policyId = policyId;
            }

            /**
             * The getter returns 0 when the value was never set. It is not checked against
             * relationship2.
             */
            public int getRelationship() {
                return relationship;
            }

            public void setRelationship(int relationship) {
                this.relationship = relationship;
            }

            public String getRelationship2() {
                return relationship2;
            }

            public void setRelationship2(String relationship2) {
                this.relationship2 = relationship2;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public Object getWeight() {
                return weight;
            }

            public void setWeight(Object weight) {
                this.weight = weight;
            }

            public String getWorkUnit() {
                return workUnit;
            }

            public void setWorkUnit(String workUnit) {
                this.workUnit = workUnit;
            }

            public String getWxCode() {
                return wxCode;
            }

            public void setWxCode(String wxCode) {
                this.wxCode = wxCode;
            }

            /**
             * Only 0 maps to "女", and every other value maps to "男". Gender 1 gives "男", and so do
             * 2 or -1. An insured whose gender was never set still has 0 and so reads "女".
             */
            public String getGenderStr() {
                return gender==0 ? "女" : "男";
            }
        }
    }

    /**
     * This is one item of the outer insurances list. Many field names match outer fields, but each
     * is set on its own and never summed into or copied from the outer values.
     */
    public static class InsurancesBean {

        private double amount;
        private int count;
        private String crncy;
        private String effectiveDate;
        private String expireDate;
        private int expireDateType;
        /**
         * The int id is separate from the String policyId, and no lookup joins them here.
         */
        private int id;
        /**
         * This is an int that is 0 when never set. Nothing here ties it to the outer
         * majorProductId or checks that only one item in the list has it set.
         */
        private int isMajor;
        private String name;
        private double payAmount;
        /**
         * This is stored separately from paymentMode and is not derived from it, so the two can
         * disagree.
         */
        private String payModeStr;
        private int paymentMode;
        /**
         * The setter accepts any int, like the outer paymentTerm. The two values are not kept in
         * step.
         */
        private int paymentTerm;
        private String policyId;
        /**
         * This per-item String sits beside paymentTerm with no link between them.
         */
        private String paymentTermAge;

        public String getPaymentTermAge() {
            return paymentTermAge;
        }

        public void setPaymentTermAge(String paymentTermAge) {
            this.paymentTermAge = paymentTermAge;
        }

        /**
         * This is the item's own amount. The outer amount does not change when it is set.
         */
        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCrncy() {
            return crncy;
        }

        public void setCrncy(String crncy) {
            this.crncy = crncy;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public int getExpireDateType() {
            return expireDateType;
        }

        public void setExpireDateType(int expireDateType) {
            this.expireDateType = expireDateType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsMajor() {
            return isMajor;
        }

        public void setIsMajor(int isMajor) {
            this.isMajor = isMajor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The getter returns the item's payAmount as stored. The outer summationPremium is not
         * updated from it.
         */
        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public String getPayModeStr() {
            return payModeStr;
        }

        public void setPayModeStr(String payModeStr) {
            this.payModeStr = payModeStr;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public int getPaymentTerm() {
            return paymentTerm;
        }

        public void setPaymentTerm(int paymentTerm) {
            this.paymentTerm = paymentTerm;
        }

        public String getPolicyId() {
            return policyId;
        }

        public void setPolicyId(String policyId) {
            this.policyId = policyId;
        }
    }
}
