/*
 * Holds one submission of person information: a holder, a list of insureds, a policy and a Long
 * timestamp. The nested HolderBean, InsuredsBean and PolicyBean carry the per-person and
 * per-policy fields, and each InsuredsBean also holds its own list of benefits. Every getter
 * returns its field and every setter stores its argument, with no checks, conversion or copying,
 * so callers may fill and read the object in any order. Boxed fields stay null until set, and
 * primitive int fields read 0 until set.
 */
package com.velvavex.agent.entity;

import java.util.List;

/**
 * Top-level container whose four fields are independent; no code here requires any of them, so
 * each getter can return null.
 */
public class CommitPersonInfoNewEntity {

    /**
     * Single policy holder, null until setHolder is called.
     */
    private HolderBean holder;
    /**
     * Insured persons in the order the caller supplied. The list reference is stored and returned
     * as it is, so changes a caller makes to the list after setInsureds show through getInsureds.
     */
    private List<InsuredsBean> insureds;

    private PolicyBean policy;

    /**
     * Boxed Long, so a timestamp that was never set reads as null rather than 0. Nothing here
     * fixes its unit.
     */
    private Long timestamp;

    public HolderBean getHolder() {
        return holder;
    }

    public List<InsuredsBean> getInsureds() {
        return insureds;
    }

