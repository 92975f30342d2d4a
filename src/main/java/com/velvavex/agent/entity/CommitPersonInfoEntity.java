package com.velvavex.agent.entity;

import java.util.List;
import java.io.Serializable;

/**
 * 手动添加或修改保单的请求：type 为 "0" 个险、"1" 车险，修改时带 policyId
 */
public class CommitPersonInfoEntity implements Serializable {

    private String type;
    private String policyId;
    private PolicyMsgBean policyMsg;
    private InsuredMsgBean insuredMsg;
    private CarMsgBean carMsg;

    public void setType(String type) {
        this.type = type;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setPolicyMsg(PolicyMsgBean policyMsg) {
        this.policyMsg = policyMsg;
    }

    public void setInsuredMsg(InsuredMsgBean insuredMsg) {
        this.insuredMsg = insuredMsg;
    }

    public void setCarMsg(CarMsgBean carMsg) {
        this.carMsg = carMsg;
    }

    /**
     * 保单信息
     */
    public static class PolicyMsgBean implements Serializable {

        private String name;
        private String companyName;
        private int companyId;
        private int recType;
        private String amount;
        private String payAmount;
        private int paymentMode;
        private int paymentTerm;
        private int guaranteedForLife;
        private String effectiveDate;
        private String expireDate;
        private String url;
        private List<AdditionalsBean> additionals;
        private List<AddbeneficiarysBean> addbeneficiarys;

        public void setName(String name) {
            this.name = name;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setRecType(int recType) {
            this.recType = recType;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setPaymentTerm(int paymentTerm) {
            this.paymentTerm = paymentTerm;
        }

        public void setGuaranteedForLife(int guaranteedForLife) {
            this.guaranteedForLife = guaranteedForLife;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setAdditionals(List<AdditionalsBean> additionals) {
            this.additionals = additionals;
        }

        public void setAddbeneficiarys(List<AddbeneficiarysBean> addbeneficiarys) {
            this.addbeneficiarys = addbeneficiarys;
        }

        /**
         * 附加险，金额为元
         */
        public static class AdditionalsBean implements Serializable {

            private String name;
            private String amount;
            private String index;

            public void setName(String name) {
                this.name = name;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setIndex(String index) {
                this.index = index;
            }
        }

        /**
         * 受益人
         */
        public static class AddbeneficiarysBean implements Serializable {

            private String name;
            private int benefit;
            private Integer serial;

            public void setName(String name) {
                this.name = name;
            }

            public void setBenefit(int benefit) {
                this.benefit = benefit;
            }

            public void setSerial(Integer serial) {
                this.serial = serial;
            }
        }
    }

    /**
     * 被保人信息
     */
    public static class InsuredMsgBean implements Serializable {

        private String name;
        private String gender;
        private String birthDay;
        private String relationship;

        public void setName(String name) {
            this.name = name;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }
    }

    /**
     * 车辆信息
     */
    public static class CarMsgBean implements Serializable {

        private String licensePlates;
        private String type;
        private String usedYear;
        private String vehicleModel;
        private String carInsType;

        public void setLicensePlates(String licensePlates) {
            this.licensePlates = licensePlates;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUsedYear(String usedYear) {
            this.usedYear = usedYear;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public void setCarInsType(String carInsType) {
            this.carInsType = carInsType;
        }
    }
}
