/*
 * A chat message model that carries a type string plus a wide set of optional fields, of which
 * each message kind fills only a few. The typed constructors store one entity and also snapshot it
 * as Gson JSON in customMsgStr. Only type and the nested data message travel through packData and
 * parseData, as a fastjson JSONObject. For "EMOJI" messages, getImageResId looks up the nested
 * message's code in FaceConversionUtil's emoji pages and caches the resulting drawable id in
 * imageResId. The Payload classes are plain getter/setter beans that nothing else in this class
 * reads.
 */
package com.velvavex.agent.message;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velvavex.agent.entity.BiangengEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatFlowStepEntity;
import com.velvavex.agent.entity.ChatInsuranceRemindEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatWelcomeSpeechEntity;
import com.velvavex.agent.entity.ContentEntity;
import com.velvavex.agent.entity.CustomEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.IntellectListEntity;
import com.velvavex.agent.entity.LetterEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.TenMsgEntity;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * Overrides BaseMessage's packData and parseData. Every other field is reached only through
 * constructors, getters and setters, so a new field needs its own accessors to be set or read from
 * outside.
 */
public class ChatMessage extends BaseMessage {

    /**
     * Filled by the four-argument constructor from its content argument, not by the content field
     * below.
     */
    private String text;
    private String title;
    private String url;
    /**
     * Read with type.equals in getImageResId, so type must not be null there. The no-arg
     * constructor leaves it null, and parseData can set it to null.
     */
    private String type;
    /**
     * This and the next entity fields are each set by their own typed constructor together with
     * customMsgStr, or later by a plain setter.
     */
    private ChatFlowStepEntity chatFlowStepEntity;
    private ChatShareMsgEntity chatShareMsgEntity;
    private ChatWelcomeSpeechEntity chatWelcomeSpeechEntity;

    private ChatInsuranceRemindEntity chatInsuranceRemindEntity;
    private List<BiangengEntity> buttons;

    private CustomEntity custom;
    private ContentEntity content;
    private TenMsgEntity tenMsgEntity;
    private LetterEntity letterEntity;
    /**
     * Boxed Integer, so it stays null when not given. It is set by the four-argument constructor
     * or by setOptType.
     */
    private Integer optType;
    private String code;
    private String alt;
    private String prompt;
    private String name;
    private String thumbPictureUrl;//缩略图
    private Long size;
    private Integer score;
    private String display;
    private Boolean submitted;
    private String recipient_id;
    /**
     * A nested message carrying this message's payload. For emoji lookup, getImageResId reads the
     * code from here, not from this object's own code field. Along with type, it is the only field
     * packData writes and parseData restores.
     */
    private ChatMessage data;
    /**
     * Cache for getImageResId. Null means not yet resolved. A failed lookup leaves it null, so the
     * page scan repeats on every call until a match is found or setImageResId-style assignment
     * happens.
     */
    private Integer imageResId;

    // 客户、订单信息
    private String customerRealName;
    /**
     * Phone and address are kept as boxed Integers, not strings, and may be null.
     */
    private Integer holderPhone;
    private Integer holderAddress;
    private String paidTime;
    private String orderedTime;
    private String goodsCode;
    private String goodsName;
    private String policyCode;
    private String policyNumber;
    private String categoryName;
    private String holderName;
    private String insuredName;
    private String effectiveDate;
    private String detailUrl;
    private OrderMsgEntity orderMsgEntity;
    /**
     * JSON snapshot taken by Gson when a typed constructor runs. It is exposed as getCustomMsgJson
     * and setCustomMsgJson. Changing the matching entity later through its setter does not rewrite
     * this string, so the two can differ.
     */
    private String customMsgStr;
    private ImHistoryMsgArkEntity.CustomMsgBodyBean customMsgBody;

    private Integer isArk;
    private PolicylistrobotEntity policylistrobotEntity;
    private String createTime;

