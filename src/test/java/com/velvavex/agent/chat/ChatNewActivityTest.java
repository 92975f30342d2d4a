package com.velvavex.agent.chat;

import static org.junit.Assert.assertEquals;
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

import com.netease.nimlib.sdk.InMemoryNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatNewActivity;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class ChatNewActivityTest extends ServerTestBase {

    /** A broker of the consult service the user bought. */
    static final String BROKER = "{\"code\":\"0000\",\"data\":{\"brokerSysUserId\":\"b9\",\"brokerNickname\":\"李顾问\",\"levelType\":\"5\","
            + "\"buyConsultService\":true,\"hasPublishedRiskReport\":false,\"expertIntroduction\":\"十年健康险经验\"}}";

    @Before
    public void setUp() {
        ChatTests.loginUser("u1");
        answer(ApiPaths.getOrRegisterUserPath, "{\"code\":\"0000\",\"data\":{\"accId\":\"acc1\",\"token\":\"t1\",\"tid\":\"team1\"}}");
        answer(ApiPaths.getConsultInfoPath, BROKER);
        answer(ApiPaths.getBrokerLikesDetail + "b9/detail", "{\"code\":\"0000\",\"data\":false}");
        answer(ApiPaths.getOrderBaseInfo, "{\"code\":\"0000\",\"data\":false}");
    }

    /** Opens the chat as the settings page's entry does. */
    private ChatNewActivity openFromSettings() {
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(5);
        return open(param);
    }

    private ChatNewActivity open(ChatParamEntity param) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNewActivity.start(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        waitFor(() -> "acc1".equals(InMemoryNim.get().getAccount()) && screen(chat).contains("上传保单"));
        // the team the chat sends to comes in an answer of its own
        waitForAnswers();
        return chat;
    }

    private static List<IMMessage> sent() {
        return ChatTests.imSession("team1", SessionTypeEnum.Team);
    }

    @Test
    public void opensWithTheTagsOfTheBrokersService() {
        ChatNewActivity chat = openFromSettings();
        // Five tags, folded to three.
        assertTrue(screen(chat), screen(chat).contains("确认家庭信息 预约沟通 上传保单 展开"));

        chat.findViewById(R.id.zhan_tv).performClick();
        assertTrue(screen(chat), screen(chat).contains("确认家庭信息 预约沟通 上传保单 保单服务 服务评价 收起"));
    }

    @Test
    public void opensWithTheHistoryUnderTheServicesName() {
        answer(ApiPaths.initConsultationImDataPath, "{\"code\":\"0000\",\"data\":{\"avatar\":\"\",\"session\":{\"toNickname\":\"小蜗客服\"}}}");
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"hasNext\":false,\"messages\":["
                + "{\"msgType\":\"TEXT\",\"userType\":\"CS\",\"body\":\"您好，请问有什么可以帮您\",\"msgTimestamp\":1700000000000},"
                + "{\"msgType\":\"CUSTOM\",\"userType\":\"CS\",\"attach\":\"{\\\"type\\\":\\\"feedback\\\"}\",\"msgTimestamp\":1700000030000},"
                + "{\"msgType\":\"TEXT\",\"userType\":\"USER\",\"body\":\"想问理赔\",\"msgTimestamp\":1700000060000}]}}");
        ChatNewActivity chat = openFromSettings();
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).size() == 2);

        String query = requests(ApiPaths.listMessagesHistoryPath).get(0).query;
        assertTrue(query, query.contains("tid=team1") && query.contains("accId=acc1") && query.contains("size=500"));
        // The feedback record is left out; the service's row carries the time and its name, the
        // user's own row a minute later neither.
        List<String> rows = Rows.texts(list);
        String time = com.velvavex.agent.util.TimeUtil.dateTimeFormat.get().format(1700000000000L);
        assertTrue(rows.toString(), rows.get(0).startsWith(time + " 小蜗客服 ") && rows.get(0).endsWith("您好，请问有什么可以帮您"));
        assertEquals("想问理赔", rows.get(1));
    }

    @Test
    public void theLinkBarSendsTheProductTheChatWasOpenedFor() {
        answer(ApiPaths.getProductDetailPath, "{\"status\":1,\"result\":{\"productId\":\"p7\",\"name\":\"少儿重疾险\",\"comment\":\"保100种重疾\"}}");
        ChatUserConsultListProductEntity product = new ChatUserConsultListProductEntity();
        product.setProductId("p7");
        product.setProductName("少儿重疾险");
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(0);
        param.setChatUserConsultListProductEntity(product);
        ChatNewActivity chat = open(param);
        waitFor(() -> !requests(ApiPaths.getProductDetailPath).isEmpty());
        waitForAnswers();

        chat.findViewById(R.id.send_link_button).performClick();
        waitFor(() -> !sent().isEmpty());
        assertEquals("【分享】", sent().get(0).getPushContent());
        assertEquals("少儿重疾险", ((ChatMessage) sent().get(0).getAttachment()).getChatShareMsgEntity().getTitle());
        assertEquals("USER", sent().get(0).getRemoteExtension().get("userType"));
        assertEquals(View.GONE, chat.findViewById(R.id.send_product_link_layout).getVisibility());
    }

    @Test
    public void theLinkBarSendsTheAppointmentOrder() {
        answer(ApiPaths.getOrderMsgByOrderIdAndTypePath, "{\"status\":1,\"result\":{\"orderInfo\":\"预约单 Y100\"}}");
        ChatUserConsultListProductEntity product = new ChatUserConsultListProductEntity();
        product.setProductName("门诊预约");
        product.setRecommands(4);
        java.util.Map<String, Object> schedule = new java.util.HashMap<>();
        schedule.put("yuyueId", "Y100");
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(6);
        param.setChatUserConsultListProductEntity(product);
        param.setAppointmentScheduleEntity(new AppointmentScheduleEntity(schedule));
        ChatNewActivity chat = open(param);
        waitFor(() -> !requests(ApiPaths.getOrderMsgByOrderIdAndTypePath).isEmpty());
        waitForAnswers();

        chat.findViewById(R.id.send_link_button).performClick();
        waitFor(() -> !sent().isEmpty());
        assertEquals("预约单 Y100", ((ChatMessage) sent().get(0).getAttachment()).getOrderMsgEntity().getOrderInfo());
    }

    @Test
    public void openedToShareSomethingItSendsItOnceTheHistoryIsIn() {
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(8);
        param.setChatShareMsgEntity(new ChatShareMsgEntity("重疾险怎么选", "三步看懂", "https://example.invalid/a/1", "", 2, "a1"));
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"messages\":[]}}");
        open(param);
        waitFor(() -> !sent().isEmpty() && !requests(ApiPaths.listMessagesHistoryPath).isEmpty());
        assertEquals("重疾险怎么选", ((ChatMessage) sent().get(0).getAttachment()).getChatShareMsgEntity().getTitle());
    }

    @Test
    public void sendsTypedTextThroughTheImService() {
        ChatNewActivity chat = openFromSettings();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("想咨询理赔");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !sent().isEmpty());

        assertEquals("想咨询理赔", sent().get(0).getContent());
        assertEquals("USER", sent().get(0).getRemoteExtension().get("userType"));
        assertTrue(Rows.texts(chat.findViewById(R.id.listview)).toString().contains("想咨询理赔"));
    }

    @Test
    public void textIsSentWithoutCameraOrMicrophone() {
        ChatNewActivity chat = openFromSettings();
        shadowOf(chat.getApplication()).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("想咨询理赔");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !sent().isEmpty());
        assertEquals("想咨询理赔", sent().get(0).getContent());
    }

    @Test
    public void sendsAnEmojiPicturesAndAFile() throws Exception {
        ChatNewActivity chat = openFromSettings();
        chat.findViewById(R.id.emoji_mode_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ChatArkActivityTest.firstGrid(chat.findViewById(R.id.emjio_viewpager)).performItemClick(null, 0, 0);

        java.io.File picture = new java.io.File(chat.getCacheDir(), "bill.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        chat.findViewById(R.id.ll_picture).performClick();
        returnPhoto(chat, picture);

        java.io.File file = new java.io.File(chat.getCacheDir(), "invoice.pdf");
        java.nio.file.Files.write(file.toPath(), "%PDF".getBytes("UTF-8"));
        chat.findViewById(R.id.ll_file).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        waitFor(() -> sent().size() == 3);

        assertEquals(MsgTypeEnum.custom, sent().get(0).getMsgType());
        assertEquals(MsgTypeEnum.image, sent().get(1).getMsgType());
        assertEquals(MsgTypeEnum.file, sent().get(2).getMsgType());
        assertEquals(3, Rows.texts(chat.findViewById(R.id.listview)).size());
    }

    @Test
    public void showsWhatTheServiceSendsAndMarksItRead() {
        ChatNewActivity chat = openFromSettings();
        NIMClient.receiveMessage("cs1", MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "请上传保单照片"));
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).toString().contains("请上传保单照片"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(() -> !requests(ApiPaths.markMessagesReadPath).isEmpty());
        assertTrue(requests(ApiPaths.markMessagesReadPath).get(0).query.contains("accId="));
    }

    @Test
    public void eachMessageOfABatchIsShown() {
        ChatNewActivity chat = openFromSettings();
        NIMClient.receiveMessage("cs1", MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "请上传保单照片"),
                MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "以及身份证"));
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).toString().contains("请上传保单照片"));
        assertTrue(Rows.texts(list).toString(), Rows.texts(list).toString().contains("以及身份证"));
    }

    @Test
    public void theBrokerCardShowsTheBrokerAndItsLikes() {
        answer(ApiPaths.getBrokerLikes + "b9", "{\"code\":\"0000\",\"data\":12}");
        ChatNewActivity chat = openFromSettings();
        chat.findViewById(R.id.pop_iv).performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());

        String card = visibleTexts(popup(chat).getContentView());
        assertTrue(card, card.contains("李顾问") && card.contains("高级经纪人")
                && card.contains("十年健康险经验"));
    }

    @Test
    public void aPraiseBeforeItsStateIsKnownIsSent() {
        answer(ApiPaths.getBrokerLikesDetail + "b9/detail", "{\"code\":\"9999\"}", 500);
        ChatNewActivity chat = openFromSettings();
        chat.findViewById(R.id.praisestatus_iv).performClick();
        waitFor(() -> requests(ApiPaths.getBrokerLikes + "b9").stream().anyMatch(r -> r.method.equals("POST")));
    }

    @Test
    public void theServiceEvaluationIsSubmittedWithTheStarsAndTags() {
        answer(ApiPaths.listAllAppraisesPath, "{\"code\":\"0000\"}");
        ChatNewActivity chat = openFromSettings();
        chat.findViewById(R.id.zhan_tv).performClick();
        tag(chat, "服务评价").performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());
        View form = popup(chat).getContentView();

        form.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals("请选择评分", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        rate(form.findViewById(R.id.ratingbarview), 4);
        ((TextView) firstTag(form.findViewById(R.id.wwl_evaluate))).performClick();
        ((EditText) form.findViewById(R.id.et_add_content)).setText("很耐心");
        form.findViewById(R.id.lastSubmitButton).performClick();
        waitFor(() -> !requests(ApiPaths.listAllAppraisesPath).isEmpty());

        String body = requests(ApiPaths.listAllAppraisesPath).get(0).body;
        assertTrue(body, body.contains("\"score\":4") && body.contains("\"tags\":\"非常专业\"") && body.contains("\"brokerId\":\"b9\"")
                && body.contains("\"content\":\"很耐心\""));
        waitFor(() -> form.findViewById(R.id.rl_lastSubmitButton).getVisibility() == View.GONE);
    }

    static void rate(View ratingBar, int stars) {
        ((android.view.ViewGroup) ratingBar).getChildAt(stars - 1).performClick();
    }

    private static View firstTag(View wrap) {
        return ((android.view.ViewGroup) wrap).getChildAt(0);
    }

    @Test
    public void theInsuranceOrdersAreListed() {
        answer(ApiPaths.getMyInsuranceOrderPath, "{\"status\":1,\"list\":[{\"id\":31,\"productName\":\"少儿医疗\",\"createTime\":\"2023-06-01\"}]}");
        ChatNewActivity chat = openFromSettings();
        chat.findViewById(R.id.to_my_order).performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());

        ListView orders = popup(chat).getContentView().findViewById(R.id.pop_listview);
        assertTrue(Rows.texts(orders).toString(), Rows.texts(orders).get(0).contains("少儿医疗"));

        // The order picked goes out as a share card.
        orders.performItemClick(null, 0, 0);
        waitFor(() -> !sent().isEmpty());
        assertEquals("少儿医疗", ((ChatMessage) sent().get(0).getAttachment()).getChatShareMsgEntity().getTitle());
        assertEquals("31", ((ChatMessage) sent().get(0).getAttachment()).getChatShareMsgEntity().getId());
    }

    @Test
    public void aTransferNoticeSendsLaterMessagesToTheNewAccount() {
        ChatNewActivity chat = openFromSettings();
        NIMClient.receiveCustomNotification("cs1", "{\"optType\":3,\"optTypeMsg\":\"{\\\"customAccId\\\":\\\"team2\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("转人工后的问题");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !ChatTests.imSession("team2", SessionTypeEnum.Team).isEmpty());

        assertEquals("转人工后的问题", ChatTests.imSession("team2", SessionTypeEnum.Team).get(0).getContent());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void aNoticeWithoutAnOptTypeLeavesTheChatWithItsTeam() {
        ChatNewActivity chat = openFromSettings();
        NIMClient.receiveCustomNotification("cs1", "{\"optTypeMsg\":\"{\\\"customAccId\\\":\\\"team2\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("还在吗");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !sent().isEmpty());
        assertEquals("还在吗", sent().get(0).getContent());
    }
}
