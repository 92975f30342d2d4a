/*
 * Models a vehicle together with its policies: the outer object holds one car record and a list of
 * policy records, and each policy may hold a nested insured-person record with a single name.
 * Every class is a mutable bean whose accessors just read or write a field, with no checks,
 * copying or computed values. Primitive int and boolean fields default to 0 and false when never
 * set, so an unset value cannot be told apart from a real zero. String, Object and Integer fields
 * default to null instead.
 */
package com.velvavex.agent.entity;

import java.util.List;

/**
 * Has only the implicit no-argument constructor; both carMsg and policies start as null.
 */
public class PolicyCarDetailEntity {


    private CarMsgBean carMsg;
    /**
     * The list reference is stored and returned as is, so adding or removing policies through the
     * getter changes this entity's list; a null list and an empty list are distinct states callers
     * must both handle.
     */
    private List<PoliciesBean> policies;

    public CarMsgBean getCarMsg() {
        return carMsg;
    }

    public List<PoliciesBean> getPolicies() {
        return policies;
    }

    public void setCarMsg(CarMsgBean carMsg) {
        this.carMsg = carMsg;
    }

    /**
     * No defensive copy is made, so later changes the caller makes to the passed list show up here
     * too.
     */
    public void setPolicies(List<PoliciesBean> policies) {
        this.policies = policies;
    }

    /**
     * Static nested, so it can be created on its own without an outer instance; it holds the
     * identifying details of one vehicle.
     */
    public static class CarMsgBean {

        private String displacement;
        private String engineNo;
        private String id;
        /**
         * Stored as an int, so a value that was never set reads as 0.
         */
        private int isHide;
        private String licensePlates;
        /**
         * Numeric type code with a separate typeStr text beside it; the two are set independently
         * and nothing here keeps them in step.
         */
        private int type;
        private String typeStr;
        /**
         * Kept as a String, so no arithmetic is possible on it without parsing first.
         */
        private String usedYear;
        private String userId;
        /**
         * Spelled in upper case in the field, the getter and the setter alike, unlike the
         * camel-case names around it, so a rename must touch all three.
         */
        private String VIN;
        private String vehicleModel;

