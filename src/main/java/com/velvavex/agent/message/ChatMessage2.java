/*
 * Chat message model that carries one of several payload kinds, chosen by its integer type. The
 * two-argument entity constructors store a typed entity and also keep its Gson JSON in
 * customMsgStr, which getCustomMsgJson exposes. packData and parseData move type, optType and the
 * type-specific content into and out of a fastjson JSONObject; when packing, type 8 maps to the
 * share entity and type 9 to ContentEntity. getImageResId resolves an emoji drawable for type 9
 * messages from either content's code or customMsgStr and caches the result in imageResId.
 */
package com.velvavex.agent.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatFlowStepEntity;
import com.velvavex.agent.entity.ChatInsuranceRemindEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatWelcomeSpeechEntity;
import com.velvavex.agent.entity.ContentEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.LetterEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.TenMsgEntity;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * 消息实体类
 */
public class ChatMessage2 extends BaseMessage {

    //文本消息
    private String text;
    //标题
    private String title;
    /**
     * Boxed, so it may be null; packData writes it as is.
     */
    private Integer optType;
    //消息类型
    private Integer type;
    //留言
    private LetterEntity letterEntity;
    //订单消息
    private OrderMsgEntity orderMsgEntity;
    //流程步骤
    private ChatFlowStepEntity chatFlowStepEntity;
    //分享消息
    private ChatShareMsgEntity chatShareMsgEntity;
    //保险提醒
    private ChatInsuranceRemindEntity chatInsuranceRemindEntity;
    //欢迎语
    private ChatWelcomeSpeechEntity chatWelcomeSpeechEntity;
    private TenMsgEntity tenMsgEntity;
    /**
     * Emoji or other content payload; packData writes it only for type 9, and getImageResId
     * compares its code with emoji characters.
     */
    private ContentEntity content;
    /**客户姓名*/
    private String customerRealName;
    /**历史消息的自定义消息*/
    private ImHistoryMsgArkEntity.CustomMsgBodyBean customMsgBody;
    /**缓存的表情图片资源ID*/
    private Integer imageResId;

    /**自定义消息的字符串类型*/
    private String customMsgStr;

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

    public ContentEntity getContent() {
        return content;
    }

    public ImHistoryMsgArkEntity.CustomMsgBodyBean getCustomMsgBody() {
        return customMsgBody;
    }

    public String getCustomMsgJson() {
        return customMsgStr;
    }

    public String getCustomerRealName() {
        return customerRealName;
    }

    /**
     * Returns 0 unless type is 9 and a match is found. For type 9 it first returns the cached
     * imageResId. Otherwise it scans every emoji page from FaceConversionUtil, comparing each
     * emoji's character with customMsgStr when content is null, or with content's code when
     * content is set. On a match it resolves the drawable from the emoji's faceName, caches it and
     * returns it. The context is needed only for that drawable lookup.
     */
    public int getImageResId(Context context) {
        int localResId = 0;
        if (type == 9) {
            // A cache hit skips the whole scan, so once an id has been found, later changes to
            // content or customMsgStr do not change the result.
            if (imageResId != null) return imageResId;
            List<List<ChatEmojiEntity>> emotionData = FaceConversionUtil.getInstance().getPages();
            for (int i = 0; i < emotionData.size(); i++) { //页
                List<ChatEmojiEntity> oneListEmotions = emotionData.get(i);
                for (int j = 0; j < oneListEmotions.size(); j++) { //单个表情
                    ChatEmojiEntity emojiEntity = oneListEmotions.get(j);
                    // customMsgStr is used only when content is null; if both are null, nothing
                    // can match and the result is 0.
                    if (getContent() == null && customMsgStr != null) {
                        Log.d("abcdefg", "content: " + getContent() + "customMsgStr---"+customMsgStr);
                        if (!TextUtils.isEmpty(customMsgStr)
                                &&customMsgStr.equals(emojiEntity.character)) {
                            this.imageResId = ImageUtils.getDrawableId(context, emojiEntity.faceName);
                            localResId=imageResId;
                            // This leaves only the inner loop; the outer loop still walks the
                            // remaining pages, and a match there would replace imageResId with the
                            // later page's id.
                            break;
                        }
                    } else if (getContent() != null) {
                        if (!TextUtils.isEmpty(getContent().getCode()) && getContent().getCode().equals(emojiEntity.character)) {
                            this.imageResId = ImageUtils.getDrawableId(context, emojiEntity.faceName);
                            localResId=imageResId;
                            break;
                        }
                    }
                }
            }
        }
        // Holds the last match found in this call, or 0 when type is not 9 or no emoji character
        // matched.
        return localResId;
    }

    public LetterEntity getLetterEntity() {
        return letterEntity;
    }

    public Integer getOptType() {
        return optType;
    }

