/*
 * Holds the data for editing one insurance policy as a tree of plain beans. The top-level object
 * carries one vehicle part, one insured-person part and one policy part, plus lists of
 * beneficiaries and of additional items. Every nested type is a static class with private fields
 * and matching getters and setters, and nothing enforces an order of calls. The only logic is the
 * code-to-label lookup in the policy part; all other members just store and return values.
 */
package com.velvavex.agent.entity;

import java.util.List;

public class EditPolicyEntity {

    private CarMsgBean carMsg;
    private InsuredMsgBean insuredMsg;
    private PolicyMsgBean policyMsg;
    /**
     * Both lists start as null and stay null until their setters run, so callers must check before
     * iterating. The setters store the caller's list itself and the getters hand back that same
     * list, so edits made through either side show up in the other.
     */
    private List<AddbeneficiarysBean> addbeneficiarys;
    private List<AdditionalsBean> additionals;

    public List<AddbeneficiarysBean> getAddbeneficiarys() {
        return addbeneficiarys;
    }

    public List<AdditionalsBean> getAdditionals() {
        return additionals;
    }

    /**
     * Returns null until setCarMsg runs, as do the other two part getters; this class never
     * creates the nested beans itself.
     */
    public CarMsgBean getCarMsg() {
        return carMsg;
    }

    public InsuredMsgBean getInsuredMsg() {
        return insuredMsg;
    }

    public PolicyMsgBean getPolicyMsg() {
        return policyMsg;
    }

    public void setAddbeneficiarys(List<AddbeneficiarysBean> addbeneficiarys) {
        this.addbeneficiarys = addbeneficiarys;
    }

    public void setAdditionals(List<AdditionalsBean> additionals) {
        this.additionals = additionals;
    }

    public void setCarMsg(CarMsgBean carMsg) {
        this.carMsg = carMsg;
    }

    public void setInsuredMsg(InsuredMsgBean insuredMsg) {
        this.insuredMsg = insuredMsg;
    }

    public void setPolicyMsg(PolicyMsgBean policyMsg) {
        this.policyMsg = policyMsg;
    }

    /**
     * Vehicle part of the policy. usedYear is kept as a String, so no date or number parsing
     * happens here, and type is a primitive int that reads 0 until set.
     */
    public static class CarMsgBean {

        private String licensePlates;
        private int type;
        private String usedYear;
        private String vehicleModel;

        public String getLicensePlates() {
            return licensePlates;
        }

        public int getType() {
            return type;
        }

