/*
 * Holds a nested tree of small holder objects grouped into carMsg, date, insuredMsg, payment and
 * policyMsg sections, plus two lists of repeated entries and a bare Integer type. Most leaves pair
 * a value with a believeVal. The value and believeVal types differ between holders, so callers
 * must check each holder's accessor types. Every getter returns the stored reference unchanged and
 * every setter assigns its argument directly, with no validation, copying or conversion. Nothing
 * requires any section to be present, so each getter may return null until its setter has run.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every reference field, the two lists included, starts as null, so code that iterates
 * getAddbeneficiarys() or getAdditionals() must handle null as well as empty. No serialVersionUID
 * is declared here or in any nested class. Java therefore derives one from each class's structure,
 * and adding, removing or retyping a field changes it and stops earlier serialized data from being
 * read back.
 */
public class OcrEntity implements Serializable {

    private CarMsgBean carMsg;
    private EffectiveDateBean effectiveDate;
    private ExpireDateBean expireDate;
    private GuaranteedForLifeBean guaranteedForLife;
    private InsuredMsgBean insuredMsg;
    private PaymentModeBean paymentMode;
    private PaymentTermBean paymentTerm;
    private PolicyMsgBean policyMsg;
    /**
     * Boxed Integer, so it reads null until set rather than defaulting to 0 as an int field would.
     */
    private Integer type;
    /**
     * Holds the very list instance given to setAddbeneficiarys, not a copy, so later changes the
     * caller makes to that list show up here.
     */
    private List<AddbeneficiarysBean> addbeneficiarys;
    private List<AdditionalsBean> additionals;

    /**
     * Returns the stored list itself; adding or removing through the returned reference changes
     * this entity's contents.
     */
    public List<AddbeneficiarysBean> getAddbeneficiarys() {
        return addbeneficiarys;
    }

    public List<AdditionalsBean> getAdditionals() {
        return additionals;
    }

    public CarMsgBean getCarMsg() {
        return carMsg;
    }

    public EffectiveDateBean getEffectiveDate() {
        return effectiveDate;
    }

    public ExpireDateBean getExpireDate() {
        return expireDate;
    }

    public GuaranteedForLifeBean getGuaranteedForLife() {
        return guaranteedForLife;
    }

    public InsuredMsgBean getInsuredMsg() {
        return insuredMsg;
    }

    public PaymentModeBean getPaymentMode() {
        return paymentMode;
    }

    public PaymentTermBean getPaymentTerm() {
        return paymentTerm;
    }

