package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Custom part of a bot message: its type (apply, services, insurance, contact_broker, custom_link, ...) and the data shown for it.
 */
public class CustomEntity implements Serializable {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Data of a custom bot message.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String content;
        private String url;
        private String imgUrl;
        private String thumbnail;
        private String qrCodeUrl;
        private String brokerName;
        private String brokerLevel;
        private String apply_type;
        private String apply_text;
        private List<BiangengEntity> buttons;
        private PolicyInfoBean policy_info;
        private InsuranceDetailBean insurance_detail;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public String getBrokerLevel() {
            return brokerLevel;
        }

        public String getApply_type() {
            return apply_type;
        }

        public String getApply_text() {
            return apply_text;
        }

        public List<BiangengEntity> getButtons() {
            return buttons;
        }

        public PolicyInfoBean getPolicy_info() {
            return policy_info;
        }

        public InsuranceDetailBean getInsurance_detail() {
            return insurance_detail;
        }

        /**
         * Policy the message is about.
         */
        public static class PolicyInfoBean implements Serializable {
            private String policyCode;
            private String policyNumber;
            private String goodsName;
            private String holderName;
            private String holderPhone;
            private String holderAddress;
            private String insuredName;

            public String getPolicyCode() {
                return policyCode;
            }

            public String getPolicyNumber() {
                return policyNumber;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getHolderName() {
                return holderName;
            }

            public String getHolderPhone() {
                return holderPhone;
            }

            public String getHolderAddress() {
                return holderAddress;
            }

            public String getInsuredName() {
                return insuredName;
            }
        }

        /**
         * Insurance product card.
         */
        public static class InsuranceDetailBean implements Serializable {
            private String goodsName;
            private String thumbPictureUrl;
            private String detailUrl;
            private List<GoodsDisplayAdvantageBean> goodsDisplayAdvantage;

            public String getGoodsName() {
                return goodsName;
            }

            public String getThumbPictureUrl() {
                return thumbPictureUrl;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public List<GoodsDisplayAdvantageBean> getGoodsDisplayAdvantage() {
                return goodsDisplayAdvantage;
            }

            /**
             * One selling point of the product.
             */
            public static class GoodsDisplayAdvantageBean implements Serializable {
                private String description;

                public String getDescription() {
                    return description;
                }
            }
        }
    }
}