    /**
     * Returns the drawable id for an emoji message, or 0. Non-"EMOJI" types return 0 at once. A
     * cached id is returned without scanning. Otherwise every page from FaceConversionUtil is
     * walked, and data.getCode() is compared with each entity's character. On a match, the
     * faceName is turned into a drawable id through ImageUtils and cached. With type "EMOJI" and
     * no cache, data must be non-null. The context is used only for the ImageUtils call.
     */
    public int getImageResId(Context context) {
        // Stays 0 when the type is not "EMOJI", when data's code is empty, or when no entity's
        // character matches.
        int imageResId = 0;
        if (type.equals("EMOJI")) {
            // A resolved id short-circuits the scan. Because the cache is never cleared, changing
            // data or type afterwards does not change the result.
            if (this.imageResId != null) {
                imageResId = this.imageResId;
            } else {
                // Pages form a list of lists, for example 3 pages of 20 entities, and are scanned
                // page by page, each page front to back.
                List<List<ChatEmojiEntity>> emojis = FaceConversionUtil.getInstance().getPages();
                for (int i = 0; i < emojis.size(); i++) {
                    List<ChatEmojiEntity> sgridview_pager_item = emojis.get(i);
                    for (int j = 0; j < sgridview_pager_item.size(); j++) {
                        ChatEmojiEntity entity = sgridview_pager_item.get(j);
                        // TextUtils.isEmpty covers both null and "", so an empty code never
                        // matches. The code is re-read from data on every comparison.
                        if (!TextUtils.isEmpty(data.getCode()) && data.getCode().equals(entity.character)) {
                            imageResId = ImageUtils.getDrawableId(context, entity.faceName);
                            this.imageResId = imageResId;
                            // This break leaves only the inner loop, so later pages are still
                            // scanned. If the same character also appeared on page 2 after a hit
                            // on page 0, the page 2 id would be returned and cached.
                            break;
                        }
                    }
                }
            }
        }
        return imageResId;
    }

    /**
     * Bean pairing a label with a PayloadBody. It has no behaviour beyond getters and setters.
     */
    public static class Payload {
        private String label;
        private PayloadBody body;

        public PayloadBody getBody() {
            return body;
        }

