/*
 * Holds a chat message made of a numeric type code and a JSON payload string, and decodes that
 * payload into a typed entity. When a message is read, parseData pulls both fields from a fastjson
 * object and uses Gson to fill at most one entity field chosen by the code. packData writes only
 * the code and the raw string back out. The entity constructors go the other way: they serialize
 * the entity with Gson so that the string always matches it. For emoji messages, getImageResId
 * maps the payload text to a drawable id and caches the result.
 */
package com.velvavex.agent.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatFlowStepEntity;
import com.velvavex.agent.entity.ChatInsuranceRemindEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatWelcomeSpeechEntity;
import com.velvavex.agent.entity.LetterEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.TenMsgEntity;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * Subclass of JsonMsgData that supplies its own packData and parseData; the typed entity fields
 * are derived from customMsgStr and are never written out themselves.
 */
public class CustomChatMsg extends JsonMsgData {


    /**
     * Leaves every field null; a later parseData call fills in the type, the string and at most
     * one entity.
     */
    public CustomChatMsg() {
    }

    //消息类型
    private Integer customMsgType;
    //自定义消息内容，json
    private String customMsgStr;

    //分享消息实体
    private ChatShareMsgEntity chatShareMsgEntity;

    public ChatShareMsgEntity getChatShareMsgEntity() {
        return chatShareMsgEntity;
    }

    public void setChatShareMsgEntity(ChatShareMsgEntity chatShareMsgEntity) {
        this.chatShareMsgEntity = chatShareMsgEntity;
    }

    //流程实体
    private ChatFlowStepEntity chatFlowStepEntity;

    public ChatFlowStepEntity getChatFlowStepEntity() {
        return chatFlowStepEntity;
    }

    public void setChatFlowStepEntity(ChatFlowStepEntity chatFlowStepEntity) {
        this.chatFlowStepEntity = chatFlowStepEntity;
    }


    //保险提醒实体
    private ChatInsuranceRemindEntity chatInsuranceRemindEntity;

    public ChatInsuranceRemindEntity getChatInsuranceRemindEntity() {
        return chatInsuranceRemindEntity;
    }

    public void setChatInsuranceRemindEntity(ChatInsuranceRemindEntity chatInsuranceRemindEntity) {
        this.chatInsuranceRemindEntity = chatInsuranceRemindEntity;
    }

    //10分钟提醒实体
    private TenMsgEntity tenMsgEntity;
    //订单实体
    private OrderMsgEntity orderMsgEntity;

    public OrderMsgEntity getOrderMsgEntity() {
        return orderMsgEntity;
    }

    public void setOrderMsgEntity(OrderMsgEntity orderMsgEntity) {
        this.orderMsgEntity = orderMsgEntity;
    }

    //欢迎语实体
    private ChatWelcomeSpeechEntity chatWelcomeSpeechEntity;

    public ChatWelcomeSpeechEntity getChatWelcomeSpeechEntity() {
        return chatWelcomeSpeechEntity;
    }

    public void setChatWelcomeSpeechEntity(ChatWelcomeSpeechEntity chatWelcomeSpeechEntity) {
        this.chatWelcomeSpeechEntity = chatWelcomeSpeechEntity;
    }

    //图片资源
    private Integer imageResId;

    //保险事件邮件实体
    private LetterEntity letterEntity;

    public LetterEntity getLetterEntity() {
        return letterEntity;
    }

    public void setLetterEntity(LetterEntity letterEntity) {
        this.letterEntity = letterEntity;
    }

    //客户显示名称
    private String customerRealName;

    /**
     * Returns the raw payload that packData sends under "customMsgStr"; the setter below stores a
     * new string without decoding it, so any entity field keeps its earlier value.
     */
    public String getCustomMsgJson() {
        return customMsgStr;
    }

    public void setCustomMsgJson(String customMsgStr) {
        this.customMsgStr = customMsgStr;
    }

    /**
     * customerRealName is not part of packData, so it exists only on this object and is never
     * sent.
     */
    public void setCustomerRealName(String customerRealName) {
        this.customerRealName = customerRealName;
    }


