package com.velvavex.agent.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.InMemoryNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ChatArkActivityTest extends ServerTestBase {

    private static final String HISTORY = "{\"code\":\"0000\",\"data\":{\"hasNext\":false,\"messages\":["
            + "{\"msgId\":\"m1\",\"msgType\":\"TEXT\",\"body\":\"您好，请问有什么可以帮您\",\"userType\":\"CS\",\"msgTimestamp\":1700000000000,\"readFlag\":1}]}}";

    @Before
    public void setUp() {
        ChatTests.loginUser("u1");
        answer(ApiPaths.getOrRegisterUserPath, "{\"code\":\"0000\",\"data\":{\"accId\":\"acc1\",\"token\":\"t1\",\"tid\":\"team1\"}}");
        answer(ApiPaths.getWelcomeUsersPath, "{\"code\":\"0000\",\"data\":{\"sessionId\":7}}");
        answer(ApiPaths.listMessagesHistoryPath, HISTORY);
    }

    /** Opens the chat as the home page's consult entry does. */
    private ChatArkActivity openFromHome() {
        ChatUserConsultListEntity consult = new ChatUserConsultListEntity();
        consult.setRegType(0);
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(1);
        param.setChatUserConsultListEntity(consult);
        param.setUserEntranceType(1);
        param.setEntranceProductName("");
        return open(param);
    }

    private ChatArkActivity open(ChatParamEntity param) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatArkActivity.start(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatArkActivity chat = Robolectric.buildActivity(ChatArkActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.listview);
        // Logged in to the IM stand-in, and the history shown (the list holds a header and a footer).
        waitFor(() -> "acc1".equals(InMemoryNim.get().getAccount()) && list.getAdapter().getCount() > 2);
        return chat;
    }

    private static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        Rows.collect(activity.findViewById(R.id.all_view_layout), sb);
        return sb.toString();
    }

    @Test
    public void opensWithTheHistoryOfTheSession() {
        ChatArkActivity chat = openFromHome();

        String query = requests(ApiPaths.listMessagesHistoryPath).get(0).query;
        assertTrue(query, query.contains("accId=acc1") && query.contains("tid=team1") && query.contains("size=50"));
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.get(1).endsWith("您好，请问有什么可以帮您"));
        // No welcome card: the session counts as online, with the session tags.
        assertTrue(screen(chat), screen(chat).contains("发送保单 结束会话"));
    }

    @Test
    public void sendsTypedTextThroughTheImService() {
        ChatArkActivity chat = openFromHome();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("重疾险怎么选");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals("重疾险怎么选", sent.getContent());
        assertEquals(7, sent.getRemoteExtension().get("sessionId"));
        assertEquals("USER", sent.getRemoteExtension().get("userType"));
        assertEquals("", ((TextView) chat.findViewById(R.id.input_edit_text)).getText().toString());
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.get(2).contains("重疾险怎么选"));
    }
}
