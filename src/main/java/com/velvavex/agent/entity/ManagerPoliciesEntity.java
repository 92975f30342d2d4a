package com.velvavex.agent.entity;

import java.util.List;

/**
 * 一位家庭成员的保单管理数据: 按状态分组的保单, 已有与建议的保障额度和各项合计.
 */
public class ManagerPoliciesEntity {
    private List<PolicyInfosBean> policyInfos;
    private RecommendationBean recommendation;
    private PossessionBean possession;
    private String totalAmount;
    private String totalFee;
    private String totalValidPolicyNum;
    private String fee;
    private String amount;
    private int validPolicyNum;

    public List<PolicyInfosBean> getPolicyInfos() {
        return policyInfos;
    }

    public RecommendationBean getRecommendation() {
        return recommendation;
    }

    public PossessionBean getPossession() {
        return possession;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalValidPolicyNum() {
        return totalValidPolicyNum;
    }

    public String getFee() {
        return fee;
    }

    public String getAmount() {
        return amount;
    }

    public int getValidPolicyNum() {
        return validPolicyNum;
    }

    /** 一种状态 (EFFECTING, TERMINATED, SURRENDERED, RENEWAL) 的保单 */
    public static class PolicyInfosBean {
        private String type;
        private List<PoliciesBean> policies;

        public String getType() {
            return type;
        }

        public List<PoliciesBean> getPolicies() {
            return policies;
        }

        /** 一张保单 */
        public static class PoliciesBean {
            private String policyCode;
            private String productName;
            private String amount;
            private String effectiveDate;
            private String expireDate;
            private int status;
            private String statusName;
            private String firstCategoryCode;
            private Boolean changed;
            private Boolean hasCommitment;
            private Boolean insnailPolicy;

            public String getPolicyCode() {
                return policyCode;
            }

            public String getProductName() {
                return productName;
            }

            public String getAmount() {
                return amount;
            }

            public String getEffectiveDate() {
                return effectiveDate;
            }

            public String getExpireDate() {
                return expireDate;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getFirstCategoryCode() {
                return firstCategoryCode;
            }

            public Boolean isChanged() {
                return changed;
            }

            public Boolean isHasCommitment() {
                return hasCommitment;
            }

            public Boolean isInsnailPolicy() {
                return insnailPolicy;
            }
        }
    }

    /** 建议的保障额度 (万) */
    public static class RecommendationBean {
        private String diseaseAmount;
        private String lifeAmount;
        private String medicalAmount;
        private String accidentAmount;

        public String getDiseaseAmount() {
            return diseaseAmount;
        }

        public String getLifeAmount() {
            return lifeAmount;
        }

        public String getMedicalAmount() {
            return medicalAmount;
        }

        public String getAccidentAmount() {
            return accidentAmount;
        }
    }

    /** 已有的保障额度 (万) 和各类保障的充足度百分比 */
    public static class PossessionBean {
        private int diseasePercent;
        private int lifePercent;
        private int medicalPercent;
        private int accidentPercent;
        private int otherPercent;
        private String diseaseAmount;
        private String lifeAmount;
        private String medicalAmount;
        private String accidentAmount;
        private String otherAmount;

        public int getDiseasePercent() {
            return diseasePercent;
        }

        public int getLifePercent() {
            return lifePercent;
        }

        public int getMedicalPercent() {
            return medicalPercent;
        }

        public int getAccidentPercent() {
            return accidentPercent;
        }

        public int getOtherPercent() {
            return otherPercent;
        }

        public String getDiseaseAmount() {
            return diseaseAmount;
        }

        public String getLifeAmount() {
            return lifeAmount;
        }

        public String getMedicalAmount() {
            return medicalAmount;
        }

        public String getAccidentAmount() {
            return accidentAmount;
        }

        public String getOtherAmount() {
            return otherAmount;
        }
    }
}