        public String getUsedYear() {
            return usedYear;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setLicensePlates(String licensePlates) {
            this.licensePlates = licensePlates;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUsedYear(String usedYear) {
            this.usedYear = usedYear;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }
    }

    /**
     * gender is a primitive int, so an unset gender reads as 0 and cannot be told apart from a
     * real 0, while the two relationship fields are Integer and can be null.
     */
    public static class InsuredMsgBean {

        private String birthDay;
        private int gender;
        private String name;
        private Integer relationship;
        private Integer relationship2;

        public String getBirthDay() {
            return birthDay;
        }

        public int getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the Integer as is, null while no relationship is set, as getRelationship2 does.
         */
        public Integer getRelationship() {
            return relationship;
        }

        public Integer getRelationship2() {
            return relationship2;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRelationship(Integer relationship) {
            this.relationship = relationship;
        }

        public void setRelationship2(Integer relationship2) {
            this.relationship2 = relationship2;
        }
    }

    /**
     * Main policy record. Dates are Strings stored without parsing, and most codes are primitive
     * ints that default to 0, except paymentTerm and recType, which are Integer and stay null
     * until set.
     */
    public static class PolicyMsgBean {

        /**
         * Both amounts here are doubles, so decimal values such as 0.1 are held in binary floating
         * point and sums may not come out exact.
         */
        private double amount;
        private String carInsType;
        private String companyName;
        private String contractNumber;
        /**
         * These two fields are typed Object, so whatever the caller or a deserializer places here
         * keeps its own runtime type, and readers must check or cast before use.
         */
        private Object diagnosisConent;
        private Object diagnosisImgUrl;
        private String effectiveDate;
        private String expireDate;
        private int expireDateType;
        private int guaranteedForLife;
        private String insuredName;
        private int isDone;
        private String majorProductId;
        private String majorProductName;
        private double payAmount;
        private int paymentMode;
        private Integer paymentTerm;
        private String policyId;
        private String policyNumber;
        private int productType;
        private Integer recType;
        private int status;
        /**
         * Held apart from status; no code here derives one from the other, so both must be set to
         * stay in step.
         */
        private String statusCn;
        private int ticketStatus;
        private int type;
        private String url;

        public double getAmount() {
            return amount;
        }

        public String getCarInsType() {
            return carInsType;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public Object getDiagnosisConent() {
            return diagnosisConent;
        }

        public Object getDiagnosisImgUrl() {
            return diagnosisImgUrl;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public int getExpireDateType() {
            return expireDateType;
        }

        public int getGuaranteedForLife() {
            return guaranteedForLife;
        }

        public String getInsuredName() {
            return insuredName;
        }

        public int getIsDone() {
            return isDone;
        }

        public String getMajorProductId() {
            return majorProductId;
        }

        public String getMajorProductName() {
            return majorProductName;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public Integer getPaymentTerm() {
            return paymentTerm;
        }

        public String getPolicyId() {
            return policyId;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public int getProductType() {
            return productType;
        }

        public Integer getRecType() {
            return recType;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public int getTicketStatus() {
            return ticketStatus;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCarInsType(String carInsType) {
            this.carInsType = carInsType;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContractNumber(String contractNumber) {
            this.contractNumber = contractNumber;
        }

        public void setDiagnosisConent(Object diagnosisConent) {
            this.diagnosisConent = diagnosisConent;
        }

        public void setDiagnosisImgUrl(Object diagnosisImgUrl) {
            this.diagnosisImgUrl = diagnosisImgUrl;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setExpireDateType(int expireDateType) {
            this.expireDateType = expireDateType;
        }

        public void setGuaranteedForLife(int guaranteedForLife) {
            this.guaranteedForLife = guaranteedForLife;
        }

        public void setInsuredName(String insuredName) {
            this.insuredName = insuredName;
        }

        public void setIsDone(int isDone) {
            this.isDone = isDone;
        }

        public void setMajorProductId(String majorProductId) {
            this.majorProductId = majorProductId;
        }

        public void setMajorProductName(String majorProductName) {
            this.majorProductName = majorProductName;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setPaymentTerm(Integer paymentTerm) {
            this.paymentTerm = paymentTerm;
        }

        public void setPolicyId(String policyId) {
            this.policyId = policyId;
        }

        public void setPolicyNumber(String policyNumber) {
            this.policyNumber = policyNumber;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setRecType(Integer recType) {
            this.recType = recType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusCn(String statusCn) {
            this.statusCn = statusCn;
        }

        public void setTicketStatus(int ticketStatus) {
            this.ticketStatus = ticketStatus;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Looks up a label by switching on the argument only; it never reads this bean's
         * carInsType field, which is a String, so a caller holding that field must parse it to an
         * int first. Codes outside 1 to 11 match no case and return the initial empty string, so 0
         * or 12 both give "".
         */
        public String getCarInsTypeCn(int carInsType) {
            String type = "";
            switch (carInsType) {
                case 1:
                    type = "交通强制险";
                    break;
                case 2:
                    // The literals for codes 2, 3 and 9 end with a space, so exact string
                    // comparisons against the result must include it.
                    type = "车辆损失险 ";
                    break;
                case 3:
                    type = "第三者责任险 ";
                    break;
                case 4:
                    type = "全车盗抢险";
                    break;
                case 5:
                    type = "玻璃单独破碎险";
                    break;
                case 6:
                    type = "自燃损失险";
                    break;
                case 7:
                    type = "车上人员责任险（驾驶员）";
                    break;
                case 8:
                    type = "车上人员责任险（乘客）";
                    break;
                case 9:
                    type = "不计免赔险 ";
                    break;
                case 10:
                    type = "车辆涉水险";
                    break;
                case 11:
                    type = "车身划痕险";
                    break;
            }
            return type;
        }
    }

    /**
     * One beneficiary entry. beneficialOrder and benefit read 0 until set, while serial is an
     * Integer that stays null until set, so unboxing it without a check throws
     * NullPointerException.
     */
    public static class AddbeneficiarysBean {

        private int beneficialOrder;
        private int benefit;
        private String name;
        private Integer serial;

        public int getBeneficialOrder() {
            return beneficialOrder;
        }

        public int getBenefit() {
            return benefit;
        }

        public String getName() {
            return name;
        }

        public Integer getSerial() {
            return serial;
        }

        public void setBeneficialOrder(int beneficialOrder) {
            this.beneficialOrder = beneficialOrder;
        }

        public void setBenefit(int benefit) {
            this.benefit = benefit;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSerial(Integer serial) {
            this.serial = serial;
        }
    }

    /**
     * One additional item linked to a policy by its policyId String; nothing here checks that it
     * matches the enclosing PolicyMsgBean's policyId.
     */
    public static class AdditionalsBean {

        private double amount;
        private String name;
        private String policyId;

        public double getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getPolicyId() {
            return policyId;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPolicyId(String policyId) {
            this.policyId = policyId;
        }
    }
}
