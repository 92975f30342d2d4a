package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ImServiceTest extends ChatTestSupport {

    private static ImService im() {
        return ImService.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void afterSignInTheClientLogsInWithTheAccountTheBackendRegistersAndReceivesMessages() {
        serveImAccount();
        im().connect();
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals("POST", requests(ApiPaths.getOrRegisterUserPath).get(0).method);
        assertEquals(MY_ACCOUNT, AppPreferences.getInstance().getUserAccount());
        assertEquals("tk1", AppPreferences.getInstance().getUserToken());

        final List<IMMessage> received = new ArrayList<>();
        Observer<List<IMMessage>> observer = received::addAll;
        im().observeReceiveMessage2(observer, true);
        NIMClient.receiveMessage("kf_1001", MessageBuilder.createTextMessage(MY_ACCOUNT, SessionTypeEnum.P2P, "您好"));
        waitFor(() -> received.size() == 1);
        assertEquals("kf_1001", received.get(0).getFromAccount());
        assertEquals(MsgDirectionEnum.In, received.get(0).getDirect());

        // a second sign-in while logged in asks again but doesn't log in twice
        im().ensureImLogin();
        waitFor(() -> requests(ApiPaths.getOrRegisterUserPath).size() == 2);
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        im().observeReceiveMessage2(observer, false);
    }

    @Test
    public void eachSignInPathLogsInWithItsOwnCredentials() {
        answer(ApiPaths.initConsultationImDataPath, "{\"code\":\"0000\",\"data\":{\"accId\":\"acc_user\",\"token\":\"t1\"}}");
        im().connectAsUser();
        waitFor(() -> "acc_user".equals(AppPreferences.getInstance().getUserAccount()));
        im().logout2();

        answer(ApiPaths.initCustomerServiceImDataPath, "{\"code\":\"0000\",\"data\":{\"accId\":\"acc_cs\",\"token\":\"t2\",\"onlineStatus\":1}}");
        im().connectAsService();
        waitFor(() -> "acc_cs".equals(AppPreferences.getInstance().getUserAccount()));
        im().logout2();

        answer(ApiPaths.getImTokenPath, "{\"status\":1,\"result\":{\"accid\":\"acc_old\",\"token\":\"t3\"}}");
        im().loginWangYiAccount();
        waitFor(() -> "acc_old".equals(AppPreferences.getInstance().getUserAccount()));
        assertEquals("t3", AppPreferences.getInstance().getUserToken());
    }

    @Test
    public void aRefusedLoginSaysSoAndForgetsTheAccount() {
        AppPreferences.getInstance().setUserAccount("acc_stale");
        im().loginImAccount("acc_u88", "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网易im登录失败302", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getInstance().getUserAccount());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
    }

    @Test
    public void anAnswerWithoutCredentialsDoesNotLogIn() {
        answer(ApiPaths.getOrRegisterUserPath, "{\"code\":\"1001\",\"msg\":\"用户不存在\"}");
        im().connect();
        answer(ApiPaths.initConsultationImDataPath, "{}", 500);
        im().connectAsUser();
        waitFor(() -> requests(ApiPaths.initConsultationImDataPath).size() == 1 && requests(ApiPaths.getOrRegisterUserPath).size() == 1);
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertTrue(ShadowToast.shownToastCount() == 0);
    }
}