        public void setBody(PayloadBody body) {
            this.body = body;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Card-like body with text fields, one Section, one Detail, and lists of ListItem and
         * Link. All values are kept as given, with no parsing or defaults.
         */
        public static class PayloadBody {
            private String id;
            private String title;
            private String subtitle;
            private String remark;
            private String imageUrl; //图片url
            private String iconUrl; //图标链接
            private String name;
            private String desc;//描述
            private String tag;//标签
            private String note;
            private String status; //状态
            private Section section;
            private Detail detail;
            private List<ListItem> items;
            private List<Link> links;

            public List<ListItem> getItems() {
                return items;
            }

            public void setItems(List<ListItem> items) {
                this.items = items;
            }

            /**
             * Accessors for name and title are named getName2/getTitle2, not getName/getTitle. A
             * mapper that binds by accessor name sees different property names than Gson, which
             * reads the fields directly.
             */
            public String getName2() {
                return name;
            }

            public void setName2(String name) {
                this.name = name;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle2() {
                return title;
            }

            public void setTitle2(String title) {
                this.title = title;
            }

            public List<Link> getLinks() {
                return links;
            }

            public void setLinks(List<Link> links) {
                this.links = links;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }


            public Section getSection() {
                return section;
            }

            public void setSection(Section section) {
                this.section = section;
            }

            public Detail getDetail() {
                return detail;
            }

            public void setDetail(Detail detail) {
                this.detail = detail;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            /**
             * Money, period and dates are all held as strings. Nothing here parses or checks
             * amount, premium, startDate or endDate.
             */
            public static class Detail {
                private String amount;
                private String remarks;
                private String period;
                private String unit;
                private String premium;
                private String startDate;
                private String endDate;
                private String coverage;
                private String currency;
                private String productCode;
                private String productName;

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getPeriod() {
                    return period;
                }

                public void setPeriod(String period) {
                    this.period = period;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getPremium() {
                    return premium;
                }

                public void setPremium(String premium) {
                    this.premium = premium;
                }

                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDate = startDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public String getCoverage() {
                    return coverage;
                }

                public void setCoverage(String coverage) {
                    this.coverage = coverage;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public String getProductCode() {
                    return productCode;
                }

                public void setProductCode(String productCode) {
                    this.productCode = productCode;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }
            }

            /**
             * The advantages list reuses a bean type nested deep inside IntellectListEntity rather
             * than declaring its own.
             */
            public static class Section {
                private String title;
                private String subtitle;
                private String description;
                private String footer;
                private List<IntellectListEntity.BodyBean.CustomBean.DataServiceBean.InsuranceDetailNewBean.GoodsDisplayAdvantageBean> advantages;

                /**
                 * Exposed as getTitle3/setTitle3 while the field is title, following the same
                 * numbered naming as PayloadBody.
                 */
                public String getTitle3() {
                    return title;
                }

                public void setTitle3(String title) {
                    this.title = title;
                }

                public List<IntellectListEntity.BodyBean.CustomBean.DataServiceBean.InsuranceDetailNewBean.GoodsDisplayAdvantageBean> getAdvantages() {
                    return advantages;
                }

                public void setAdvantages(List<IntellectListEntity.BodyBean.CustomBean.DataServiceBean.InsuranceDetailNewBean.GoodsDisplayAdvantageBean> advantages) {
                    this.advantages = advantages;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getFooter() {
                    return footer;
                }

                public void setFooter(String footer) {
                    this.footer = footer;
                }

                /**
                 * Nested under Section, but Section holds no Row field or list. The count is a
                 * primitive int, so it reads 0 when never set.
                 */
                public static class Row {
                    private String name;
                    private String text;
                    private int count;

                    public String getText2() {
                        return text;
                    }

                    public void setText2(String text) {
                        this.text = text;
                    }

                    public String getName3() {
                        return name;
                    }

                    public void setName3(String name) {
                        this.name = name;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }
                }
            }

            /**
             * Label, target and value strings for one list entry. None of them are checked for
             * null.
             */
            public static class ListItem {
                private String label;
                private String target;
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getTarget() {
                    return target;
                }

                public void setTarget(String target) {
                    this.target = target;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }
            }

            /**
             * Icon, label and url for one link. The url is exposed as getUrl2/setUrl2.
             */
            public static class Link {
                private String icon;
                private String label;
                private String url;

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getUrl2() {
                    return url;
                }

                public void setUrl2(String url) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * The content argument goes into text, not the ContentEntity content field. optType may be
     * null.
     */
    public ChatMessage(String content, String title, String type, Integer optType) {
        this.text = content;
        this.title = title;
        this.type = type;
        this.optType = optType;
    }

    /**
     * Only type is set. Other fields, including data, stay null until set through setters.
     */
    public ChatMessage(String type) {
        this.type = type;
    }

    /**
     * Wraps another message as data. For "EMOJI" this is where getImageResId finds the code to
     * look up.
     */
    public ChatMessage(String type, ChatMessage chatMessage) {
        this.type = type;
        this.data = chatMessage;
    }

    /**
     * A fresh Gson is created per call, and the entity's fields are serialized immediately. A null
     * entity gives the string "null", because Gson writes a JSON null for a null source.
     */
    public ChatMessage(String typeString, ChatShareMsgEntity chatShareMsgEntity) {
        this.type = typeString;
        this.chatShareMsgEntity = chatShareMsgEntity;
        this.customMsgStr = new Gson().toJson(chatShareMsgEntity);
    }

    /**
     * Same pattern as the share constructor: store the entity, then snapshot it as JSON in
     * customMsgStr.
     */
    public ChatMessage(String typeString, ChatFlowStepEntity chatFlowStepEntity) {
        this.type = typeString;
        this.chatFlowStepEntity = chatFlowStepEntity;
        this.customMsgStr = new Gson().toJson(chatFlowStepEntity);
    }

    /**
     * Same pattern for order messages. Later edits to orderMsgEntity are not reflected in
     * customMsgStr.
     */
    public ChatMessage(String typeString, OrderMsgEntity orderMsgEntity) {
        this.type = typeString;
        this.orderMsgEntity = orderMsgEntity;
        this.customMsgStr = new Gson().toJson(orderMsgEntity);
    }

    /**
     * Same pattern for insurance reminders. Passing null stores null and sets customMsgStr to
     * "null".
     */
    public ChatMessage(String typeString, ChatInsuranceRemindEntity chatInsuranceRemindEntity) {
        this.type = typeString;
        this.chatInsuranceRemindEntity = chatInsuranceRemindEntity;
        this.customMsgStr = new Gson().toJson(chatInsuranceRemindEntity);
    }

    /**
     * Leaves every field null, including type. This constructor is what parseData's fastjson
     * getObject uses to build the nested data message.
     */
    public ChatMessage() {
    }

    /**
     * Writes only "type" and the nested data object. Text, title, entities and customMsgStr of
     * this outer message are not included, so the receiving side can rebuild only those two from
     * the result. Data is put as a ChatMessage object, not as a string.
     */
    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("data", data);
        return jsonObject;
    }

    /**
     * A missing "type" or "data" key reads as null and overwrites the current value with null.
     * Only an exception keeps the old values, because both are read into locals before either is
     * assigned.
     */
    @Override
    protected void parseData(JSONObject object) {
        // Any exception is swallowed. If reading data throws, neither type nor data is changed.
        try {
            String newType = object.getString("type");
            // Fastjson rebuilds the nested message through the no-arg constructor and setters.
            // Fields without a setter, such as imageResId or the Payload classes, are not filled
            // this way.
            ChatMessage newData = object.getObject("data", ChatMessage.class);
            type = newType;
            data = newData;
        } catch (Exception e) {
        }
    }

    public String getAlt() {
        return alt;
    }

    public List<BiangengEntity> getButtons() {
        return buttons;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ChatFlowStepEntity getChatFlowStepEntity() {
        return chatFlowStepEntity;
    }

    public ChatInsuranceRemindEntity getChatInsuranceRemindEntity() {
        return chatInsuranceRemindEntity;
    }

    public ChatShareMsgEntity getChatShareMsgEntity() {
        return chatShareMsgEntity;
    }

    public ChatWelcomeSpeechEntity getChatWelcomeSpeechEntity() {
        return chatWelcomeSpeechEntity;
    }

    public String getCode() {
        return code;
    }

    public ContentEntity getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public CustomEntity getCustom() {
        return custom;
    }

    public ImHistoryMsgArkEntity.CustomMsgBodyBean getCustomMsgBody() {
        return customMsgBody;
    }

    /**
     * Returns customMsgStr under a different name. It may be null for messages not built by a
     * typed constructor.
     */
    public String getCustomMsgJson() {
        return customMsgStr;
    }

    public String getCustomerRealName() {
        return customerRealName;
    }

    public ChatMessage getData() {
        return data;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDisplay() {
        return display;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getHolderAddress() {
        return holderAddress;
    }

    public String getHolderName() {
        return holderName;
    }

    public Integer getHolderPhone() {
        return holderPhone;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public Integer getIsArk() {
        return isArk;
    }

    public LetterEntity getLetterEntity() {
        return letterEntity;
    }

    public String getName() {
        return name;
    }

    public Integer getOptType() {
        return optType;
    }

    public OrderMsgEntity getOrderMsgEntity() {
        return orderMsgEntity;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public PolicylistrobotEntity getPolicylistrobotEntity() {
        return policylistrobotEntity;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public Integer getScore() {
        return score;
    }

    public Long getSize() {
        return size;
    }

    public Boolean getSubmitted() {
        return submitted;
    }

    public String getText() {
        return text;
    }

    public String getThumbPictureUrl() {
        return thumbPictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setButtons(List<BiangengEntity> buttons) {
        this.buttons = buttons;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChatFlowStepEntity(ChatFlowStepEntity chatFlowStepEntity) {
        this.chatFlowStepEntity = chatFlowStepEntity;
    }

    public void setChatInsuranceRemindEntity(ChatInsuranceRemindEntity chatInsuranceRemindEntity) {
        this.chatInsuranceRemindEntity = chatInsuranceRemindEntity;
    }

    /**
     * Replaces only the entity. customMsgStr keeps the JSON taken at construction.
     */
    public void setChatShareMsgEntity(ChatShareMsgEntity chatShareMsgEntity) {
        this.chatShareMsgEntity = chatShareMsgEntity;
    }

    public void setChatWelcomeSpeechEntity(ChatWelcomeSpeechEntity chatWelcomeSpeechEntity) {
        this.chatWelcomeSpeechEntity = chatWelcomeSpeechEntity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustom(CustomEntity custom) {
        this.custom = custom;
    }

    public void setCustomMsgBody(ImHistoryMsgArkEntity.CustomMsgBodyBean customMsgBody) {
        this.customMsgBody = customMsgBody;
    }

    /**
     * Overwrites the JSON snapshot directly. No entity field is updated to match it.
     */
    public void setCustomMsgJson(String customMsgJson) {
        this.customMsgStr = customMsgJson;
    }

    public void setCustomerRealName(String customerRealName) {
        this.customerRealName = customerRealName;
    }

    /**
     * Changes where getImageResId reads the emoji code, but an id already cached in imageResId is
     * kept.
     */
    public void setData(ChatMessage chatMessage) {
        this.data = chatMessage;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Stores the boxed value as given, including null.
     */
    public void setHolderAddress(Integer holderAddress) {
        this.holderAddress = holderAddress;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setHolderPhone(Integer holderPhone) {
        this.holderPhone = holderPhone;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public void setIsArk(Integer isArk) {
        this.isArk = isArk;
    }

    public void setLetterEntity(LetterEntity letterEntity) {
        this.letterEntity = letterEntity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public void setOrderMsgEntity(OrderMsgEntity orderMsgEntity) {
        this.orderMsgEntity = orderMsgEntity;
    }

    public void setOrderedTime(String orderedTime) {
        this.orderedTime = orderedTime;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setPolicylistrobotEntity(PolicylistrobotEntity policylistrobotEntity) {
        this.policylistrobotEntity = policylistrobotEntity;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setSubmitted(Boolean submitted) {
        this.submitted = submitted;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbPictureUrl(String thumbPictureUrl) {
        this.thumbPictureUrl = thumbPictureUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Controls whether getImageResId does any lookup. A value cached earlier stays in place.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Plain assignment. No check on format or emptiness.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