    @Override
    protected JSONObject packData() {
        // Only two keys are written, so a receiver must rebuild the entity from the string through
        // parseData; for example, an order message becomes
        // {"customMsgType":12,"customMsgStr":<order JSON>}.
        JSONObject json = new JSONObject();
        json.put("customMsgType", customMsgType);
        json.put("customMsgStr", customMsgStr);
        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads the code first and the payload second; the switch below depends on both being set.
        Log.d("abcdefg", "parseData:数据解析 ");
        try {
            customMsgType = data.getInteger("customMsgType");
            customMsgStr = data.getString("customMsgStr");
            // Code-to-field map: 14 and 15 go to tenMsgEntity, 13 to letterEntity, 12 to
            // orderMsgEntity, 10 to chatInsuranceRemindEntity, 11 and 17 to chatFlowStepEntity, 51
            // to chatWelcomeSpeechEntity and 8 to chatShareMsgEntity; any other code, such as 9
            // for emoji, keeps only the raw string.
            switch (customMsgType) {
                case 14:
                    // For a non-generic class the TypeToken form gives the same result as passing
                    // TenMsgEntity.class.
                    tenMsgEntity = new Gson().fromJson(customMsgStr, new TypeToken<TenMsgEntity>() {}.getType());
                    break;
                case 15:
                    tenMsgEntity = new Gson().fromJson(customMsgStr, new TypeToken<TenMsgEntity>() {}.getType());
                    break;
                case 13://保险事件
                    letterEntity = new Gson().fromJson(customMsgStr, new TypeToken<LetterEntity>() {}.getType());
                    break;
                case 12://订单
                    orderMsgEntity = new Gson().fromJson(customMsgStr, OrderMsgEntity.class);
                    break;
                case 10: //保险提醒
                    chatInsuranceRemindEntity = new Gson().fromJson(customMsgStr, ChatInsuranceRemindEntity.class);
                    break;
                case 11://流程
                    chatFlowStepEntity = new Gson().fromJson(customMsgStr, ChatFlowStepEntity.class);
                    break;
                case 17://流程
                    chatFlowStepEntity = new Gson().fromJson(customMsgStr, ChatFlowStepEntity.class);
                    break;
                case 51://欢迎语
                    chatWelcomeSpeechEntity = new Gson().fromJson(customMsgStr, new TypeToken<ChatWelcomeSpeechEntity>() {}.getType());
                    break;
                case 8:
                    chatShareMsgEntity = new Gson().fromJson(customMsgStr, ChatShareMsgEntity.class);
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors from reading the JSON or from Gson are logged and swallowed, not rethrown.
            // Fields assigned before the failure keep their values: if the payload is malformed,
            // customMsgType and customMsgStr already hold the new data while the entity field is
            // unchanged.
            Log.e("abcdefg", "parseData: failed to parse custom message", e);
        }

    }

    /**
     * Sets only the type; customMsgStr stays null until a setter or parseData fills it.
     */
    public CustomChatMsg(Integer customMsgType) {
        this.customMsgType = customMsgType;
    }

    /**
     * Decoding constructor with the same mapping as parseData but no try/catch, so a Gson parse
     * exception on malformed JSON reaches the caller.
     */
    public CustomChatMsg(String customMsgJson, Integer customMsgType) {
        this.customMsgType = customMsgType;
        this.customMsgStr = customMsgJson;

        switch (customMsgType) {
            case 14:
                tenMsgEntity = new Gson().fromJson(customMsgStr, new TypeToken<TenMsgEntity>() {}.getType());
                break;
            case 15:
                tenMsgEntity = new Gson().fromJson(customMsgStr, new TypeToken<TenMsgEntity>() {}.getType());
                break;
            case 13://保险事件
                letterEntity = new Gson().fromJson(customMsgStr, new TypeToken<LetterEntity>() {}.getType());
                break;
            case 12://订单
                orderMsgEntity = new Gson().fromJson(customMsgStr, OrderMsgEntity.class);
                break;
            case 10: //保险提醒
                chatInsuranceRemindEntity = new Gson().fromJson(customMsgStr, ChatInsuranceRemindEntity.class);
                break;
            case 11://流程
                chatFlowStepEntity = new Gson().fromJson(customMsgStr, ChatFlowStepEntity.class);
                break;
            case 17://流程
                chatFlowStepEntity = new Gson().fromJson(customMsgStr, ChatFlowStepEntity.class);
                break;
            case 51://欢迎语
                chatWelcomeSpeechEntity = new Gson().fromJson(customMsgStr, new TypeToken<ChatWelcomeSpeechEntity>() {}.getType());
                break;
            case 8:
                chatShareMsgEntity = new Gson().fromJson(customMsgStr, ChatShareMsgEntity.class);
            default:
                break;
        }
    }

    /**
     * Same parameter types as the decoding constructor in the opposite order; this (Integer,
     * String) form only stores the string and never fills an entity field.
     */
    public CustomChatMsg(Integer customMsgType, String customMsgJson) {
        this.customMsgType = customMsgType;
        this.customMsgStr = customMsgJson;
    }

    //分享消息
    public CustomChatMsg(Integer customMsgType, ChatShareMsgEntity chatShareMsgEntity) {
        // Each entity constructor serializes its entity into customMsgStr, so packData sends that
        // entity's JSON. The type code is taken as given and is not checked against the entity
        // class.
        this.customMsgType = customMsgType;
        this.chatShareMsgEntity = chatShareMsgEntity;
        customMsgStr = new Gson().toJson(chatShareMsgEntity);
    }

    //流程消息
    public CustomChatMsg(Integer customMsgType, ChatFlowStepEntity chatFlowStepEntity) {
        this.customMsgType = customMsgType;
        this.chatFlowStepEntity = chatFlowStepEntity;
        customMsgStr = new Gson().toJson(chatFlowStepEntity);
    }

    //订单消息
    public CustomChatMsg(Integer customMsgType, OrderMsgEntity orderEntity) {
        this.customMsgType = customMsgType;
        this.orderMsgEntity = orderEntity;
        customMsgStr = new Gson().toJson(orderEntity);
    }

    //保险提醒消息
    public CustomChatMsg(Integer customMsgType, ChatInsuranceRemindEntity chatInsuranceRemindEntity) {
        this.customMsgType = customMsgType;
        this.chatInsuranceRemindEntity = chatInsuranceRemindEntity;
        customMsgStr = new Gson().toJson(chatInsuranceRemindEntity);
    }

    public Integer getCustomMsgType() {
        return customMsgType;
    }

    public void setCustomMsgType(Integer customMsgType) {
        this.customMsgType = customMsgType;
    }

    public String getCustomerRealName() {
        return customerRealName;
    }

    /**
     * For type 9 the payload is an emoji character, and this returns its drawable id. Any other
     * type gives 0, as does a character that matches no emoji. A found id is stored in imageResId,
     * so later calls return it without scanning again.
     */
    public int getImageResId(Context context) {
        int imgId = 0;
        //表情消息
        if(customMsgType == 9){
            if(imageResId != null){
                imgId = imageResId;
            }else{
                // The emoji set is grouped into pages; each page is a list of entries scanned in
                // order.
                List<List<ChatEmojiEntity>> emoPage = FaceConversionUtil.getInstance().getPages();
                for (int i = 0; i < emoPage.size(); i++) {
                    List<ChatEmojiEntity> list = emoPage.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        ChatEmojiEntity item = list.get(j);
                        //如果相同，选中此资源id
                        if(!TextUtils.isEmpty(customMsgStr) && customMsgStr.equals(item.character)){
                            // The id is looked up by the entry's faceName, not by its character;
                            // whatever comes back, including 0, is cached below.
                            imgId = ImageUtils.getDrawableId(context,item.faceName);
                            imageResId = imgId;
                            break;
                        }
                    }

                }

            }

        }

        return imgId;
    }

}
