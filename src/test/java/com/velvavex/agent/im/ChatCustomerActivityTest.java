package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.ChatOnLineCustomerActivity;
import com.velvavex.agent.activity.ChatShortcutListActivity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The adviser's chat with one customer, opened from the consult lists. */
public class ChatCustomerActivityTest extends ChatTestSupport {

    private static final String HISTORY = "{\"status\":1,\"list\":["
            + "{\"msgid\":\"m2\",\"from\":\"acc_u88\",\"type\":0,\"body\":{\"msg\":\"您好，我是您的顾问\"},\"sendtime\":1700000002000,\"userIsRead\":1},"
            + "{\"msgid\":\"m1\",\"from\":\"cu_501\",\"type\":0,\"body\":{\"msg\":\"想了解少儿重疾险\"},\"sendtime\":1700000001000}]}";

    private ChatCustomerActivity open(boolean isToAccess, boolean isChange) {
        // a row of the consult list, as the list's request parsed it
        ChatConsultListEntity consult = new Gson().fromJson("{\"uid\":\"cu_501\",\"id\":\"c9\",\"name\":\"王女士\",\"isTop\":0,"
                + "\"phone\":\"13800000001\",\"userEnterType\":2}", ChatConsultListEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCustomerActivity.class)
                .putExtra("isToAccess", isToAccess).putExtra("isChange", isChange).putExtra("ChatConsultListEntity", consult);
        return Robolectric.buildActivity(ChatCustomerActivity.class, intent).setup().get();
    }