        public String getDisplacement() {
            return displacement;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public String getId() {
            return id;
        }

        public int getIsHide() {
            return isHide;
        }

        public String getLicensePlates() {
            return licensePlates;
        }

        public int getType() {
            return type;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public String getUsedYear() {
            return usedYear;
        }

        public String getUserId() {
            return userId;
        }

        public String getVIN() {
            return VIN;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
        }

        public void setLicensePlates(String licensePlates) {
            this.licensePlates = licensePlates;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        public void setUsedYear(String usedYear) {
            this.usedYear = usedYear;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }
    }

    /**
     * Static nested bean for one policy record, holding flags, amounts, dates and identifiers plus
     * an optional InsuredMsgBean.
     */
    public static class PoliciesBean {

        /**
         * Amount-like fields here are int, so they hold only whole numbers and read as 0 when
         * never assigned.
         */
        private int amount;
        private int autoRenewal;
        private String buyAnswer;
        private String buyQues;


        private String carInsType;
        private String carInsTypeStr;
        private String companyName;
        private String companyNumber;
        private String companyPhone;
        private int compensationType;
        private String contractNumber;
        private int count;
        private String createBy;
        private String createTime;
        private String crncy;
        /**
         * Effective and expiry dates are raw strings; nothing here checks that effectiveDate comes
         * before expireDate.
         */
        private String effectiveDate;
        private String expireDate;
        /**
         * Typed Object, so it may hold a number, a string or null; callers must inspect the
         * runtime type before use.
         */
        private Object expireDateAge;
        private int expireDateType;
        private Object explanation;
        private int id;
        private Object insProductId;
        /**
         * Null until setInsuredMsg runs, so calling getInsuredMsg().getName() on a fresh policy
         * throws NullPointerException.
         */
        private InsuredMsgBean insuredMsg;
        private Object insuredTime;
        private int isDone;
        private int isHide;
        private Object isHold;
        /**
         * Primitive boolean whose getter is isIsNew and setter setIsNew; it reads false until set.
         */
        private boolean isNew;
        private String isSelf;
        private String majorProductId;
        private String majorProductName;
        private String name;
        private int payAmount;
        private Object paymentMode;
        private Object paymentTerm;
        private String paymentTermAge;
        private Object planType;
        private String policyId;
        private String policyNumber;
        private int policySource;
        private String processResult;
        private int productType;
        private int recordType;
        private Object remark;
        private Object renPolicyId;
        private String renewalRemark;
        private Object retreatsTime;
        /**
         * Primitive boolean read through isRetry; false unless setRetry(true) is called.
         */
        private boolean retry;
        private String sharePolict;
        /**
         * Boxed Integer, unlike the other int fields, so it can be null, and unboxing a null from
         * getSharePolictType into an int throws NullPointerException.
         */
        private Integer sharePolictType;
        private int showType;
        private int status;
        /**
         * Stored as given; nothing here recomputes it from amount or payAmount, so keeping the
         * three consistent is up to the caller.
         */
        private int summationPremium;
        private int type;
        private String updateBy;
        private String updateTime;
        private int uploadflag;
        private String url;
        private String userCarId;
        private String userId;

        public int getIsDone() {
            return isDone;
        }

        public int getAmount() {
            return amount;
        }

        public int getAutoRenewal() {
            return autoRenewal;
        }

        public String getBuyAnswer() {
            return buyAnswer;
        }

        public String getBuyQues() {
            return buyQues;
        }

        public String getCarInsType() {
            return carInsType;
        }

        public String getCarInsTypeStr() {
            return carInsTypeStr;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyNumber() {
            return companyNumber;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public int getCompensationType() {
            return compensationType;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public int getCount() {
            return count;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCrncy() {
            return crncy;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public Object getExpireDateAge() {
            return expireDateAge;
        }

        public int getExpireDateType() {
            return expireDateType;
        }

        public Object getExplanation() {
            return explanation;
        }

        public int getId() {
            return id;
        }

        public Object getInsProductId() {
            return insProductId;
        }

        public InsuredMsgBean getInsuredMsg() {
            return insuredMsg;
        }

        public Object getInsuredTime() {
            return insuredTime;
        }

        public int getIsHide() {
            return isHide;
        }

        public Object getIsHold() {
            return isHold;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public String getMajorProductId() {
            return majorProductId;
        }

        public String getMajorProductName() {
            return majorProductName;
        }

        public String getName() {
            return name;
        }

        public int getPayAmount() {
            return payAmount;
        }

        public Object getPaymentMode() {
            return paymentMode;
        }

        public Object getPaymentTerm() {
            return paymentTerm;
        }

        public String getPaymentTermAge() {
            return paymentTermAge;
        }

        public Object getPlanType() {
            return planType;
        }

        public String getPolicyId() {
            return policyId;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public int getPolicySource() {
            return policySource;
        }

        public String getProcessResult() {
            return processResult;
        }

        public int getProductType() {
            return productType;
        }

        public int getRecordType() {
            return recordType;
        }

        public Object getRemark() {
            return remark;
        }

        public Object getRenPolicyId() {
            return renPolicyId;
        }

        public String getRenewalRemark() {
            return renewalRemark;
        }

        public Object getRetreatsTime() {
            return retreatsTime;
        }

        public String getSharePolict() {
            return sharePolict;
        }

        public Integer getSharePolictType() {
            return sharePolictType;
        }

        public int getShowType() {
            return showType;
        }

        public int getStatus() {
            return status;
        }

        public int getSummationPremium() {
            return summationPremium;
        }

        public int getType() {
            return type;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUploadflag() {
            return uploadflag;
        }

        public String getUrl() {
            return url;
        }

        public String getUserCarId() {
            return userCarId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * The accessor name comes from prefixing "is" to the field name isNew, which gives
         * isIsNew.
         */
        public boolean isIsNew() {
            return isNew;
        }

        public boolean isRetry() {
            return retry;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAutoRenewal(int autoRenewal) {
            this.autoRenewal = autoRenewal;
        }

        public void setBuyAnswer(String buyAnswer) {
            this.buyAnswer = buyAnswer;
        }

        public void setBuyQues(String buyQues) {
            this.buyQues = buyQues;
        }

        public void setCarInsType(String carInsType) {
            this.carInsType = carInsType;
        }

        public void setCarInsTypeStr(String carInsTypeStr) {
            this.carInsTypeStr = carInsTypeStr;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyNumber(String companyNumber) {
            this.companyNumber = companyNumber;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public void setCompensationType(int compensationType) {
            this.compensationType = compensationType;
        }

        public void setContractNumber(String contractNumber) {
            this.contractNumber = contractNumber;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCrncy(String crncy) {
            this.crncy = crncy;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setExpireDateAge(Object expireDateAge) {
            this.expireDateAge = expireDateAge;
        }

        public void setExpireDateType(int expireDateType) {
            this.expireDateType = expireDateType;
        }

        public void setExplanation(Object explanation) {
            this.explanation = explanation;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInsProductId(Object insProductId) {
            this.insProductId = insProductId;
        }

        public void setInsuredMsg(InsuredMsgBean insuredMsg) {
            this.insuredMsg = insuredMsg;
        }

        public void setInsuredTime(Object insuredTime) {
            this.insuredTime = insuredTime;
        }

        public void setIsDone(int isDone) {
            this.isDone = isDone;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
        }

        public void setIsHold(Object isHold) {
            this.isHold = isHold;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public void setIsSelf(String isSelf) {
            this.isSelf = isSelf;
        }

        public void setMajorProductId(String majorProductId) {
            this.majorProductId = majorProductId;
        }

        public void setMajorProductName(String majorProductName) {
            this.majorProductName = majorProductName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayAmount(int payAmount) {
            this.payAmount = payAmount;
        }

        public void setPaymentMode(Object paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setPaymentTerm(Object paymentTerm) {
            this.paymentTerm = paymentTerm;
        }

        public void setPaymentTermAge(String paymentTermAge) {
            this.paymentTermAge = paymentTermAge;
        }

        public void setPlanType(Object planType) {
            this.planType = planType;
        }

        public void setPolicyId(String policyId) {
            this.policyId = policyId;
        }

        public void setPolicyNumber(String policyNumber) {
            this.policyNumber = policyNumber;
        }

        public void setPolicySource(int policySource) {
            this.policySource = policySource;
        }

        public void setProcessResult(String processResult) {
            this.processResult = processResult;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setRenPolicyId(Object renPolicyId) {
            this.renPolicyId = renPolicyId;
        }

        public void setRenewalRemark(String renewalRemark) {
            this.renewalRemark = renewalRemark;
        }

        public void setRetreatsTime(Object retreatsTime) {
            this.retreatsTime = retreatsTime;
        }

        public void setRetry(boolean retry) {
            this.retry = retry;
        }

        public void setSharePolict(String sharePolict) {
            this.sharePolict = sharePolict;
        }

        /**
         * Accepts null, which clears the value; when the argument is an int expression Java picks
         * the int overload below instead, because an exact primitive match is chosen before any
         * boxing conversion.
         */
        public void setSharePolictType(Integer sharePolictType) {
            this.sharePolictType = sharePolictType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSummationPremium(int summationPremium) {
            this.summationPremium = summationPremium;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUploadflag(int uploadflag) {
            this.uploadflag = uploadflag;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserCarId(String userCarId) {
            this.userCarId = userCarId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
        /**
         * Overload for primitive arguments; the value is autoboxed into the Integer field, so this
         * path never stores null. For example setSharePolictType(2) lands here, and
         * getSharePolictType() then returns Integer 2.
         */
        public void setSharePolictType(int sharePolictType) {
            this.sharePolictType = sharePolictType;
        }



        /**
         * Static nested inside PoliciesBean and reached through insuredMsg; carries only the
         * insured person's name.
         */
        public static class InsuredMsgBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
