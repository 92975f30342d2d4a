package com.velvavex.agent.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatArkActivityTest extends ServerTestBase {

    @Before
    public void login() {
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId("u1");
        LoginCache.getInstance().saveLoginInfo(info);
        LoginCache.getInstance().saveToken("tok");
    }

    @Test
    public void opens() {
        answer(ApiPaths.getOrRegisterUserPath, "{\"code\":\"0000\",\"data\":{\"accId\":\"acc1\",\"token\":\"t1\",\"tid\":\"team1\"}}");
        answer(ApiPaths.getWelcomeUsersPath, "{\"code\":\"0000\",\"data\":{\"sessionId\":7}}");
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"hasNext\":false,\"messages\":["
                + "{\"msgId\":\"m1\",\"msgType\":\"TEXT\",\"body\":\"您好，请问有什么可以帮您\",\"userType\":\"CS\",\"msgTimestamp\":1700000000000,\"readFlag\":1}]}}");
        ChatUserConsultListEntity consult = new ChatUserConsultListEntity();
        consult.setRegType(0);
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(1);
        param.setChatUserConsultListEntity(consult);
        param.setUserEntranceType(1);
        param.setEntranceProductName("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatArkActivity.class);
        intent.putExtra("chatParamEntity", param);
        ChatArkActivity activity = Robolectric.buildActivity(ChatArkActivity.class, intent).setup().get();
        waitFor(() -> !requests(ApiPaths.listMessagesHistoryPath).isEmpty());
    }
}
