package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.adapter.ChatAdapter3;
import com.velvavex.agent.adapter.ChatCustomerAdapter2;
import com.velvavex.agent.entity.IMHistoryEntity;
import com.velvavex.agent.entity.IntellectListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The rows of the two chat lists whose screens belong to other parts (the assistant chat and the
 * intelligent assistant), on the records those screens load.
 */
public class ChatAdaptersTest extends ChatTestSupport {

    @Test
    public void assistantChatRowsOfEachKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IMHistoryEntity.MessagesBean> messages = new Gson().fromJson("["
                + "{\"msgType\":\"TEXT\",\"userType\":\"CS\",\"body\":\"您好，我是顾问小李\"},"
                + "{\"msgType\":\"TEXT\",\"userType\":\"USER\",\"body\":\"想买少儿险\"},"
                + "{\"msgType\":\"FILE\",\"userType\":\"CS\",\"attach\":\"{\\\"name\\\":\\\"条款.pdf\\\",\\\"url\\\":\\\"http://127.0.0.1/f.pdf\\\",\\\"size\\\":2048}\"},"
                + "{\"msgType\":\"CUSTOM\",\"userType\":\"CS\",\"attach\":\"{\\\"type\\\":\\\"EMOJI\\\",\\\"data\\\":{\\\"code\\\":\\\"[微笑]\\\"}}\"}]",
                new TypeToken<List<IMHistoryEntity.MessagesBean>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new ChatAdapter3(activity, messages, view -> { }));
        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).endsWith("您好，我是顾问小李"));
        assertTrue(rows.get(1), rows.get(1).endsWith("想买少儿险"));
        assertTrue(rows.get(2), rows.get(2).contains("条款.pdf"));
    }

    @Test
    public void intelligentAssistantRowsOfEachKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IntellectListEntity> records = new Gson().fromJson("["
                + "{\"sender\":\"bot\",\"body\":{\"text\":\"您好\",\"display\":\"您好，我是智能助手\"}},"
                + "{\"sender\":\"user\",\"body\":{\"text\":\"查保单\",\"display\":\"查保单\",\"type\":\"text\"}},"
                + "{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"custom_link\",\"data\":{\"title\":\"理赔指南\",\"content\":\"三步完成理赔\",\"url\":\"http://127.0.0.1/g\"}}}},"
                + "{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"human_service\",\"data\":{\"content\":\"需要人工帮您吗\"}}}}]",
                new TypeToken<List<IntellectListEntity>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new ChatCustomerAdapter2(activity, records, view -> { }));
        List<String> rows = rows(list);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("您好，我是智能助手"));
        assertTrue(rows.get(1), rows.get(1).contains("查保单"));
        assertTrue(rows.get(2), rows.get(2).contains("理赔指南") && rows.get(2).contains("三步完成理赔"));
        assertTrue(rows.get(3), rows.get(3).contains("需要人工帮您吗"));
    }
}
