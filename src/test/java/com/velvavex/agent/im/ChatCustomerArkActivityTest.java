package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.velvavex.agent.activity.ChatCustomerArkActivity;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.message.ChatMessage2;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.StayCurrentPageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The adviser's chat of the Ark consult lists, opened from the share-to-chat list with something to share. */
public class ChatCustomerArkActivityTest extends ChatTestSupport {

    private static final String ENTITY = "{\"fromAccId\":\"acc_u88\",\"toAccId\":\"cu_701\",\"sessionId\":\"s_33\",\"toUserId\":\"m_701\","
            + "\"toNickname\":\"赵先生\",\"toUserPhone\":\"13900000002\"}";

    private ChatCustomerArkActivity open(ChatConsultListArkEntity entity) {
        return open(entity, false);
    }

    private ChatCustomerArkActivity open(ChatConsultListArkEntity entity, boolean isToAccess) {
        // which call-out services the adviser may use (asked on every open)
        answer(ApiPaths.getCtiCustomerStatusPath, "{\"code\":\"0000\",\"data\":true}");
        answer(ApiPaths.getCustomerCallStatusPath, "{\"code\":\"0000\",\"data\":{\"aliCallStatus\":false,\"ctiCallStatus\":true,"
                + "\"aliCallUrl\":\"\",\"ctiCallUrl\":\"\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCustomerArkActivity.class)
                .putExtra("isToAccess", isToAccess).putExtra("isChange", false).putExtra("ChatConsultListArkEntity", entity);
        return Robolectric.buildActivity(ChatCustomerArkActivity.class, intent).setup().get();
    }

    @Test
    public void aConsultTakenByAnotherAdviserSaysWhoServesTheCustomer() {
        answer(ApiPaths.activeAccessPath, "{\"status\":0,\"message\":\"该用户已被接入\"}");
        answer(ApiPaths.getCustomerChatStatusPath, "{\"status\":1,\"result\":{\"status\":2,\"customerName\":\"kf_2002\",\"customerRealName\":\"李顾问\"}}");
        ChatCustomerArkActivity activity = open(new Gson().fromJson(ENTITY, ChatConsultListArkEntity.class), true);
        final ListView list = activity.findViewById(R.id.listview);
        settle(() -> "该用户已被接入".equals(ShadowToast.getTextOfLatestToast()) && rows(list).contains("用户正在被 kf_2002(李顾问)接待"));
        String accept = requests(ApiPaths.activeAccessPath).get(0).body;
        assertTrue(accept, accept.contains("\"optType\":5") && accept.contains("cu_701"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void aDisconnectedConsultIsTakenAgainFromItsReconnectRow() {
        grantChatPermissions();
        answer(ApiPaths.getCustomerChatStatusPath, "{\"status\":1,\"result\":{\"status\":1}}");
        ChatCustomerArkActivity activity = open(new Gson().fromJson(ENTITY, ChatConsultListArkEntity.class));
        final ListView list = activity.findViewById(R.id.listview);
        settle(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("重新连接"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());

        answer(ApiPaths.getCustomerChatStatusPath, "{\"status\":1,\"result\":{\"status\":3}}");
        answer(ApiPaths.activeAccessPath, "{\"status\":1}");
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.reconnect).performClick();
        settle(() -> rows(list).isEmpty() && activity.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        assertEquals(1, requests(ApiPaths.activeAccessPath).size());
    }

    @Test
    public void showsHistorySharesTheProductAndChats() {
        imLoggedIn();
        grantChatPermissions();
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"list\":["
                + "{\"msgid\":\"a2\",\"from\":\"cu_701\",\"type\":0,\"body\":{\"msg\":\"这款产品保什么\"},\"sendtime\":1700000002000},"
                + "{\"msgid\":\"a1\",\"from\":\"acc_u88\",\"type\":0,\"body\":{\"msg\":\"您好\"},\"sendtime\":1700000001000,\"userIsRead\":1}]}");
        answer(ApiPaths.imCustomerServicePath + "m_701", "{\"code\":\"0000\",\"data\":{\"remarkTypeText\":\"意向\",\"remark\":\"关注重疾\\n预算五千\"}}");
        ChatConsultListArkEntity entity = new Gson().fromJson(ENTITY, ChatConsultListArkEntity.class);
        ProductDetailEntity product = new ProductDetailEntity();
        product.setName("少儿重疾险");
        product.setComment("保障100种重疾");
        product.setProductId("p_12");
        entity.setChatShareMsgEntity(new ChatShareMsgEntity(product));
        ChatCustomerArkActivity activity = open(entity);
        final ListView list = activity.findViewById(R.id.listview);

        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && rows(list).size() == 3);
        waitForAnswers();
        assertEquals("赵先生", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("意向：关注重疾 预算五千", ((TextView) activity.findViewById(R.id.tv_service_note)).getText().toString());
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).endsWith("已读 您好"));
        assertTrue(rows.toString(), rows.get(1).contains("这款产品保什么"));
        assertTrue(rows.toString(), rows.get(2).contains("少儿重疾险"));
        String query = requests(ApiPaths.listMessagesHistoryPath).get(0).query;
        assertTrue(query, query.contains("accId=acc_u88") && query.contains("sessionId=s_33"));
        // the share went out to the customer, and the screen asks whether to stay
        IMMessage share = lastMessageWith("cu_701");
        assertEquals(MsgTypeEnum.custom, share.getMsgType());
        assertEquals(Integer.valueOf(8), ((ChatMessage2) share.getAttachment()).getType());
        assertEquals("s_33", share.getRemoteExtension().get("sessionId"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StayCurrentPageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof StayCurrentPageDialog && dialog.isShowing());
        dialog.dismiss();

        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("保100种重疾");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> "保100种重疾".equals(lastMessageWith("cu_701").getContent()));
        waitFor(() -> rows(list).size() == 4);

        NIMClient.receiveMessage("cu_701", MessageBuilder.createTextMessage(MY_ACCOUNT, SessionTypeEnum.P2P, "多少钱一年"));
        waitFor(() -> rows(list).size() == 5);
        assertTrue(rows(list).get(4).contains("多少钱一年"));
    }

    @Test
    public void aNoticeWithoutAnOptTypeLeavesTheChatWithTheCustomer() {
        imLoggedIn();
        grantChatPermissions();
        answer(ApiPaths.getCustomerChatStatusPath, "{\"status\":1,\"result\":{\"status\":3}}");
        ChatCustomerArkActivity activity = open(new Gson().fromJson(ENTITY, ChatConsultListArkEntity.class));
        waitForAnswers();
        NIMClient.receiveCustomNotification("kf_sys", "{\"optTypeMsg\":\"{\\\"usrUserId\\\":\\\"cu_777\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("多少钱一年");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> lastMessageWith("cu_701") != null);
        assertEquals("多少钱一年", lastMessageWith("cu_701").getContent());
    }

    @Test
    public void aRowThatShowedANoticeShowsTheNextTextAgain() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.netease.nimlib.sdk.msg.InMemoryMessage tip = new com.netease.nimlib.sdk.msg.InMemoryMessage("cu_701", SessionTypeEnum.P2P, MsgTypeEnum.tip);
        IMMessage text = MessageBuilder.createTextMessage("cu_701", SessionTypeEnum.P2P, "在吗");
        for (IMMessage m : new IMMessage[]{tip, text}) {
            m.setDirect(com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.In);
            m.setFromAccount("cu_701");
        }
        com.velvavex.agent.adapter.ChatMessageAdapter adapter = new com.velvavex.agent.adapter.ChatMessageAdapter(host, new java.util.ArrayList<>(java.util.Arrays.asList(tip, text)), "", "cu_701", null);
        ListView list = new ListView(host);

        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.content_layout).getVisibility());
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_layout).getVisibility());
    }
}