    public PolicyMsgBean getPolicyMsg() {
        return policyMsg;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Replaces the reference wholesale; passing null clears the field rather than emptying the
     * list.
     */
    public void setAddbeneficiarys(List<AddbeneficiarysBean> addbeneficiarys) {
        this.addbeneficiarys = addbeneficiarys;
    }

    public void setAdditionals(List<AdditionalsBean> additionals) {
        this.additionals = additionals;
    }

    public void setCarMsg(CarMsgBean carMsg) {
        this.carMsg = carMsg;
    }

    public void setEffectiveDate(EffectiveDateBean effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireDate(ExpireDateBean expireDate) {
        this.expireDate = expireDate;
    }

    public void setGuaranteedForLife(GuaranteedForLifeBean guaranteedForLife) {
        this.guaranteedForLife = guaranteedForLife;
    }

    public void setInsuredMsg(InsuredMsgBean insuredMsg) {
        this.insuredMsg = insuredMsg;
    }

    public void setPaymentMode(PaymentModeBean paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentTerm(PaymentTermBean paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    public void setPolicyMsg(PolicyMsgBean policyMsg) {
        this.policyMsg = policyMsg;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * One entry of the addbeneficiarys list: three independent holders, none required, with no
     * check linking the serial, name and benefit values to each other.
     */
    public static class AddbeneficiarysBean implements Serializable {

        private BenefitBean benefit;
        private NameBeanXXX name;
        private SerialBean serial;

        public BenefitBean getBenefit() {
            return benefit;
        }

        public NameBeanXXX getName() {
            return name;
        }

        public SerialBean getSerial() {
            return serial;
        }

        public void setBenefit(BenefitBean benefit) {
            this.benefit = benefit;
        }

        public void setName(NameBeanXXX name) {
            this.name = name;
        }

        public void setSerial(SerialBean serial) {
            this.serial = serial;
        }

        /**
         * Together with SerialBean and AmountBeanX, this holder types believeVal as String while
         * the rest use Integer. Code that treats believeVal numerically must parse it for these
         * three types and cope with null or non-numeric text.
         */
        public static class BenefitBean implements Serializable {

            private String believeVal;
            private String value;

            public String getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(String believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Same layout as NameBean, NameBeanX and NameBeanXX (Integer believeVal, String value) but
         * a distinct type. A holder cannot be assigned between the four name fields without
         * copying its two values across.
         */
        public static class NameBeanXXX implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class SerialBean implements Serializable {

            private String believeVal;
            private String value;

            public String getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(String believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * One entry of the additionals list, pairing a name holder with an amount holder; the amount
     * value is text, so any arithmetic needs the caller to parse it first.
     */
    public static class AdditionalsBean implements Serializable {

        private AmountBeanX amount;
        private NameBeanXX name;

        public AmountBeanX getAmount() {
            return amount;
        }

        public NameBeanXX getName() {
            return name;
        }

        public void setAmount(AmountBeanX amount) {
            this.amount = amount;
        }

        public void setName(NameBeanXX name) {
            this.name = name;
        }

        public static class NameBeanXX implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * believeVal is a String here while AmountBean under policyMsg uses Integer, so the two
         * amount holders are not interchangeable even though both carry a String value.
         */
        public static class AmountBeanX implements Serializable {

            private String believeVal;
            private String value;

            public String getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(String believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Declares no fields, so carMsg can only be null or an empty instance; there is nowhere in it
     * to keep data.
     */
    public static class CarMsgBean implements Serializable {
    }

    /**
     * The date value is kept as unparsed text in whatever form it was set; nothing checks its
     * format, so any date arithmetic needs parsing by the caller.
     */
    public static class EffectiveDateBean implements Serializable {

        private Integer believeVal;
        private String value;

        public Integer getBelieveVal() {
            return believeVal;
        }

        public String getValue() {
            return value;
        }

        public void setBelieveVal(Integer believeVal) {
            this.believeVal = believeVal;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same layout as EffectiveDateBean but a separate type, so a holder of one kind cannot be
     * placed in the other field.
     */
    public static class ExpireDateBean implements Serializable {

        private Integer believeVal;
        private String value;

        public Integer getBelieveVal() {
            return believeVal;
        }

        public String getValue() {
            return value;
        }

        public void setBelieveVal(Integer believeVal) {
            this.believeVal = believeVal;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class GuaranteedForLifeBean implements Serializable {

        private Integer believeVal;
        private String value;

        public Integer getBelieveVal() {
            return believeVal;
        }

        public String getValue() {
            return value;
        }

        public void setBelieveVal(Integer believeVal) {
            this.believeVal = believeVal;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Groups four independent holders, each of which may be null. A chain such as
     * getInsuredMsg().getName().getValue() therefore needs a null check at every step.
     */
    public static class InsuredMsgBean implements Serializable {

        /**
         * birthDay's value is text rather than a date type; any age or range check must parse it
         * first.
         */
        private BirthDayBean birthDay;
        private GenderBean gender;
        private NameBeanX name;
        private RelationshipBean relationship;

        public BirthDayBean getBirthDay() {
            return birthDay;
        }

        public GenderBean getGender() {
            return gender;
        }

        public NameBeanX getName() {
            return name;
        }

        public RelationshipBean getRelationship() {
            return relationship;
        }

        public void setBirthDay(BirthDayBean birthDay) {
            this.birthDay = birthDay;
        }

        public void setGender(GenderBean gender) {
            this.gender = gender;
        }

        public void setName(NameBeanX name) {
            this.name = name;
        }

        public void setRelationship(RelationshipBean relationship) {
            this.relationship = relationship;
        }

        public static class RelationshipBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class NameBeanX implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * The gender value is free text; nothing here limits it to a fixed set.
         */
        public static class GenderBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class BirthDayBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Unlike most holders, both value and believeVal are Integer, so the mode arrives as a number
     * with no mapping in this class. A null value means it was never set, which 0 would not
     * express.
     */
    public static class PaymentModeBean implements Serializable {

        private Integer believeVal;
        private Integer value;

        public Integer getBelieveVal() {
            return believeVal;
        }

        public Integer getValue() {
            return value;
        }

        public void setBelieveVal(Integer believeVal) {
            this.believeVal = believeVal;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }

    /**
     * Same all-Integer layout as PaymentModeBean; a null value stays distinct from 0.
     */
    public static class PaymentTermBean implements Serializable {

        private Integer believeVal;
        private Integer value;

        public Integer getBelieveVal() {
            return believeVal;
        }

        public Integer getValue() {
            return value;
        }

        public void setBelieveVal(Integer believeVal) {
            this.believeVal = believeVal;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }

    /**
     * Five value/believeVal holders plus a bare url string; each is set independently and any may
     * be null.
     */
    public static class PolicyMsgBean implements Serializable {

        private AmountBean amount;
        private CompanyNameBean companyName;
        private NameBean name;
        private PayAmountBean payAmount;
        private RecTypeBean recType;
        /**
         * Plain String with no paired believeVal; nothing checks that it is well formed or
         * non-empty.
         */
        private String url;

        public AmountBean getAmount() {
            return amount;
        }

        public CompanyNameBean getCompanyName() {
            return companyName;
        }

        public NameBean getName() {
            return name;
        }

        public PayAmountBean getPayAmount() {
            return payAmount;
        }

        public RecTypeBean getRecType() {
            return recType;
        }

        public String getUrl() {
            return url;
        }

        public void setAmount(AmountBean amount) {
            this.amount = amount;
        }

        public void setCompanyName(CompanyNameBean companyName) {
            this.companyName = companyName;
        }

        public void setName(NameBean name) {
            this.name = name;
        }

        public void setPayAmount(PayAmountBean payAmount) {
            this.payAmount = payAmount;
        }

        public void setRecType(RecTypeBean recType) {
            this.recType = recType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * amount and payAmount both carry their value as text; nothing keeps the two consistent or
         * numeric, so callers parse each one separately.
         */
        public static class AmountBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class CompanyNameBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class NameBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class PayAmountBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * The recType value is text with an Integer believeVal; no list of allowed values exists
         * in this class.
         */
        public static class RecTypeBean implements Serializable {

            private Integer believeVal;
            private String value;

            public Integer getBelieveVal() {
                return believeVal;
            }

            public String getValue() {
                return value;
            }

            public void setBelieveVal(Integer believeVal) {
                this.believeVal = believeVal;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