    @Test
    public void takesTheConsultShowsHistoryAndChats() {
        serveImAccount();
        grantChatPermissions();
        answer(ApiPaths.getSessionMsgByTimeOrSizePath, HISTORY);
        answer(ApiPaths.activeAccessPath, "{\"status\":1}");
        answer(ApiPaths.getChatUserStatusPath, "{\"status\":1,\"result\":{\"status\":3}}");
        answer(ApiPaths.getLatestServiceNotePath, "{\"status\":1,\"result\":{\"content\":\"客户关注少儿重疾\"}}");
        ChatCustomerActivity activity = open(true, false);
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2 && NIMClient.getStatus() == StatusCode.LOGINED
                && !requests(ApiPaths.getChatUserStatusPath).isEmpty());
        waitForAnswers();
        assertEquals("王女士", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("客户关注少儿重疾", ((TextView) activity.findViewById(R.id.tv_service_note)).getText().toString());
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("想了解少儿重疾险"));
        assertTrue(rows.toString(), rows.get(1).contains("您好，我是您的顾问"));
        String accept = requests(ApiPaths.activeAccessPath).get(0).body;
        assertTrue(accept, accept.contains("\"optType\":5") && accept.contains("cu_501"));
        assertTrue(requests(ApiPaths.getSessionMsgByTimeOrSizePath).get(0).query.contains("userId=cu_501"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom).getVisibility());

        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("好的，请问孩子几岁");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> lastMessageWith("cu_501") != null);
        assertEquals("好的，请问孩子几岁", lastMessageWith("cu_501").getContent());
        waitFor(() -> rows(list).size() == 3);

        NIMClient.receiveMessage("cu_501", MessageBuilder.createTextMessage(MY_ACCOUNT, SessionTypeEnum.P2P, "5岁"));
        waitFor(() -> rows(list).size() == 4);
        assertTrue(rows(list).toString(), rows(list).get(3).contains("5岁"));

        // quick replies: the shortcut list returns its phrases, each goes out as a message
        activity.findViewById(R.id.btn_shortcut).performClick();
        ShadowActivity.IntentForResult shortcut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatShortcutListActivity.class.getName(), shortcut.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(shortcut.intent, Activity.RESULT_OK, new Intent().putExtra("content", "您好###稍等"));
        waitFor(() -> rows(list).size() == 6);
        assertEquals("稍等", lastMessageWith("cu_501").getContent());
    }

    @Test
    public void aCustomerServedByAnotherAdviserIsShownSoAndCannotBeWritten() {
        answer(ApiPaths.getSessionMsgByTimeOrSizePath, HISTORY);
        answer(ApiPaths.activeAccessPath, "{\"status\":0,\"message\":\"该用户已被接入\"}");
        answer(ApiPaths.getChatUserStatusPath, "{\"status\":1,\"result\":{\"status\":2,\"customerName\":\"kf_2002\",\"customerRealName\":\"李顾问\"}}");
        ChatCustomerActivity activity = open(true, false);
        final ListView list = activity.findViewById(R.id.listview);
        settle(() -> "该用户已被接入".equals(ShadowToast.getTextOfLatestToast()) && rows(list).size() == 3);
        List<String> rows = rows(list);
        assertEquals(rows.toString(), "用户正在被 kf_2002(李顾问)接待", rows.get(2));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void theSettingsMenuPinsTheCustomerAndTransfersTheConsult() {
        grantChatPermissions();
        answer(ApiPaths.getChatUserStatusPath, "{\"status\":1,\"result\":{\"status\":3}}");
        answer(ApiPaths.setChatUserTopPath, "{\"status\":1}");
        answer(ApiPaths.switchUserPath, "{\"status\":1,\"result\":{\"tranMsgStr\":\"请跟进#kf_1001#张顾问\"}}");
        ChatCustomerActivity activity = open(false, false);
        waitFor(() -> !requests(ApiPaths.getChatUserStatusPath).isEmpty());

        activity.findViewById(R.id.setting).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("客户置顶", ((TextView) menu.getContentView().findViewById(R.id.user_top)).getText().toString());
        menu.getContentView().findViewById(R.id.user_top).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.setChatUserTopPath).get(0).body.contains("isTop=1"));

        activity.findViewById(R.id.setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_change).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatOnLineCustomerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("newCustomerId", "kf_3003").putExtra("data", "客户想买少儿险"));
        waitFor(() -> !requests(ApiPaths.switchUserPath).isEmpty());
        String body = requests(ApiPaths.switchUserPath).get(0).body;
        assertTrue(body, body.contains("\"optType\":11") && body.contains("kf_3003") && body.contains("客户想买少儿险"));
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("请跟进 张顾问") && rows(list).get(0).endsWith("转接"));
    }

    @Test
    public void aTransferredConsultOpensEndedAndCannotBeTransferredAgain() {
        grantChatPermissions();
        answer(ApiPaths.getChatUserStatusPath, "{\"status\":0}");
        serveImAccount();
        ChatCustomerActivity activity = open(false, true);
        waitFor(() -> !requests(ApiPaths.getSessionMsgByTimeOrSizePath).isEmpty() && NIMClient.getStatus() == StatusCode.LOGINED);
        assertTrue(requests(ApiPaths.getSessionMsgByTimeOrSizePath).get(0).query.contains("changeType=1"));
        activity.findViewById(R.id.setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_change).performClick();
        assertEquals("会话已转接", ShadowToast.getTextOfLatestToast());

        // the service ends the consult: the input bar goes
        NIMClient.receiveCustomNotification("kf_sys", "{\"optType\":7}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void aNoticeWithoutAnOptTypeLeavesTheChatWithTheCustomer() {
        serveImAccount();
        grantChatPermissions();
        answer(ApiPaths.getChatUserStatusPath, "{\"status\":1,\"result\":{\"status\":3}}");
        ChatCustomerActivity activity = open(false, false);
        waitFor(() -> !requests(ApiPaths.getChatUserStatusPath).isEmpty() && NIMClient.getStatus() == StatusCode.LOGINED);
        NIMClient.receiveCustomNotification("kf_sys", "{\"optTypeMsg\":\"{\\\"usrUserId\\\":\\\"cu_777\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("好的，请问孩子几岁");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> lastMessageWith("cu_501") != null);
        assertEquals("好的，请问孩子几岁", lastMessageWith("cu_501").getContent());
    }

    @Test
    public void aRowThatShowedANoticeShowsTheNextTextAgain() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.netease.nimlib.sdk.msg.InMemoryMessage tip = new com.netease.nimlib.sdk.msg.InMemoryMessage("cu_501", SessionTypeEnum.P2P, MsgTypeEnum.tip);
        IMMessage text = MessageBuilder.createTextMessage("cu_501", SessionTypeEnum.P2P, "在吗");
        for (IMMessage m : new IMMessage[]{tip, text}) {
            m.setDirect(com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.In);
            m.setFromAccount("cu_501");
        }
        com.velvavex.agent.adapter.ChatCustomerAdapter adapter = new com.velvavex.agent.adapter.ChatCustomerAdapter(host, new java.util.ArrayList<>(java.util.Arrays.asList(tip, text)), "", "cu_501", null);
        ListView list = new ListView(host);

        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.content_layout).getVisibility());
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_layout).getVisibility());
    }
}
