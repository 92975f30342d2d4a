package com.velvavex.agent.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velvavex.agent.chat.ChatTests.popup;
import static com.velvavex.agent.chat.ChatTests.returnPhoto;
import static com.velvavex.agent.chat.ChatTests.screen;
import static com.velvavex.agent.chat.ChatTests.tag;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.netease.nimlib.sdk.InMemoryNim;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatActivity1;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class ChatActivity1Test extends ServerTestBase {

    @Before
    public void setUp() {
        ChatTests.loginUser("u1");
        answer(ApiPaths.getOrRegisterUserPath, "{\"code\":\"0000\",\"data\":{\"accId\":\"acc1\",\"token\":\"t1\",\"tid\":\"team1\"}}");
        answer(ApiPaths.getEnterChatMsgPath, "{\"status\":1,\"result\":{\"customId\":\"cs9\",\"userId\":\"u1\"}}");
        answer(ApiPaths.getHistoryChatMsgForUserPath, "{\"status\":1,\"list\":[{\"msgid\":\"h1\",\"from\":\"cs9\",\"userId\":\"cs9\",\"type\":0,"
                + "\"body\":{\"msg\":\"您好，我是您的顾问\"},\"sendtime\":1700000000000,\"userIsRead\":1}]}");
        answer(ApiPaths.getChatOnlineUserPath, "{\"status\":1,\"result\":{\"bnailAccount\":\"cs9\",\"specialistId\":\"s3\"}}");
        answer(ApiPaths.getAdvisoryServicePath, "{\"status\":1,\"result\":{\"historyId\":\"hist7\",\"nickname\":\"陈顾问\",\"levelrank\":\"3\",\"praiseStatus\":\"0\",\"processCustomStatus\":\"0\",\"praiseCount\":8}}");
        answer(ApiPaths.checkChatButtonPath, "{\"status\":1,\"result\":{\"hasReg\":1,\"regId\":\"r5\",\"processStatus\":3,\"hasRemarkService\":\"1\",\"isInfoConFirm\":1,\"hasInsurance\":1}}");
    }

    private ChatActivity1 open() {
        ChatUserConsultListEntity consult = new ChatUserConsultListEntity();
        consult.setRegType(0);
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(1);
        param.setChatUserConsultListEntity(consult);
        return open(param);
    }

    private ChatActivity1 open(ChatParamEntity param) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity1.startChat(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatActivity1 chat = Robolectric.buildActivity(ChatActivity1.class, intent).setup().get();
        waitFor(() -> "acc1".equals(InMemoryNim.get().getAccount()));
        waitForAnswers(); // the advisor, the history and the tags come in answers of their own
        return chat;
    }

    /** Opens the appointment popup from its tag and lays out its slots; returns the popup's view. */
    private static View timePopup(ChatActivity1 chat) {
        waitFor(() -> screen(chat).contains("预约沟通"));
        tag(chat, "预约沟通").performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());
        View times = popup(chat).getContentView();
        View slots = times.findViewById(R.id.rcy_order_time);
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        return times;
    }

    private static List<IMMessage> sent() {
        return ChatTests.imSession("cs9", SessionTypeEnum.P2P);
    }

    @Test
    public void opensWithTheAdvisorTheHistoryAndTheServiceTags() {
        ChatActivity1 chat = open();
        waitFor(() -> screen(chat).contains("确认家庭信息 预约沟通 上传保单 展开"));

        assertEquals("{\"userEnterType\":0,\"productName\":\"\"}", requests(ApiPaths.getEnterChatMsgPath).get(0).body);
        assertTrue(screen(chat), screen(chat).contains("陈顾问 高级经纪人"));
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).endsWith("您好，我是您的顾问"));
    }

    @Test
    public void sendsTextEmojiPicturesAndAFileToTheAdvisor() throws Exception {
        ChatActivity1 chat = open();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("什么时候能理赔");
        chat.findViewById(R.id.send_msg_button).performClick();

        chat.findViewById(R.id.emoji_mode_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ChatArkActivityTest.firstGrid(chat.findViewById(R.id.emjio_viewpager)).performItemClick(null, 0, 0);

        java.io.File picture = new java.io.File(chat.getCacheDir(), "id.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        chat.findViewById(R.id.ll_picture).performClick();
        returnPhoto(chat, picture);

        java.io.File file = new java.io.File(chat.getCacheDir(), "report.pdf");
        java.nio.file.Files.write(file.toPath(), "%PDF".getBytes("UTF-8"));
        chat.findViewById(R.id.ll_file).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        waitFor(() -> sent().size() == 4);

        assertEquals("什么时候能理赔", sent().get(0).getContent());
        assertEquals(MsgTypeEnum.custom, sent().get(1).getMsgType());
        assertEquals(MsgTypeEnum.image, sent().get(2).getMsgType());
        assertEquals(MsgTypeEnum.file, sent().get(3).getMsgType());
        assertEquals(5, Rows.texts(chat.findViewById(R.id.listview)).size());
    }

    @Test
    public void showsWhatTheAdvisorSendsAndReportsItRead() {
        ChatActivity1 chat = open();
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> !Rows.texts(list).isEmpty());
        NIMClient.receiveMessage("cs9", MessageBuilder.createTextMessage("cs9", SessionTypeEnum.P2P, "资料已收到"));
        waitFor(() -> Rows.texts(list).toString().contains("资料已收到"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(() -> !requests(ApiPaths.msgReceipNotifyPath).isEmpty());
        assertTrue(requests(ApiPaths.msgReceipNotifyPath).get(0).body.startsWith("time="));
    }

    @Test
    public void anAppointmentTimePickedIsSaved() {
        answer(ApiPaths.getYuyueTimeV3Path, "{\"status\":1,\"result\":{},\"list\":[{\"date\":\"2023-11-20\",\"dayOfWeek\":\"周一\",\"yuYueTime\":["
                + "{\"time\":\"1\",\"timeCode\":\"09:00-10:00\",\"type\":\"2\"},{\"time\":\"2\",\"timeCode\":\"10:00-11:00\",\"type\":\"1\"}]}]}");
        answer(ApiPaths.saveYuYueTimePath, "{\"status\":1,\"result\":\"ok\"}");
        ChatActivity1 chat = open();
        View times = timePopup(chat);
        android.support.v7.widget.RecyclerView slots = times.findViewById(R.id.rcy_order_time);

        // The first slot is full, the second free.
        slots.getChildAt(0).findViewById(R.id.rl_item_order_time).performClick();
        assertEquals("该时间段已约满请重新选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        slots.getChildAt(1).findViewById(R.id.rl_item_order_time).performClick();
        assertEquals("已预约沟通时间：2023-11-20（周一）10:00-11:00", ((TextView) times.findViewById(R.id.tv_time)).getText().toString());
        times.findViewById(R.id.tv_order_time_confirm).performClick();
        waitFor(() -> !requests(ApiPaths.saveYuYueTimePath).isEmpty());

        String body = requests(ApiPaths.saveYuYueTimePath).get(0).body;
        assertTrue(body, body.contains("historyId=hist7") && body.contains("regId=r5") && body.contains("process=1")
                && body.contains("yuyueTime=2"));
        waitFor(() -> "更改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFullSlotOnAnotherDayKeepsTheTimePickedBefore() {
        answer(ApiPaths.getYuyueTimeV3Path, "{\"status\":1,\"result\":{},\"list\":["
                + "{\"date\":\"2023-11-20\",\"dayOfWeek\":\"周一\",\"yuYueTime\":[{\"time\":\"2\",\"timeCode\":\"10:00-11:00\",\"type\":\"1\"}]},"
                + "{\"date\":\"2023-11-21\",\"dayOfWeek\":\"周二\",\"yuYueTime\":[{\"time\":\"1\",\"timeCode\":\"09:00-10:00\",\"type\":\"2\"}]}]}");
        answer(ApiPaths.saveYuYueTimePath, "{\"status\":1,\"result\":\"ok\"}");
        ChatActivity1 chat = open();
        View times = timePopup(chat);
        android.support.v7.widget.RecyclerView slots = times.findViewById(R.id.rcy_order_time);

        // The free slot on the first day, then the full one on the second.
        slots.getChildAt(0).findViewById(R.id.rl_item_order_time).performClick();
        ((android.view.ViewGroup) times.findViewById(R.id.ll_confirm_order_time)).getChildAt(1).performClick();
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        slots.getChildAt(0).findViewById(R.id.rl_item_order_time).performClick();
        assertEquals("该时间段已约满请重新选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("已预约沟通时间：2023-11-20（周一）10:00-11:00", ((TextView) times.findViewById(R.id.tv_time)).getText().toString());
        times.findViewById(R.id.tv_order_time_confirm).performClick();
        waitFor(() -> !requests(ApiPaths.saveYuYueTimePath).isEmpty());

        String body = requests(ApiPaths.saveYuYueTimePath).get(0).body;
        assertTrue(body, body.contains("yuyueDate=2023-11-20") && body.contains("yuyueTime=2"));
    }

    @Test
    public void aSlotSentWithoutATypeShowsAsFull() {
        answer(ApiPaths.getYuyueTimeV3Path, "{\"status\":1,\"result\":{},\"list\":[{\"date\":\"2023-11-20\",\"dayOfWeek\":\"周一\",\"yuYueTime\":["
                + "{\"time\":\"1\",\"timeCode\":\"09:00-10:00\"}]}]}");
        ChatActivity1 chat = open();
        android.support.v7.widget.RecyclerView slots = timePopup(chat).findViewById(R.id.rcy_order_time);

        slots.getChildAt(0).findViewById(R.id.rl_item_order_time).performClick();
        assertEquals("该时间段已约满请重新选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticeWithoutAnOptTypeLeavesTheChatWithTheAdvisor() {
        ChatActivity1 chat = open();
        NIMClient.receiveCustomNotification("cs9", "{\"optTypeMsg\":\"{\\\"customAccId\\\":\\\"cs7\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("还在吗");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !sent().isEmpty());
        assertEquals("还在吗", sent().get(0).getContent());
    }

    @Test
    public void aFlowStepMessageSentWithoutItsStepLeavesTheChatOpen() {
        ChatActivity1 chat = open();
        ListView list = chat.findViewById(R.id.listview);
        NIMClient.receiveMessage("cs9", MessageBuilder.createCustomMessage("cs9", SessionTypeEnum.P2P, "", new CustomChatMsg(11)),
                MessageBuilder.createCustomMessage("cs9", SessionTypeEnum.P2P, "", new CustomChatMsg(17)));
        waitFor(() -> Rows.texts(list).size() == 3);

        list.performItemClick(Rows.row(list, 1), 2, 2);
        list.performItemClick(Rows.row(list, 2), 3, 3);
        assertFalse(chat.isFinishing());
    }

    @Test
    public void theServiceEvaluationIsSubmitted() {
        answer(ApiPaths.getClinicEvaluateSpecialistPath, "{\"status\":1,\"list\":[]}");
        answer(ApiPaths.saveClinicEvaluateSpecialistPath, "{\"status\":1}");
        ChatActivity1 chat = open();
        waitFor(() -> screen(chat).contains("展开"));
        chat.findViewById(R.id.zhan_tv).performClick();
        tag(chat, "服务评价").performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());
        View form = popup(chat).getContentView();

        ChatNewActivityTest.rate(form.findViewById(R.id.ratingbarview), 2);
        ((android.view.ViewGroup) form.findViewById(R.id.wwl_evaluate)).getChildAt(1).performClick();
        form.findViewById(R.id.lastSubmitButton).performClick();
        waitFor(() -> !requests(ApiPaths.saveClinicEvaluateSpecialistPath).isEmpty());

        String body = requests(ApiPaths.saveClinicEvaluateSpecialistPath).get(0).body;
        assertTrue(body, body.contains("\"regId\":\"r5\"") && body.contains("\"serviceScore\":\"2\"") && body.contains("\"serviceTag\":\"讲解不到位\""));
    }

    @Test
    public void anInsuranceOrderPickedIsSentToTheAdvisor() {
        answer(ApiPaths.getMyInsuranceOrderPath, "{\"status\":1,\"list\":[{\"id\":31,\"productName\":\"少儿医疗\",\"url\":\"https://example.invalid/p/31\"}]}");
        ChatActivity1 chat = open();
        waitFor(() -> screen(chat).contains("陈顾问"));
        chat.findViewById(R.id.to_my_order).performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());

        ((ListView) popup(chat).getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 0, 0);
        waitFor(() -> !sent().isEmpty());
        assertEquals(MsgTypeEnum.custom, sent().get(0).getMsgType());
    }

    @Test
    public void theAppointmentOrderItWasOpenedForIsSent() {
        answer(ApiPaths.getOrderMsgByOrderIdAndTypePath, "{\"status\":1,\"result\":{\"orderInfo\":\"预约单 Y200\"}}");
        com.velvavex.agent.entity.ChatUserConsultListProductEntity product = new com.velvavex.agent.entity.ChatUserConsultListProductEntity();
        product.setType(6);
        product.setProductName("专家门诊");
        product.setPrice("199");
        product.setRecommands(5);
        java.util.Map<String, Object> schedule = new java.util.HashMap<>();
        schedule.put("yuyueId", "Y200");
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(6);
        param.setChatUserConsultListProductEntity(product);
        param.setAppointmentScheduleEntity(new com.velvavex.agent.entity.AppointmentScheduleEntity(schedule));
        ChatActivity1 chat = open(param);
        waitFor(() -> !requests(ApiPaths.getOrderMsgByOrderIdAndTypePath).isEmpty());
        waitForAnswers();
        assertEquals("{\"userEnterType\":0,\"productName\":\"专家门诊\"}", requests(ApiPaths.getEnterChatMsgPath).get(0).body);

        chat.findViewById(R.id.send_link_button).performClick();
        waitFor(() -> !sent().isEmpty());
        assertEquals(MsgTypeEnum.custom, sent().get(0).getMsgType());
        assertEquals(View.GONE, chat.findViewById(R.id.send_product_link_layout).getVisibility());
    }

    @Test
    public void aFailedHistoryLoadAsksToCheckTheNetwork() {
        answer(ApiPaths.getHistoryChatMsgForUserPath, "busy", 503);
        open();
        waitFor(() -> "加载失败，请检查网络！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