    public OrderMsgEntity getOrderMsgEntity() {
        return orderMsgEntity;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Writes type and optType for every message, then adds the content for type 9 or the share
     * entity for type 8; type 11 and any other type add nothing more. For example, type 8 with a
     * share entity gives an object with the keys type, optType and content.
     */
    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        //base
        jsonObject.put("type", type);
        jsonObject.put("optType", optType);

        //character
        if (type == 9) {
            jsonObject.put("content", content);
        } else if (type == 11) {
        } else if (type == 8) {
            jsonObject.put("content", chatShareMsgEntity);
        }

        //finish
        return jsonObject;
    }

    /**
     * Reads content as a ChatShareMsgEntity for type 8 and as a ContentEntity for any other
     * type. Any exception is swallowed, so fields
     * assigned before it keep their new values and the rest stay unchanged.
     */
    @Override
    protected void parseData(JSONObject data) {
        try {
            //base
            type = data.getInteger("type");
            optType = data.getInteger("optType");

            //character
            if (type != null && type == 8) {
                chatShareMsgEntity = data.getObject("content", ChatShareMsgEntity.class);
            } else {
                content = data.getObject("content", ContentEntity.class);
            }
        } catch (Exception e) {
        }
    }

    public void setChatFlowStepEntity(ChatFlowStepEntity chatFlowStepEntity) {
        this.chatFlowStepEntity = chatFlowStepEntity;
    }

    public void setChatInsuranceRemindEntity(ChatInsuranceRemindEntity chatInsuranceRemindEntity) {
        this.chatInsuranceRemindEntity = chatInsuranceRemindEntity;
    }

    public void setChatShareMsgEntity(ChatShareMsgEntity chatShareMsgEntity) {
        this.chatShareMsgEntity = chatShareMsgEntity;
    }

    public void setChatWelcomeSpeechEntity(ChatWelcomeSpeechEntity chatWelcomeSpeechEntity) {
        this.chatWelcomeSpeechEntity = chatWelcomeSpeechEntity;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setCustomMsgBody(ImHistoryMsgArkEntity.CustomMsgBodyBean customMsgBody) {
        this.customMsgBody = customMsgBody;
    }

    /**
     * Overwrites the JSON string set by the typed constructors; it does not update any entity
     * field.
     */
    public void setCustomMsgJson(String custonMsgStr) {
        this.customMsgStr = custonMsgStr;
    }

    public void setCustomerRealName(String customerRealName) {
        this.customerRealName = customerRealName;
    }

    public void setLetterEntity(LetterEntity letterEntity) {
        this.letterEntity = letterEntity;
    }

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public void setOrderMsgEntity(OrderMsgEntity orderMsgEntity) {
        this.orderMsgEntity = orderMsgEntity;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 构建文本消息
     */
    public ChatMessage2(String text, String title, Integer msgType,Integer optType) {
        this.text = text;
        this.title = title;
        this.type = msgType;
        this.optType = optType;
    }

    /**
     * Leaves content and every entity null, so packData for type 9 or type 8 writes a null
     * content.
     */
    public ChatMessage2(Integer msgType) {
        this.type = msgType;
    }

    /**
     * 构建内容消息
     */
    public ChatMessage2(Integer msgType, ContentEntity entity) {
        this.type = msgType;
        this.content = entity;
    }

    /**
     * Leaves type null; getImageResId and packData unbox type, so it must be set before either is
     * called.
     */
    public ChatMessage2() {
    }

    //分享消息
    public ChatMessage2(Integer type, ChatShareMsgEntity chatShareMsgEntity) {
        this.type = type;
        this.chatShareMsgEntity = chatShareMsgEntity;
        // Keeps the entity's Gson JSON in customMsgStr so that getCustomMsgJson returns it; each
        // call creates a new Gson instance.
        Gson gson = new Gson();
        this.customMsgStr = gson.toJson(chatShareMsgEntity);
    }

    //流程步骤消息
    public ChatMessage2(Integer type, ChatFlowStepEntity chatFlowStepEntity) {
        this.type = type;
        this.chatFlowStepEntity = chatFlowStepEntity;
        Gson gson = new Gson();
        this.customMsgStr = gson.toJson(chatFlowStepEntity);
    }

    //订单消息
    public ChatMessage2(Integer type, OrderMsgEntity orderMsgEntity) {
        this.type = type;
        this.orderMsgEntity = orderMsgEntity;
        Gson gson = new Gson();
        this.customMsgStr = gson.toJson(orderMsgEntity);
    }

    //保险提醒消息
    public ChatMessage2(Integer type, ChatInsuranceRemindEntity chatInsuranceRemindEntity) {
        this.type = type;
        this.chatInsuranceRemindEntity = chatInsuranceRemindEntity;
        Gson gson = new Gson();
        this.customMsgStr = gson.toJson(chatInsuranceRemindEntity);
    }
}
