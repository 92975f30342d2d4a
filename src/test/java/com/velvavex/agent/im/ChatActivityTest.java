package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.photoselector.ui.PhotoSelectorActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatActivity;
import com.velvavex.agent.activity.ShowPhotoActivity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ChatActivityTest extends ChatTestSupport {

    private ChatActivity open() {
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatParamEntity", param);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheSessionShowsHistoryAndChats() {
        serveImAccount();
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\",\"userId\":\"u_88\"}}");
        answer(ApiPaths.getHistoryChatMsgForUserPath, "{\"status\":1,\"list\":["
                + "{\"msgid\":\"m2\",\"from\":\"kf_1001\",\"type\":0,\"body\":{\"msg\":\"您好，请问有什么可以帮您\"},\"sendtime\":1700000002000,\"userIsRead\":1},"
                + "{\"msgid\":\"m1\",\"from\":\"acc_u88\",\"type\":0,\"body\":{\"msg\":\"在吗\"},\"sendtime\":1700000001000,\"userIsRead\":1}]}");
        answer(ApiPaths.getCustomHeadImgListPath, "{\"status\":1,\"result\":{\"kf_1001\":{\"nickname\":\"李顾问\",\"headImgUrl\":\"\"}}}");
        grantChatPermissions();
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2 && NIMClient.getStatus() == StatusCode.LOGINED);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("在吗"));
        assertTrue(rows.toString(), rows.get(1).contains("李顾问 您好，请问有什么可以帮您"));
        assertTrue(requests(ApiPaths.getEnterChatMsgPath).get(0).query.contains("type=30"));
        assertTrue(requests(ApiPaths.getHistoryChatMsgForUserPath).get(0).query.contains("size=25"));

        // the user writes and sends
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("我想咨询重疾险");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> rows(list).size() == 3);
        assertTrue(rows(list).get(2).contains("我想咨询重疾险"));
        assertEquals("", ((EditText) activity.findViewById(R.id.input_edit_text)).getText().toString());

        // the adviser answers
        IMMessage reply = MessageBuilder.createTextMessage(MY_ACCOUNT, SessionTypeEnum.P2P, "好的，请说说您的情况");
        NIMClient.receiveMessage("kf_1001", reply);
        waitFor(() -> rows(list).size() == 4);
        assertTrue(rows(list).get(3).contains("好的，请说说您的情况"));

        // ... and withdraws it
        NIMClient.revokeByPeer(reply.getUuid(), "kf_1001");
        waitFor(() -> rows(list).get(3).contains("撤回了一条消息"));
        assertEquals("kf_1001撤回了一条消息", rows(list).get(3));

        // an emoji from the panel
        activity.findViewById(R.id.emoji_mode_imageview).performClick();
        later(250);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_emoji).getVisibility());
        ViewPager pager = activity.findViewById(R.id.emjio_viewpager);
        // the blank pages at either end bounce back to the emoji page
        pager.setCurrentItem(2);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(1, pager.getCurrentItem());
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GridView) {
                page = (GridView) pager.getChildAt(i);
            }
        }
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        waitFor(() -> rows(list).size() == 5);
        CustomChatMsg emoji = (CustomChatMsg) lastMessageWith("kf_1001").getAttachment();
        assertEquals(Integer.valueOf(9), emoji.getCustomMsgType());

        // the service hands the user over to another adviser: later messages go there
        NIMClient.receiveCustomNotification("kf_1001", "{\"optType\":3,\"optTypeMsg\":\"{\\\"customAccId\\\":\\\"kf_2002\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("还在吗");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> lastMessageWith("kf_2002") != null);
        assertEquals("还在吗", lastMessageWith("kf_2002").getContent());
    }

    @Test
    public void fromAProductTheUserSendsItsLinkAndAnOrderOfTheirs() {
        imLoggedIn();
        grantChatPermissions();
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\"}}");
        answer(ApiPaths.getProductMsgAppPath, "{\"status\":1,\"result\":{\"productId\":\"p_12\",\"name\":\"少儿重疾险\","
                + "\"comment\":\"保障100种重疾\",\"url\":\"http://127.0.0.1/p/12\"}}");
        answer(ApiPaths.checkChatButtonPath, "{\"status\":1,\"result\":{\"hasReg\":1,\"regId\":\"r_5\",\"hasInsurance\":1,"
                + "\"isInfoConFirm\":1,\"processStatus\":1}}");
        answer(ApiPaths.getMyInsuranceOrderPath, "{\"status\":1,\"list\":[{\"id\":71,\"productName\":\"百万医疗险\",\"comment\":\"已生效\"}]}");
        // a product row of the consult list (ChatUserListFragment2)
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(0);
        param.setChatUserConsultListProductEntity(new Gson().fromJson(
                "{\"productId\":\"p_12\",\"productName\":\"少儿重疾险\",\"type\":5,\"viewType\":1}", ChatUserConsultListProductEntity.class));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatParamEntity", param)).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> !requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty() && !requests(ApiPaths.getProductMsgAppPath).isEmpty()
                && activity.findViewById(R.id.to_my_order).getVisibility() == View.VISIBLE);
        assertTrue(requests(ApiPaths.getEnterChatMsgPath).get(0).query.contains("type=28"));
        assertTrue(requests(ApiPaths.getEnterChatMsgPath).get(0).body.contains("少儿重疾险"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_product_link_layout).getVisibility());
        assertEquals("[链接]少儿重疾险", ((TextView) activity.findViewById(R.id.send_link_product_name)).getText().toString());

        activity.findViewById(R.id.send_link_button).performClick();
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.send_product_link_layout).getVisibility());
        CustomChatMsg link = (CustomChatMsg) lastMessageWith("kf_1001").getAttachment();
        assertEquals("p_12", link.getChatShareMsgEntity().getId());
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("少儿重疾险 保障100种重疾"));

        // "my orders": the user picks one and it goes out as a share
        activity.findViewById(R.id.to_my_order).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        later(10);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView orders = popup.getContentView().findViewById(R.id.pop_listview);
        assertTrue(rows(orders).get(0), rows(orders).get(0).contains("百万医疗险"));
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("71", ((CustomChatMsg) lastMessageWith("kf_1001").getAttachment()).getChatShareMsgEntity().getId());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aCameraShotIsPreviewedAndSent() throws Exception {
        serveImAccount();
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\"}}");
        grantChatPermissions();
        withCamera();
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && !requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty());

        activity.findViewById(R.id.send_more_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_more_layout).getVisibility());
        activity.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(9, pick.getIntExtra("max_image", 0));
        // the selector's camera cell
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        GridView grid = selector.findViewById(R.id.photoselector_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        String shot = AppPreferences.getInstance().getTakePhotoPath();
        writePicture(shot);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(shot, preview.getStringExtra("image_path"));
        ShowPhotoActivity photo = Robolectric.buildActivity(ShowPhotoActivity.class, preview).setup().get();
        assertEquals("发送", ((TextView) photo.findViewById(R.id.tv_upload)).getText().toString());
        photo.findViewById(R.id.ll_upload).performClick();
        assertTrue(photo.isFinishing());
        later(250);
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals(MsgTypeEnum.image, lastMessageWith("kf_1001").getMsgType());
        assertEquals(1, rows(list).size());
    }

    @Test
    public void aHeldVoiceButtonSendsTheRecordingAndATapIsTooShort() {
        imLoggedIn();
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\"}}");
        grantChatPermissions();
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> !requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty());
        activity.findViewById(R.id.input_mode_button).performClick();
        View voice = activity.findViewById(R.id.voice_input_button);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.input_edit_text).getVisibility());

        holdToRecord(voice, 0);
        assertEquals("说话时间太短", dialogText());
        later(1400);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(list).size());

        holdToRecord(voice, 1300);
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals(MsgTypeEnum.audio, lastMessageWith("kf_1001").getMsgType());
        assertEquals(1, rows(list).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSendWithoutImLoginFailsAndIsResentFromItsIcon() {
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\"}}");
        grantChatPermissions();
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> !requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty());
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("在吗");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> rows(list).size() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View failIcon = row.findViewById(R.id.status_icon);
        assertEquals(View.VISIBLE, failIcon.getVisibility());

        serveImAccount();
        ImService.getInstance(activity).fetchImRegisterAndLogin();
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        failIcon.performClick();
        waitFor(() -> lastMessageWith("kf_1001") != null);
        shadowOf(Looper.getMainLooper()).idle();
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.GONE, row.findViewById(R.id.status_icon).getVisibility());
    }

    @Test
    public void withoutCameraOrMicrophoneTextIsStillSent() {
        imLoggedIn();
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\"}}");
        ChatActivity activity = open();
        waitFor(() -> !requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty());
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("我想咨询重疾险");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals("我想咨询重疾险", lastMessageWith("kf_1001").getContent());
    }

    @Test
    public void aNoticeWithoutAnOptTypeLeavesTheChatWithTheAdviser() {
        imLoggedIn();
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"kf_1001\"}}");
        ChatActivity activity = open();
        waitFor(() -> !requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty());
        NIMClient.receiveCustomNotification("kf_1001", "{\"optTypeMsg\":\"{\\\"customAccId\\\":\\\"kf_2002\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("还在吗");
        activity.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals("还在吗", lastMessageWith("kf_1001").getContent());
    }

    @Test
    public void aFailedEntryTellsTheUserToCheckTheNetwork() {
        answer(ApiPaths.getEnterChatMsgPath, "{}", 500);
        open();
        waitFor(() -> "加载失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.getHistoryChatMsgForUserPath).isEmpty());
    }



    @Test
    public void aRetakeSurvivesThePreviewBeingRecreated() {
        withCamera();
        ActivityController<ShowPhotoActivity> controller = Robolectric.buildActivity(ShowPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class).putExtra("image_path", "/sdcard/a.jpg")).setup();
        controller.get().findViewById(R.id.ll_retake).performClick();
        Uri shot = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("image_path"));
            }
        }, new IntentFilter("com.velvavex.agent.BROADCAST_CHAT"));
        controller.get().findViewById(R.id.ll_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shot.getPath(), sent.get(0));
    }

    @Test
    public void aRowThatShowedANoticeShowsTheNextTextAgain() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.netease.nimlib.sdk.msg.InMemoryMessage tip = new com.netease.nimlib.sdk.msg.InMemoryMessage("kf_1001", SessionTypeEnum.P2P, MsgTypeEnum.tip);
        IMMessage text = MessageBuilder.createTextMessage("kf_1001", SessionTypeEnum.P2P, "在吗");
        for (IMMessage m : new IMMessage[]{tip, text}) {
            m.setDirect(com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.In);
            m.setFromAccount("kf_1001");
        }
        com.velvavex.agent.adapter.ChatAdapter adapter = new com.velvavex.agent.adapter.ChatAdapter(host, new ArrayList<>(java.util.Arrays.asList(tip, text)), view -> { });
        ListView list = new ListView(host);

        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.content_layout).getVisibility());
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_layout).getVisibility());
    }
}
