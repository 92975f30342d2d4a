package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ContentEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.message.ChatMessage2;
import com.velvavex.agent.message.ChatMessage4;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's message classes: history records read as IM messages, and the custom attachments sent over IM. */
public class MessageClassesTest extends ChatTestSupport {

    @Test
    public void historyRecordsOfEachTypeReadAsImMessages() {
        AppPreferences.getInstance().setUserAccount("acc_u88");
        answer(ApiPaths.getHistoryChatMsgForUserPath, "{\"status\":1,\"list\":["
                + "{\"msgid\":\"t\",\"from\":\"acc_u88\",\"type\":0,\"body\":{\"msg\":\"在吗\"},\"sendtime\":1000,\"userIsRead\":1},"
                + "{\"msgid\":\"i\",\"from\":\"kf_1\",\"type\":1,\"body\":{\"url\":\"http://127.0.0.1/a.jpg\",\"w\":640,\"h\":480,\"md5\":\"m1\",\"size\":2048},\"sendtime\":2000},"
                + "{\"msgid\":\"a\",\"from\":\"kf_1\",\"type\":2,\"body\":{\"url\":\"http://127.0.0.1/v.aac\",\"dur\":3200,\"md5\":\"m2\"},\"sendtime\":3000},"
                + "{\"msgid\":\"f\",\"from\":\"kf_1\",\"type\":6,\"body\":{\"url\":\"http://127.0.0.1/f.pdf\",\"name\":\"条款.pdf\",\"ext\":\"pdf\",\"size\":99},\"sendtime\":4000},"
                + "{\"msgid\":\"c\",\"from\":\"kf_1\",\"type\":100,\"body\":{\"customMsgType\":12,\"customMsgStr\":\"{\\\"orderInfo\\\":\\\"订单A1\\\"}\"},\"sendtime\":5000},"
                + "{\"msgid\":\"x\",\"from\":\"kf_1\",\"type\":7,\"body\":{},\"sendtime\":6000}]}");
        final Object[] got = new Object[1];
        AgentApi.getHistoryChatMsg(25, 0, new ResponseCallback<SimpleJsonEntity<List<IMMessage>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<IMMessage>> response) {
                got[0] = response.getList();
            }
        });
        waitFor(() -> got[0] != null);
        @SuppressWarnings("unchecked") List<IMMessage> list = (List<IMMessage>) got[0];

        IMMessage text = list.get(0);
        assertEquals(MsgTypeEnum.text, text.getMsgType());
        assertEquals("在吗", text.getContent());
        assertEquals(MsgDirectionEnum.Out, text.getDirect());
        assertTrue(text.isRemoteRead());
        assertEquals(1000, text.getTime());

        ImageAttachment image = (ImageAttachment) list.get(1).getAttachment();
        assertEquals(MsgDirectionEnum.In, list.get(1).getDirect());
        assertEquals("http://127.0.0.1/a.jpg", image.getUrl());
        assertEquals(640, image.getWidth());
        AudioAttachment audio = (AudioAttachment) list.get(2).getAttachment();
        assertEquals(3200, audio.getDuration());
        assertTrue(audio.getPath(), audio.getPath().endsWith("/nim/audio/m2"));
        FileAttachment file = (FileAttachment) list.get(3).getAttachment();
        assertEquals("条款.pdf", file.getDisplayName());
        assertEquals("pdf", file.getExtension());
        CustomChatMsg custom = (CustomChatMsg) list.get(4).getAttachment();
        assertEquals(Integer.valueOf(12), custom.getCustomMsgType());
        assertEquals("订单A1", custom.getOrderMsgEntity().getOrderInfo());
        assertEquals(MsgTypeEnum.undef, list.get(5).getMsgType());
        assertNull(list.get(5).getAttachment());
    }

    @Test
    public void customAttachmentsCarryTheirPayloadThroughTheIm() {
        // order card (CustomChatMsg 12): the entity is rebuilt from the JSON the IM carries
        CustomChatMsg order = new CustomChatMsg(12, new Gson().fromJson("{\"orderInfo\":\"订单B2\"}", OrderMsgEntity.class));
        IMMessage sent = MessageBuilder.createCustomMessage("kf_1", SessionTypeEnum.P2P, "", order);
        CustomChatMsg received = new CustomChatMsg();
        received.fromJson(sent.getAttachStr());
        assertEquals(Integer.valueOf(12), received.getCustomMsgType());
        assertEquals("订单B2", received.getOrderMsgEntity().getOrderInfo());

        // share card (CustomChatMsg 8)
        CustomChatMsg share = new CustomChatMsg(8, new ChatShareMsgEntity("少儿重疾险", "保障100种重疾", "http://127.0.0.1/p/12", "", 1, "p_12"));
        received = new CustomChatMsg();
        received.fromJson(share.toJson(true));
        assertEquals("少儿重疾险", received.getChatShareMsgEntity().getTitle());
        assertEquals("p_12", received.getChatShareMsgEntity().getId());

        // emoji: each kind of message finds the emoji's picture by its code
        int smile = RuntimeEnvironment.getApplication().getResources().getIdentifier("chat_emoji_01", "drawable",
                RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(smile != 0);
        assertEquals(smile, new CustomChatMsg(9, "[微笑]").getImageResId(RuntimeEnvironment.getApplication()));
        assertEquals(0, new CustomChatMsg(9, "[没有]").getImageResId(RuntimeEnvironment.getApplication()));
        ContentEntity code = new ContentEntity();
        code.setCode("[大笑]");
        ChatMessage2 arkEmoji = new ChatMessage2();
        arkEmoji.fromJson(new ChatMessage2(9, code).toJson(true));
        assertEquals(Integer.valueOf(9), arkEmoji.getType());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getIdentifier("chat_emoji_02", "drawable",
                RuntimeEnvironment.getApplication().getPackageName()), arkEmoji.getImageResId(RuntimeEnvironment.getApplication()));
        ChatMessage nested = new ChatMessage();
        ChatMessage inner = new ChatMessage();
        inner.setCode("[微笑]");
        nested.fromJson(new ChatMessage("EMOJI", inner).toJson(true));
        assertEquals("EMOJI", nested.getType());
        assertEquals(smile, nested.getImageResId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void arkHistoryRecordsReadAsImMessages() {
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"hasNext\":true,\"messages\":["
                + "{\"msgId\":\"k1\",\"msgType\":\"TEXT\",\"body\":\"您好\",\"userType\":\"USER\",\"msgTimestamp\":1700000001000,\"readFlag\":1},"
                + "{\"msgId\":\"k2\",\"msgType\":\"PICTURE\",\"attach\":\"{\\\"url\\\":\\\"http://127.0.0.1/b.jpg\\\",\\\"w\\\":640.7,\\\"h\\\":480}\",\"userType\":\"CS\"},"
                + "{\"msgId\":\"k3\",\"msgType\":\"CUSTOM\",\"attach\":\"{\\\"type\\\":\\\"EMOJI\\\",\\\"data\\\":{\\\"code\\\":\\\"[微笑]\\\"}}\",\"userType\":\"CS\"},"
                + "{\"msgId\":\"k4\",\"msgType\":\"NOTICE\",\"userType\":\"CS\"}]}}");
        IMHEntity query = new Gson().fromJson("{\"tid\":\"s_33\",\"accId\":\"acc_u88\",\"timestamp\":0,\"size\":20,\"up\":true}", IMHEntity.class);
        final Object[] got = new Object[1];
        AgentApi.getImHistoryMessages(query, new ResponseCallback<SimpleJsonArkEntity<ChatMessage4>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ChatMessage4> response) {
                got[0] = response.getData();
            }
        });
        waitFor(() -> got[0] != null);
        ChatMessage4 page = (ChatMessage4) got[0];
        assertTrue(page.isHasNext());
        List<ChatMessage4> list = page.getMessages();
        assertEquals(MsgTypeEnum.text, list.get(0).getMsgType());
        assertEquals("您好", list.get(0).getContent());
        assertEquals(MsgDirectionEnum.Out, list.get(0).getDirect());
        assertTrue(list.get(0).isRemoteRead());
        assertEquals(1700000001000L, list.get(0).getTime());
        assertEquals(MsgDirectionEnum.In, list.get(1).getDirect());
        assertEquals(640, ((ImageAttachment) list.get(1).getAttachment()).getWidth());
        ChatMessage emoji = (ChatMessage) list.get(2).getAttachment();
        assertEquals("EMOJI", emoji.getType());
        assertEquals("[微笑]", emoji.getData().getCode());
        assertEquals(MsgTypeEnum.undef, list.get(3).getMsgType());
        assertTrue(requests(ApiPaths.listMessagesHistoryPath).get(0).query.contains("tid=s_33"));
    }
}