    public PolicyBean getPolicy() {
        return policy;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setHolder(HolderBean holder) {
        this.holder = holder;
    }

    public void setInsureds(List<InsuredsBean> insureds) {
        this.insureds = insureds;
    }

    public void setPolicy(PolicyBean policy) {
        this.policy = policy;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Identity and contact data of the holder. Birthday and sex are kept as text exactly as given,
     * with no format enforced. The numeric certTypeCode sits beside its display text certTypeName,
     * and nothing keeps the two in step.
     */
    public static class HolderBean {
        private String birthday;
        private String certNum;
        private Integer certTypeCode;
        private String certTypeName;
        private String email;
        /**
         * Boxed id, null until assigned.
         */
        private Integer id;
        private String name;
        private String phone;
        private String sex;

        public String getBirthday() {
            return birthday;
        }

        public String getCertNum() {
            return certNum;
        }

        public Integer getCertTypeCode() {
            return certTypeCode;
        }

        public String getCertTypeName() {
            return certTypeName;
        }

        public String getEmail() {
            return email;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        public void setCertTypeCode(Integer certTypeCode) {
            this.certTypeCode = certTypeCode;
        }

        public void setCertTypeName(String certTypeName) {
            this.certTypeName = certTypeName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * One insured person. It has the holder's identity fields without email and phone, plus the
     * relation to the holder as a numeric relType and a text relName, and a benefits list.
     */
    public static class InsuredsBean {
        /**
         * The element type is BenefitsEntity, declared elsewhere, not the nested BenefitsBean
         * below. The list is stored and returned by reference.
         */
        private List<BenefitsEntity> benefits;
        private String birthday;
        private String certNum;
        private Integer certTypeCode;
        private String certTypeName;
        private Integer id;
        private String name;
        private String relName;
        /**
         * relType and relName are set separately, and no code here derives one from the other.
         */
        private Integer relType;
        private String sex;


        public List<BenefitsEntity> getBenefits() {
            return benefits;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCertNum() {
            return certNum;
        }

        public Integer getCertTypeCode() {
            return certTypeCode;
        }

        public String getCertTypeName() {
            return certTypeName;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRelName() {
            return relName;
        }

        public Integer getRelType() {
            return relType;
        }

        public String getSex() {
            return sex;
        }

        public void setBenefits(List<BenefitsEntity> benefits) {
            this.benefits = benefits;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        public void setCertTypeCode(Integer certTypeCode) {
            this.certTypeCode = certTypeCode;
        }

        public void setCertTypeName(String certTypeName) {
            this.certTypeName = certTypeName;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRelName(String relName) {
            this.relName = relName;
        }

        public void setRelType(Integer relType) {
            this.relType = relType;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Per-benefit record with identity fields plus priority and ratio. Its certTypeCode,
         * priority and ratio are primitive ints, so unlike the boxed fields elsewhere they cannot
         * be null and read 0 until set. A caller therefore cannot tell a ratio that was never set
         * from an explicit 0.
         */
        public static class BenefitsBean {

            private String birthday;
            private String certNum;
            private int certTypeCode;
            private String certTypeName;
            private Integer id;
            private String name;
            /**
             * Plain int; no range and no ordering among priorities is checked here.
             */
            private int priority;
            /**
             * Whole-number ratio with no scale or bounds enforced; for example, setRatio(50)
             * simply stores 50.
             */
            private int ratio;
            private String sex;

            public String getBirthday() {
                return birthday;
            }

            public String getCertNum() {
                return certNum;
            }

            public int getCertTypeCode() {
                return certTypeCode;
            }

            public String getCertTypeName() {
                return certTypeName;
            }

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPriority() {
                return priority;
            }

            public int getRatio() {
                return ratio;
            }

            public String getSex() {
                return sex;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCertNum(String certNum) {
                this.certNum = certNum;
            }

            public void setCertTypeCode(int certTypeCode) {
                this.certTypeCode = certTypeCode;
            }

            public void setCertTypeName(String certTypeName) {
                this.certTypeName = certTypeName;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }

    /**
     * Policy and product data. Amounts are boxed Doubles, dates and the ordering time are unparsed
     * Strings, and term and payment settings are numeric codes.
     */
    public static class PolicyBean {
        /**
         * amount and fee are boxed Doubles, so they can be null and carry binary floating-point
         * rounding; a value such as 0.1 is not stored exactly.
         */
        private Double amount;
        private String companyCode;
        private String companyName;
        /**
         * Dates are kept as Strings, and no parsing or comparison between effectiveDate and
         * expireDate happens here.
         */
        private String effectiveDate;
        private String expireDate;
        private Double fee;
        private Integer id;
        /**
         * insTermNum is a primitive int that defaults to 0, while its partner insTermType is a
         * boxed Integer that stays null. A term that was never set therefore reads as number 0
         * with no type.
         */
        private int insTermNum;
        private Integer insTermType;
        /**
         * Boxed Boolean read through isInsnail; it is null, not false, until set.
         */
        private Boolean insnail;
        private String orderedTime;
        private Integer payType;
        /**
         * The payment-term number and type are boxed and can each be null independently of
         * payType.
         */
        private Integer paymentTermNum;
        private Integer paymentTermType;
        private String pictureUrl;
        private String policyCode;
        private String policyNumber;
        private String productId;
        private String productName;
        private String riskType;

        public Double getAmount() {
            return amount;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public Double getFee() {
            return fee;
        }

        public Integer getId() {
            return id;
        }

        public int getInsTermNum() {
            return insTermNum;
        }

        public Integer getInsTermType() {
            return insTermType;
        }

        public String getOrderedTime() {
            return orderedTime;
        }

        public Integer getPayType() {
            return payType;
        }

        public Integer getPaymentTermNum() {
            return paymentTermNum;
        }

        public Integer getPaymentTermType() {
            return paymentTermType;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getRiskType() {
            return riskType;
        }

        /**
         * Returns the Boolean as stored, so unboxing the result into a boolean throws
         * NullPointerException when the flag was never set.
         */
        public Boolean isInsnail() {
            return insnail;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setFee(Double fee) {
            this.fee = fee;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setInsTermNum(int insTermNum) {
            this.insTermNum = insTermNum;
        }

        public void setInsTermType(Integer insTermType) {
            this.insTermType = insTermType;
        }

        public void setInsnail(Boolean insnail) {
            this.insnail = insnail;
        }

        public void setOrderedTime(String orderedTime) {
            this.orderedTime = orderedTime;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public void setPaymentTermNum(Integer paymentTermNum) {
            this.paymentTermNum = paymentTermNum;
        }

        public void setPaymentTermType(Integer paymentTermType) {
            this.paymentTermType = paymentTermType;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setPolicyCode(String policyCode) {
            this.policyCode = policyCode;
        }

        public void setPolicyNumber(String policyNumber) {
            this.policyNumber = policyNumber;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRiskType(String riskType) {
            this.riskType = riskType;
        }

    }

}
