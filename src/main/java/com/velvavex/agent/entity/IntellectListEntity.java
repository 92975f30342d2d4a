package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One message of the intelligent service (robot) conversation. {@code sender} is "user" or
 * "bot"; the body holds the text, quick-reply buttons and a custom card (a policy list or a
 * service card with its data).
 */
public class IntellectListEntity implements Serializable {

    private String conversation_id;
    private String sender;
    private String source;
    private String version;
    private BodyBean body;
    /** In the history answer: the messages, whether the conversation is still active, the
     * total number of messages and the slots the robot filled (the policy being talked about). */
    private List<IntellectListEntity> conversations;
    private Boolean is_active;
    private Integer total;
    private SlotsBean slots;

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public List<IntellectListEntity> getConversations() {
        return conversations;
    }

    public Boolean getIs_active() {
        return is_active;
    }

    public Integer getTotal() {
        return total;
    }

    public SlotsBean getSlots() {
        return slots;
    }

    public static class SlotsBean implements Serializable {
        private String policy_id;

        public String getPolicy_id() {
            return policy_id;
        }
    }

    public static class BodyBean implements Serializable {
        private String type;
        private String text;
        private String display;
        private List<ButtonsBean> buttons;
        private CustomBean custom;
        private OtherInfoBean other_info;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public CustomBean getCustom() {
            return custom;
        }

        public OtherInfoBean getOther_info() {
            return other_info;
        }

        public void setOther_info(OtherInfoBean other_info) {
            this.other_info = other_info;
        }

        /** A quick-reply button: its title is shown, its payload is sent back when tapped. */
        public static class ButtonsBean implements Serializable {
            private String title;
            private String payload;
            private String type;

            public String getTitle() {
                return title;
            }

            public String getPayload() {
                return payload;
            }

            public String getType() {
                return type;
            }
        }

        /** The policy a "/policy_change" command names; sent as JSON after the command. */
        public static class PolicyBean implements Serializable {
            private String policy_id;

            public void setPolicy_id(String policy_id) {
                this.policy_id = policy_id;
            }
        }

        public static class OtherInfoBean implements Serializable {
            private policyListDataEntity policy_info;

            public policyListDataEntity getPolicy_info() {
                return policy_info;
            }

            public void setPolicy_info(policyListDataEntity policy_info) {
                this.policy_info = policy_info;
            }
        }

        /** A card: {@code type} "policy_list" with {@code list}, or a service card with data. */
        public static class CustomBean implements Serializable {
            private String type;
            private List<policyListDataEntity> list;
            private DataServiceBean data;

            public String getType() {
                return type;
            }

            public List<policyListDataEntity> getList() {
                return list;
            }

            public DataServiceBean getData() {
                return data;
            }

            public static class DataServiceBean implements Serializable {
                private String title;
                private String content;
                private String url;
                private String thumbnail;
                private String apply_id;
                private String apply_type;
                private String apply_text;
                private List<ButtonsBean> buttons;
                private policyListDataEntity policy_info;
                private InsuranceDetailNewBean insurance_detail;

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getUrl() {
                    return url;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getApply_id() {
                    return apply_id;
                }

                public String getApply_type() {
                    return apply_type;
                }

                public String getApply_text() {
                    return apply_text;
                }

                public List<ButtonsBean> getButtons() {
                    return buttons;
                }

                public policyListDataEntity getPolicy_info() {
                    return policy_info;
                }

                public InsuranceDetailNewBean getInsurance_detail() {
                    return insurance_detail;
                }

                public static class InsuranceDetailNewBean implements Serializable {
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

                    public static class GoodsDisplayAdvantageBean implements Serializable {
                        private String title;
                        private String description;

                        public String getTitle() {
                            return title;
                        }

                        public String getDescription() {
                            return description;
                        }
                    }
                }
            }
        }
    }
}
