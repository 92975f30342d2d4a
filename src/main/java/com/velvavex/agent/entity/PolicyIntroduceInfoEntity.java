/*
 * Holds a nested summary of policy data: one overall totals object, a list of per-life entries and
 * a list of member names, all reached through plain getters and setters. Each per-life entry
 * bundles a name, a small totals object, five rate values and four lists of policy records. Each
 * policy record can carry a list of plate-number holders. No method computes, validates or copies
 * anything, so every value is exactly what a caller last set; unset references stay null and unset
 * primitives stay zero.
 */
package com.velvavex.agent.entity;

import java.util.List;

public class PolicyIntroduceInfoEntity {

    /**
     * Stands apart from the per-life values in lifes: nothing here sums or derives it from them,
     * so a caller that edits one life's totals must update this object too if the two are meant to
     * agree.
     */
    private SecurityAllBean securityAll;
    /**
     * Null until setLifes is called; the setter keeps the caller's list reference rather than a
     * copy, so later adds or removes on that list show through getLifes.
     */
    private List<LifesBean> lifes;
    /**
     * Kept independently of lifes: no member name is matched against any LifesBean insuredName, so
     * the two lists can differ in length and order.
     */
    private List<MembersBean> members;

    /**
     * Returns the stored reference, which may be null; iterating it without a null check throws
     * NullPointerException when no list was set.
     */
    public List<LifesBean> getLifes() {
        return lifes;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public SecurityAllBean getSecurityAll() {
        return securityAll;
    }

    public void setLifes(List<LifesBean> lifes) {
        this.lifes = lifes;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    public void setSecurityAll(SecurityAllBean securityAll) {
        this.securityAll = securityAll;
    }

    /**
     * One entry of the lifes list, grouping a name with its policy groups, a totals object and a
     * rate object; all four start null until set.
     */
    public static class LifesBean {
        private PoliciesBean policies;
        private SecurityBean security;
        private SecurityRateBean securityRate;
        /**
         * Separate from the insuredName on each EffectiveBean in policies; nothing copies one to
         * the other, so they can hold different text.
         */
        private String insuredName;

        public String getInsuredName() {
            return insuredName;
        }

        public PoliciesBean getPolicies() {
            return policies;
        }

        public SecurityBean getSecurity() {
            return security;
        }

        public SecurityRateBean getSecurityRate() {
            return securityRate;
        }

        public void setInsuredName(String insuredName) {
            this.insuredName = insuredName;
        }

        public void setPolicies(PoliciesBean policies) {
            this.policies = policies;
        }

        public void setSecurity(SecurityBean security) {
            this.security = security;
        }

        public void setSecurityRate(SecurityRateBean securityRate) {
            this.securityRate = securityRate;
        }

        /**
         * Five double values whose prefixes match the float fields of SecurityAllRateBean; nothing
         * in the code converts between the two or checks one against the other.
         */
        public static class SecurityRateBean {

            /**
             * Primitive doubles default to 0.0, so an unset value reads the same as an explicit
             * zero.
             */
            private double qtCount;
            private double sxCount;
            private double ylCount;
            private double ywCount;
            private double zjCount;

            public double getQtCount() {
                return qtCount;
            }

            public double getSxCount() {
                return sxCount;
            }

            public double getYlCount() {
                return ylCount;
            }

            public double getYwCount() {
                return ywCount;
            }

            public double getZjCount() {
                return zjCount;
            }

            public void setQtCount(double qtCount) {
                this.qtCount = qtCount;
            }

            public void setSxCount(double sxCount) {
                this.sxCount = sxCount;
            }

            public void setYlCount(double ylCount) {
                this.ylCount = ylCount;
            }

            public void setYwCount(double ywCount) {
                this.ywCount = ywCount;
            }

            public void setZjCount(double zjCount) {
                this.zjCount = zjCount;
            }
        }

        /**
         * Holds only a plate string and is the element type of EffectiveBean.userCars; code
         * outside LifesBean must name it as PolicyIntroduceInfoEntity.LifesBean.UserCarsBean.
         */
        public static class UserCarsBean {

            private String licensePlates;

            public String getLicensePlates() {
                return licensePlates;
            }

            public void setLicensePlates(String licensePlates) {
                this.licensePlates = licensePlates;
            }
        }

        /**
         * All four lists share the element type EffectiveBean, so a record changes group only by
         * being moved between lists; nothing ties a record's status or statusCn to the list
         * holding it, and a record added to two lists is the same object in both.
         */
        public static class PoliciesBean {
            private List<EffectiveBean> effective;
            private List<EffectiveBean> quit;
            private List<EffectiveBean> renew;
            private List<EffectiveBean> termination;

            public List<EffectiveBean> getEffective() {
                return effective;
            }

            public List<EffectiveBean> getQuit() {
                return quit;
            }

            public List<EffectiveBean> getRenew() {
                return renew;
            }

            public List<EffectiveBean> getTermination() {
                return termination;
            }

            public void setEffective(List<EffectiveBean> effective) {
                this.effective = effective;
            }

            public void setQuit(List<EffectiveBean> quit) {
                this.quit = quit;
            }

            public void setRenew(List<EffectiveBean> renew) {
                this.renew = renew;
            }

            public void setTermination(List<EffectiveBean> termination) {
                this.termination = termination;
            }

            /**
             * A flat record with no behaviour: primitive fields default to zero while wrapper and
             * Object fields default to null, so callers must handle a never-set value differently
             * for the two kinds.
             */
            public static class EffectiveBean {

                /**
                 * amount and payAmount are binary doubles: adding 0.1 and 0.2 gives
                 * 0.30000000000000004, so totals built from them need rounding or BigDecimal
                 * before display or exact comparison.
                 */
                private double amount;
                private int autoRenewal;
                private String carInsType;
                private String companyName;
                private String contractNumber;
                /**
                 * Typed as Object, as are diagnosisImgUrl, retreatsTime and ticketStatus, so each
                 * holds whatever instance a caller assigned; reading one as a specific type needs
                 * an instanceof check, or the cast can throw ClassCastException.
                 */
                private Object diagnosisConent;
                private Object diagnosisImgUrl;
                /**
                 * Dates are kept as raw strings and never parsed here; comparing two with
                 * compareTo orders them by characters, which matches time order only when every
                 * string uses the same fixed-width format.
                 */
                private String effectiveDate;
                private String expireDate;
                /**
                 * This field and isArk, isDone, paymentMode, productType, sharePolictType and
                 * status are Integer and can be null; assigning a getter's result to an int
                 * unboxes it and throws NullPointerException when nothing was set.
                 */
                private Integer expireDateType;
                private String imgUrl;
                private String insProductId;
                private String insuredName;
                private Integer isArk;
                private Integer isDone;
                private String majorProductId;
                private String majorProductName;
                private double payAmount;
                private Integer paymentMode;
                private String policyId;
                private String policyNumber;
                private Integer productType;
                private String productUrl;
                /**
                 * recType, type and autoRenewal are primitive ints, so unlike the Integer fields
                 * they never read as null, and an unset value cannot be told apart from 0.
                 */
                private int recType;
                private Object retreatsTime;
                private String serialNo;
                private String sharePolict;
                private Integer sharePolictType;
                private String snailPolicy;
                private Integer status;
                private String statusCn;
                private Object ticketStatus;
                private int type;
                private String url;
                /**
                 * Stored separately from userCars; nothing checks that this id matches any entry
                 * in that list.
                 */
                private String userCarId;
                private List<UserCarsBean> userCars;
                private String xbState;
                private String xbUrl;

                public double getAmount() {
                    return amount;
                }

                public int getAutoRenewal() {
                    return autoRenewal;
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

                public Integer getExpireDateType() {
                    return expireDateType;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getInsProductId() {
                    return insProductId;
                }

                public String getInsuredName() {
                    return insuredName;
                }

                public Integer getIsArk() {
                    return isArk;
                }

                public Integer getIsDone() {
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

                public Integer getPaymentMode() {
                    return paymentMode;
                }

                public String getPolicyId() {
                    return policyId;
                }

                public String getPolicyNumber() {
                    return policyNumber;
                }

                public Integer getProductType() {
                    return productType;
                }

                public String getProductUrl() {
                    return productUrl;
                }

                public int getRecType() {
                    return recType;
                }

                public Object getRetreatsTime() {
                    return retreatsTime;
                }

                public String getSerialNo() {
                    return serialNo;
                }

                public String getSharePolict() {
                    return sharePolict;
                }

                public Integer getSharePolictType() {
                    return sharePolictType;
                }

                public String getSnailPolicy() {
                    return snailPolicy;
                }

                public Integer getStatus() {
                    return status;
                }

                public String getStatusCn() {
                    return statusCn;
                }

                public Object getTicketStatus() {
                    return ticketStatus;
                }

                public int getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public String getUserCarId() {
                    return userCarId;
                }

                /**
                 * Returns the list reference itself, possibly null; each element carries only a
                 * plate string.
                 */
                public List<UserCarsBean> getUserCars() {
                    return userCars;
                }

                public String getXbState() {
                    return xbState;
                }

                public String getXbUrl() {
                    return xbUrl;
                }

                /**
                 * Accepts any double, including negative values, NaN or infinity; no range check
                 * is made before storing.
                 */
                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public void setAutoRenewal(int autoRenewal) {
                    this.autoRenewal = autoRenewal;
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

                public void setExpireDateType(Integer expireDateType) {
                    this.expireDateType = expireDateType;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public void setInsProductId(String insProductId) {
                    this.insProductId = insProductId;
                }

                public void setInsuredName(String insuredName) {
                    this.insuredName = insuredName;
                }

                public void setIsArk(Integer isArk) {
                    this.isArk = isArk;
                }

                public void setIsDone(Integer isDone) {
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

                public void setPaymentMode(Integer paymentMode) {
                    this.paymentMode = paymentMode;
                }

                public void setPolicyId(String policyId) {
                    this.policyId = policyId;
                }

                public void setPolicyNumber(String policyNumber) {
                    this.policyNumber = policyNumber;
                }

                public void setProductType(Integer productType) {
                    this.productType = productType;
                }

                public void setProductUrl(String productUrl) {
                    this.productUrl = productUrl;
                }

                public void setRecType(int recType) {
                    this.recType = recType;
                }

                public void setRetreatsTime(Object retreatsTime) {
                    this.retreatsTime = retreatsTime;
                }

                public void setSerialNo(String serialNo) {
                    this.serialNo = serialNo;
                }

                public void setSharePolict(String sharePolict) {
                    this.sharePolict = sharePolict;
                }

                public void setSharePolictType(Integer sharePolictType) {
                    this.sharePolictType = sharePolictType;
                }

                public void setSnailPolicy(String snailPolicy) {
                    this.snailPolicy = snailPolicy;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }

                public void setStatusCn(String statusCn) {
                    this.statusCn = statusCn;
                }

                public void setTicketStatus(Object ticketStatus) {
                    this.ticketStatus = ticketStatus;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setUserCarId(String userCarId) {
                    this.userCarId = userCarId;
                }

                public void setUserCars(List<UserCarsBean> userCars) {
                    this.userCars = userCars;
                }

                public void setXbState(String xbState) {
                    this.xbState = xbState;
                }

                public void setXbUrl(String xbUrl) {
                    this.xbUrl = xbUrl;
                }
            }
        }

        /**
         * Per-life totals with the same two values as SecurityAllBean but no rate object;
         * effectiveSize is an Integer and may be null.
         */
        public static class SecurityBean {

            private Integer effectiveSize;
            /**
             * Held as a String, so arithmetic needs parsing first; Double.parseDouble throws
             * NumberFormatException on non-numeric text and NullPointerException when the field is
             * null.
             */
            private String inPayPremium;

            public Integer getEffectiveSize() {
                return effectiveSize;
            }

            public String getInPayPremium() {
                return inPayPremium;
            }

            public void setEffectiveSize(Integer effectiveSize) {
                this.effectiveSize = effectiveSize;
            }

            public void setInPayPremium(String inPayPremium) {
                this.inPayPremium = inPayPremium;
            }
        }
    }

    /**
     * Whole-entity totals shaped like SecurityBean plus a rate object; its values are whatever was
     * set, not a sum over the lifes list.
     */
    public static class SecurityAllBean {

        private Integer effectiveAllSize;
        private String inPayAllPremium;
        /**
         * Null until set, so a chained call such as getSecurityAllRate().getQtMax() throws
         * NullPointerException when no rate object was stored.
         */
        private SecurityAllRateBean securityAllRate;

        public Integer getEffectiveAllSize() {
            return effectiveAllSize;
        }

        public String getInPayAllPremium() {
            return inPayAllPremium;
        }

        public SecurityAllRateBean getSecurityAllRate() {
            return securityAllRate;
        }

        public void setEffectiveAllSize(Integer effectiveAllSize) {
            this.effectiveAllSize = effectiveAllSize;
        }

        public void setInPayAllPremium(String inPayAllPremium) {
            this.inPayAllPremium = inPayAllPremium;
        }

        public void setSecurityAllRate(SecurityAllRateBean securityAllRate) {
            this.securityAllRate = securityAllRate;
        }

        /**
         * Five floats whose prefixes match the double fields of SecurityRateBean.
         */
        public static class SecurityAllRateBean {

            /**
             * A float keeps about seven significant decimal digits: 0.1f widened to double reads
             * 0.10000000149011612, so comparing these with == against the double rate values can
             * fail even when the numbers look equal.
             */
            private float qtMax;
            private float sxMax;
            private float ylMax;
            private float ywMax;
            private float zjMax;

            public float getQtMax() {
                return qtMax;
            }

            public float getSxMax() {
                return sxMax;
            }

            public float getYlMax() {
                return ylMax;
            }

            public float getYwMax() {
                return ywMax;
            }

            public float getZjMax() {
                return zjMax;
            }

            public void setQtMax(float qtMax) {
                this.qtMax = qtMax;
            }

            public void setSxMax(float sxMax) {
                this.sxMax = sxMax;
            }

            public void setYlMax(float ylMax) {
                this.ylMax = ylMax;
            }

            public void setYwMax(float ywMax) {
                this.ywMax = ywMax;
            }

            public void setZjMax(float zjMax) {
                this.zjMax = zjMax;
            }
        }
    }

    /**
     * Holds only a name string; no link to any LifesBean or policy record is kept.
     */
    public static class MembersBean {

        private String memberName;

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }
    }
}
