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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.InMemoryNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.InMemoryMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Paths;
import java.util.List;

import standin.StubServer;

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
        return open(homeParam());
    }

    private static ChatParamEntity homeParam() {
        ChatUserConsultListEntity consult = new ChatUserConsultListEntity();
        consult.setRegType(0);
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(1);
        param.setChatUserConsultListEntity(consult);
        param.setUserEntranceType(1);
        param.setEntranceProductName("");
        return param;
    }

    private ChatArkActivity open(ChatParamEntity param) {
        return open(param, true);
    }

    private ChatArkActivity open(ChatParamEntity param, boolean withHistory) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatArkActivity.start(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatArkActivity chat = Robolectric.buildActivity(ChatArkActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.listview);
        // Logged in to the IM stand-in, and the history shown.
        waitFor(() -> "acc1".equals(InMemoryNim.get().getAccount()) && (!withHistory || !Rows.texts(list).isEmpty()));
        return chat;
    }

    @Test
    public void opensWithTheHistoryOfTheSession() {
        ChatArkActivity chat = openFromHome();

        String query = requests(ApiPaths.listMessagesHistoryPath).get(0).query;
        assertTrue(query, query.contains("accId=acc1") && query.contains("tid=team1") && query.contains("size=50"));
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.get(0).endsWith("您好，请问有什么可以帮您"));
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
        assertTrue(rows.toString(), rows.get(1).contains("重疾险怎么选"));
    }

    @Test
    public void textIsSentWithoutCameraOrMicrophone() {
        ChatArkActivity chat = openFromHome();
        shadowOf(chat.getApplication()).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("重疾险怎么选");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());
        assertEquals("重疾险怎么选", ChatTests.imSession("team1", SessionTypeEnum.Team).get(0).getContent());
    }

    @Test
    public void aNoticeWithoutAnOptTypeLeavesTheChatWithItsTeam() {
        ChatArkActivity chat = openFromHome();
        NIMClient.receiveCustomNotification("cs1", "{\"optTypeMsg\":\"{\\\"customAccId\\\":\\\"team2\\\"}\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("还在吗");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());
        assertEquals("还在吗", ChatTests.imSession("team1", SessionTypeEnum.Team).get(0).getContent());
    }

    @Test
    public void sendsAnEmojiPickedFromThePanel() {
        ChatArkActivity chat = openFromHome();
        chat.findViewById(R.id.emoji_mode_imageview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.rl_emoji).getVisibility());
        android.widget.GridView grid = firstGrid(chat.findViewById(R.id.emjio_viewpager));
        grid.performItemClick(null, 0, 0);
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        ChatMessage emoji = (ChatMessage) sent.getAttachment();
        assertEquals("EMOJI", emoji.getType());
        assertEquals(sent.getPushContent(), emoji.getData().getCode());
    }

    static android.widget.GridView firstGrid(android.view.View view) {
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.GridView found = firstGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 更多 → 图片, and the photo selector answers with a picture written to the cache under name. */
    private static java.io.File sendPicture(ChatArkActivity chat, String name) throws java.io.IOException {
        java.io.File picture = new java.io.File(chat.getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.send_more_button).performClick();
        chat.findViewById(R.id.ll_picture).performClick();
        returnPhoto(chat, picture);
        return picture;
    }

    @Test
    public void sendsPicturesPickedInThePhotoSelector() throws Exception {
        ChatArkActivity chat = openFromHome();
        java.io.File picture = sendPicture(chat, "policy.png");
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals(com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.image, sent.getMsgType());
        assertEquals(picture.getPath(), ((com.netease.nimlib.sdk.msg.attachment.ImageAttachment) sent.getAttachment()).getPath());
        // The "more" panel closes once the picture is on its way.
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.send_more_layout).getVisibility());
    }

    @Test
    public void sendsAFilePickedInTheFileChooser() throws Exception {
        ChatArkActivity chat = openFromHome();
        java.io.File file = new java.io.File(chat.getCacheDir(), "claim.pdf");
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 claim".getBytes("UTF-8"));
        chat.findViewById(R.id.ll_file).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        com.netease.nimlib.sdk.msg.attachment.FileAttachment attachment = (com.netease.nimlib.sdk.msg.attachment.FileAttachment) sent.getAttachment();
        assertEquals("claim.pdf", attachment.getDisplayName());
        assertEquals(file.length(), attachment.getSize());
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.get(1).contains("claim.pdf"));
    }

    @Test
    public void aFileWhoseNameHasFolderPartsIsCopiedIntoTheCache() throws Exception {
        ChatArkActivity chat = openFromHome();
        Uri picked = Uri.parse("content://files.example/doc/7");
        ShadowContentResolver.registerProviderInternal("files.example", new OneRowProvider(OpenableColumns.DISPLAY_NAME, "../claim.pdf", "application/pdf"));
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("%PDF-1.4 claim".getBytes("UTF-8")));
        chat.findViewById(R.id.ll_file).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals(new File(chat.getCacheDir(), "claim.pdf").getPath(),
                ((FileAttachment) sent.getAttachment()).getPath());
    }

    @Test
    public void theSelectorsCameraEntryHandsTheCameraAContentUri() {
        ChatArkActivity chat = openFromHome();
        shadowOf(chat.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // the app's photo folder in the device's external storage (AppConstants fixed it when first loaded)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.APP_ROOT_DIR).getParent());
        chat.findViewById(R.id.send_more_button).performClick();
        chat.findViewById(R.id.ll_picture).performClick();
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        ((GridView) selector.findViewById(R.id.photoselector_grid)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(new File(AppPreferences.getInstance().getTakePhotoPath()).getName(), output.getLastPathSegment());
    }

    @Test
    public void sendsTheAppointmentOrderItWasOpenedFor() {
        answer(ApiPaths.getOrderMsgByOrderIdAndTypePath, "{\"status\":1,\"result\":{\"orderInfo\":\"预约单 Y100\"}}");
        com.velvavex.agent.entity.ChatUserConsultListProductEntity product = new com.velvavex.agent.entity.ChatUserConsultListProductEntity();
        product.setType(6);
        product.setProductName("门诊预约");
        product.setPrice("99");
        product.setRecommands(4);
        java.util.Map<String, Object> schedule = new java.util.HashMap<>();
        schedule.put("yuyueId", "Y100");
        schedule.put("productName", "门诊预约");
        com.velvavex.agent.entity.AppointmentScheduleEntity appointment = new com.velvavex.agent.entity.AppointmentScheduleEntity(schedule);
        // As the appointment detail page opens the chat.
        ChatParamEntity param = new ChatParamEntity();
        param.setSkipType(6);
        param.setUserEntranceType(2);
        param.setEntranceProductName("");
        param.setChatUserConsultListProductEntity(product);
        param.setAppointmentScheduleEntity(appointment);
        ChatArkActivity chat = open(param);
        assertTrue(screen(chat), screen(chat).contains("[预约]门诊预约 编号:Y100 发送订单"));
        waitFor(() -> !requests(ApiPaths.getOrderMsgByOrderIdAndTypePath).isEmpty());
        assertTrue(requests(ApiPaths.getOrderMsgByOrderIdAndTypePath).get(0).query.contains("orderId=Y100"));
        waitForAnswers();

        chat.findViewById(R.id.send_link_button).performClick();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());
        ChatMessage order = (ChatMessage) ChatTests.imSession("team1", SessionTypeEnum.Team).get(0).getAttachment();
        assertEquals("预约单 Y100", order.getOrderMsgEntity().getOrderInfo());
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.send_product_link_layout).getVisibility());
    }

    @Test
    public void showsAMessageTheAdviserSendsAndMarksItRead() {
        ChatArkActivity chat = openFromHome();
        NIMClient.receiveMessage("cs1", MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "您的保单已生效"));
        waitFor(() -> Rows.texts(chat.findViewById(R.id.listview)).toString().contains("您的保单已生效"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        // Two seconds after a batch arrives the server is told the session is read.
        waitFor(() -> !requests(ApiPaths.markMessagesReadPath).isEmpty());
        StubServer.Request read = requests(ApiPaths.markMessagesReadPath).get(0);
        assertEquals("PUT", read.method);
        assertTrue(read.query, read.query.contains("accId=acc1") && read.query.contains("tid=team1"));
    }

    @Test
    public void anAgentTakingOverSwitchesToTheSessionTags() {
        answer(ApiPaths.getWelcomeUsersPath, "{\"code\":\"0000\",\"data\":{\"sessionId\":7,\"attach\":\"{\\\"type\\\":\\\"WELCOME\\\"}\"}}");
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"hasNext\":false,\"messages\":[]}}");
        ChatArkActivity chat = open(homeParam(), false);
        waitFor(() -> screen(chat).contains("切换保单 保单服务 保全变更"));

        InMemoryMessage tip = new InMemoryMessage("team1", SessionTypeEnum.Team, MsgTypeEnum.tip);
        tip.setContent("客服已接通");
        NIMClient.receiveMessage("cs1", tip);
        waitFor(() -> screen(chat).contains("发送保单 结束会话"));
        assertTrue(Rows.texts(chat.findViewById(R.id.listview)).toString().contains("客服是手工打字"));
    }

    private static final String WELCOME_CARD = "{\"code\":\"0000\",\"data\":{\"sessionId\":7,\"attach\":\"{\\\"type\\\":\\\"WELCOME\\\"}\"}}";
    private static final String NO_HISTORY = "{\"code\":\"0000\",\"data\":{\"hasNext\":false,\"messages\":[]}}";

    /** An incoming custom message, as the stand-in's other party sends it. */
    private static IMMessage custom(String json) {
        ChatMessage attachment = new com.google.gson.Gson().fromJson(json, ChatMessage.class);
        IMMessage message = MessageBuilder.createCustomMessage("team1", SessionTypeEnum.Team, "", attachment);
        java.util.Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("sessionId", "7");
        ext.put("csNickname", "小蜗");
        message.setRemoteExtension(ext);
        return message;
    }

    private static android.view.View row(ChatArkActivity chat, int i) {
        return Rows.row(chat.findViewById(R.id.listview), i);
    }

    @Test
    public void theWelcomeCardSendsTheServiceCommandTapped() {
        answer(ApiPaths.getWelcomeUsersPath, WELCOME_CARD);
        answer(ApiPaths.listMessagesHistoryPath, NO_HISTORY);
        ChatArkActivity chat = open(homeParam());
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.get(0).contains("保单服务") && rows.get(0).contains("理赔协助"));

        row(chat, 0).findViewById(R.id.ll_baodanfuwu).performClick();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());
        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals("保单服务", sent.getContent());
        assertEquals("/policy_service", sent.getRemoteExtension().get("command"));
    }

    @Test
    public void switchingPolicySendsThePolicyPicked() {
        answer(ApiPaths.getWelcomeUsersPath, WELCOME_CARD);
        answer(ApiPaths.listMessagesHistoryPath, NO_HISTORY);
        answer(ApiPaths.listRobotPoliciesPath, "{\"code\":\"0000\",\"data\":[{\"categoryName\":\"重疾险\",\"goodsName\":\"康健一生\","
                + "\"holderName\":\"张三\",\"insuredName\":\"张小三\",\"orderedTime\":\"2023-05-01\",\"policyCode\":\"P001\",\"policyNumber\":\"NO.001\"}]}");
        ChatArkActivity chat = open(homeParam());
        waitFor(() -> !requests(ApiPaths.listRobotPoliciesPath).isEmpty());
        waitForAnswers();

        tag(chat, "切换保单").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.view.ViewGroup policies = popup.getContentView().findViewById(R.id.pop_list);
        String shown = visibleTexts(policies);
        assertTrue(shown, shown.contains("康健一生 详情 投保人：张三 被保人：张小三"));

        policies.getChildAt(0).performClick();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());
        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals("POLICY", ((ChatMessage) sent.getAttachment()).getType());
        assertEquals("/policy_change{\"policy_id\":\"P001\"}", sent.getRemoteExtension().get("command"));
        assertTrue(screen(chat), screen(chat).contains("康健一生 被保人：张小三"));
    }

    @Test
    public void feedbackFromTheServiceOpensTheComplaintForm() {
        ChatArkActivity chat = openFromHome();
        NIMClient.receiveMessage("cs1", custom("{\"type\":\"BOT\",\"data\":{\"custom\":{\"type\":\"feedback\"}}}"));
        waitFor(() -> shadowOf(chat.getApplication()).getLatestPopupWindow() != null);
        android.view.View form = shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView();

        ((EditText) form.findViewById(R.id.et_complaint_content)).setText("  回复太慢了 ");
        assertEquals("5", ((TextView) form.findViewById(R.id.count_2)).getText().toString());
        form.findViewById(R.id.rl_tijiao).performClick();
        waitFor(() -> !requests(ApiPaths.complaintMessagesPath).isEmpty());
        String body = requests(ApiPaths.complaintMessagesPath).get(0).body;
        assertTrue(body, body.contains("\"accId\":\"acc1\"") && body.contains("\"msg\":\"回复太慢了\""));
    }

    @Test
    public void anEvaluationCardSubmitsTheStarsGiven() {
        ChatArkActivity chat = openFromHome();
        NIMClient.receiveMessage("cs1", custom("{\"type\":\"EVALUATION\",\"data\":{\"submitted\":false}}"));
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).size() > 1);
        answer(ApiPaths.evaluateMessagesPath, "{\"code\":\"0000\"}");

        android.view.View card = row(chat, 1);
        card.findViewById(R.id.tv_wei).performClick();
        card.findViewById(R.id.rl_tijiao).performClick();
        waitFor(() -> !requests(ApiPaths.evaluateMessagesPath).isEmpty());
        String body = requests(ApiPaths.evaluateMessagesPath).get(0).body;
        assertTrue(body, body.contains("\"score\":5") && body.contains("\"sessionId\":7") && body.contains("\"type\":\"UNSOLVED\""));
        // The card is replaced by a submitted one, with no submit button.
        waitFor(() -> row(chat, 1).findViewById(R.id.rl_tijiao).getVisibility() == android.view.View.GONE);
    }

    @Test
    public void anInsuranceOrderPickedFromTheListIsShared() {
        answer(ApiPaths.getMyInsuranceOrderPath, "{\"status\":1,\"list\":[{\"id\":31,\"productName\":\"少儿医疗\",\"comment\":\"0免赔\",\"url\":\"https://example.invalid/p/31\",\"createTime\":\"2023-06-01\"}]}");
        ChatArkActivity chat = openFromHome();
        chat.findViewById(R.id.send_more_button).performClick();
        chat.findViewById(R.id.to_my_order).performClick();
        waitFor(() -> shadowOf(chat.getApplication()).getLatestPopupWindow() != null);
        ListView orders = shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        assertTrue(Rows.texts(orders).toString(), Rows.texts(orders).get(0).contains("少儿医疗"));

        orders.performItemClick(null, 0, 0);
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());
        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals("【分享】", sent.getPushContent());
        assertEquals("少儿医疗", ((ChatMessage) sent.getAttachment()).getChatShareMsgEntity().getTitle());
    }

    @Test
    public void anOrderIsSharedAfterPictures() throws Exception {
        answer(ApiPaths.getMyInsuranceOrderPath, "{\"status\":1,\"list\":[{\"id\":31,\"productName\":\"少儿医疗\",\"url\":\"https://example.invalid/p/31\"}]}");
        ChatArkActivity chat = openFromHome();
        for (int sent = 1; sent <= 2; sent++) {
            sendPicture(chat, "claim.png");
            final int pictures = sent;
            waitFor(() -> ChatTests.imSession("team1", SessionTypeEnum.Team).size() == pictures);
        }

        chat.findViewById(R.id.send_more_button).performClick();
        chat.findViewById(R.id.to_my_order).performClick();
        waitFor(() -> popup(chat) != null);
        ((ListView) popup(chat).getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 0, 0);
        waitFor(() -> ChatTests.imSession("team1", SessionTypeEnum.Team).size() == 3);
        ChatMessage share = (ChatMessage) ChatTests.imSession("team1", SessionTypeEnum.Team).get(2).getAttachment();
        assertEquals("少儿医疗", share.getChatShareMsgEntity().getTitle());
        // The history's message, the two pictures and the share.
        assertEquals(4, Rows.texts(chat.findViewById(R.id.listview)).size());
    }

    @Test
    public void tappingTheBrokerCardShowsTheBrokersQrCode() {
        ChatArkActivity chat = openFromHome();
        NIMClient.receiveMessage("cs1", custom("{\"type\":\"BOT\",\"data\":{\"custom\":{\"type\":\"contact_broker\",\"data\":{"
                + "\"qrCodeUrl\":\"https://example.invalid/qr.png\",\"imgUrl\":\"https://example.invalid/head.png\",\"brokerName\":\"王顾问\",\"brokerLevel\":\"资深经纪人\"}}}}"));
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).size() > 1);

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        waitFor(() -> shadowOf(chat.getApplication()).getLatestPopupWindow() != null);
        String shown = visibleTexts(shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(shown, shown.contains("王顾问 资深经纪人"));
    }

    @Test
    public void contactingTheBrokerOffersACallWhenTheLineIsFree() {
        answer(ApiPaths.getWelcomeUsersPath, WELCOME_CARD);
        answer(ApiPaths.listMessagesHistoryPath, NO_HISTORY);
        answer(ApiPaths.getCtiCustomerStatusPath, "{\"code\":\"0000\",\"data\":true}");
        ChatArkActivity chat = open(homeParam());
        row(chat, 0).findViewById(R.id.tv_lianxijingjiren).performClick();
        waitFor(() -> shadowOf(chat.getApplication()).getLatestPopupWindow() != null);

        shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        Intent dial = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void aMessageWithdrawnByTheAdviserIsReplacedByANotice() {
        ChatArkActivity chat = openFromHome();
        IMMessage message = MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "发错了");
        NIMClient.receiveMessage("cs1", message);
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).toString().contains("发错了"));

        assertTrue(NIMClient.revokeByPeer(message.getUuid(), "cs1"));
        waitFor(() -> Rows.texts(list).get(1).contains("消息已撤回"));
    }

    @Test
    public void loadsTheNearestAppointmentTimeOfTheFirstServiceLevel() {
        answer(ApiPaths.listConsultationLevelsPath, "{\"code\":\"0000\",\"list\":[{\"id\":12},{\"id\":13}]}");
        openFromHome();
        waitFor(() -> !requests(ApiPaths.listCalendarsDefaultPath).isEmpty());
        assertEquals("planId=12", requests(ApiPaths.listCalendarsDefaultPath).get(0).query);
    }

    @Test
    public void theHeaderShowsTheBrokerWhoseCardTheAvatarOpens() {
        serveBroker();
        ChatArkActivity chat = openFromHome();
        waitFor(() -> "李顾问".contentEquals(((TextView) chat.findViewById(R.id.nick_name_tv)).getText()));
        assertEquals("高级经纪人", ((TextView) chat.findViewById(R.id.levelrank_tv)).getText().toString());

        chat.findViewById(R.id.pop_iv).performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());
        String card = visibleTexts(popup(chat).getContentView());
        assertTrue(card, card.contains("李顾问") && card.contains("十年健康险经验"));
    }

    @Test
    public void theBrokersMenuOpensTheAppointmentTimesAndTheEvaluation() {
        serveBroker();
        answer(ApiPaths.listCalendars3dayPath, "{\"code\":\"0000\",\"data\":{\"calendarList\":[{\"dateStr\":\"2023-11-20\",\"dayStr\":\"周一\",\"periodList\":["
                + "{\"startTimeStr\":\"09:00\",\"endTimeStr\":\"10:00\",\"selectable\":true},{\"startTimeStr\":\"10:00\",\"endTimeStr\":\"11:00\"}]}]}}");
        answer(ApiPaths.getAppraisesDetailPath + "b9", "{\"code\":\"0000\",\"data\":{\"score\":0}}");
        ChatArkActivity chat = openFromHome();
        // The card reloads the broker; the menu then unfolds in full.
        chat.findViewById(R.id.pop_iv).performClick();
        waitFor(() -> popup(chat) != null && popup(chat).isShowing());
        popup(chat).dismiss();
        chat.findViewById(R.id.zhan_tv).performClick();

        tag(chat, "预约沟通").performClick();
        waitFor(() -> popup(chat).isShowing() && popup(chat).getContentView().findViewById(R.id.rcy_order_time) != null);
        android.view.View picker = popup(chat).getContentView();
        assertEquals(2, ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rcy_order_time)).getAdapter().getItemCount());
        String days = visibleTexts(picker.findViewById(R.id.ll_confirm_order_time));
        assertEquals("周一 2023-11-20", days);
        popup(chat).dismiss();

        tag(chat, "服务评价").performClick();
        waitFor(() -> popup(chat).isShowing() && popup(chat).getContentView().findViewById(R.id.lastSubmitButton) != null);
        assertEquals(1, requests(ApiPaths.getAppraisesDetailPath + "b9").size());
    }

    /** The broker of the consult service the user bought, not liked yet; the user's details not confirmed. */
    private static void serveBroker() {
        answer(ApiPaths.getConsultInfoPath, ChatNewActivityTest.BROKER);
        answer(ApiPaths.getBrokerLikesDetail + "b9/detail", "{\"code\":\"0000\",\"data\":false}");
        answer(ApiPaths.ackCustomerPath, "{\"code\":\"0000\",\"data\":false}");
    }

    @Test
    public void aFailedHistoryLoadSaysTheNetworkFailed() {
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"9999\"}", 500);
        ChatArkActivity chat = open(homeParam(), false);
        waitFor(() -> "网络异常，请稍后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(Rows.texts(chat.findViewById(R.id.listview)).isEmpty());
    }

    @Test
    public void aHistoryWithoutMessagesOpensEmpty() {
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"hasNext\":false}}");
        ChatArkActivity chat = open(homeParam(), false);
        waitFor(() -> !requests(ApiPaths.listMessagesHistoryPath).isEmpty());
        waitForAnswers();
        assertTrue(Rows.texts(chat.findViewById(R.id.listview)).isEmpty());
    }

    @Test
    public void confirmingInfoBeforeItsStateIsKnownOpensTheConfirmPage() {
        answer(ApiPaths.ackCustomerPath, "{\"code\":\"9999\"}", 500);
        ChatArkActivity chat = openFromHome();
        waitForAnswers();
        chat.findViewById(R.id.confirm_info).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.velvavex.agent.activity.BrowserActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void afterAPaymentTheNoticeIsShownUntilAgreed() {
        com.velvavex.agent.prefs.AppPreferences.getInstance().setPayFinish(1);
        answer(ApiPaths.customerNotificationPath, "{\"status\":1,\"message\":\"<p>投保须知</p>\"}");
        ChatArkActivity chat = openFromHome();
        waitFor(() -> shadowOf(chat.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow notice = shadowOf(chat.getApplication()).getLatestPopupWindow();

        notice.getContentView().findViewById(R.id.agree).performClick();
        assertTrue(!notice.isShowing());
        assertEquals(0, (int) com.velvavex.agent.prefs.AppPreferences.getInstance().getPayFinish());
    }

    @Test
    public void theInputBoxSendsOnlyWhatItShould() throws Exception {
        ChatArkActivity chat = openFromHome();
        EditText input = chat.findViewById(R.id.input_edit_text);
        input.setText("   ");
        chat.findViewById(R.id.send_msg_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        // "删除" clears the session's messages on the server, and is still sent as text.
        input.setText("删除");
        chat.findViewById(R.id.send_msg_button).performClick();
        waitFor(() -> !requests(ApiPaths.getMessagesByTidPath + "team1").isEmpty());
        assertEquals("DELETE", requests(ApiPaths.getMessagesByTidPath + "team1").get(0).method);
        waitFor(() -> ChatTests.imSession("team1", SessionTypeEnum.Team).size() == 1);
        // The keyboard's send key sends as the button does.
        input.setText("还在吗");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> ChatTests.imSession("team1", SessionTypeEnum.Team).size() == 2);

        // A file over 10 MB is refused.
        java.io.File big = new java.io.File(chat.getCacheDir(), "scan.zip");
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
            raf.setLength(10 * 1024 * 1024 + 1);
        }
        chat.findViewById(R.id.ll_file).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(big)));
        assertEquals("文件大小不得超过10M!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ChatTests.imSession("team1", SessionTypeEnum.Team).size());
    }

    @Test
    public void unlockingThePhoneOnTheChatMarksItRead() {
        ChatArkActivity chat = openFromHome();
        chat.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> !requests(ApiPaths.markMessagesReadPath).isEmpty());
    }

    @Test
    public void theHistoryLeavesOutFeedbackAndOlderServiceCards() {
        String services = "{\\\"type\\\":\\\"BOT\\\",\\\"data\\\":{\\\"custom\\\":{\\\"type\\\":\\\"services\\\"}}}";
        answer(ApiPaths.listMessagesHistoryPath, "{\"code\":\"0000\",\"data\":{\"hasNext\":true,\"messages\":["
                + "{\"msgId\":\"m1\",\"msgType\":\"CUSTOM\",\"attach\":\"" + services + "\",\"userType\":\"CS\",\"msgTimestamp\":1700000000000},"
                + "{\"msgId\":\"m2\",\"msgType\":\"CUSTOM\",\"attach\":\"{\\\"type\\\":\\\"BOT\\\",\\\"data\\\":{\\\"custom\\\":{\\\"type\\\":\\\"feedback\\\"}}}\",\"userType\":\"CS\",\"msgTimestamp\":1700000001000},"
                + "{\"msgId\":\"m3\",\"msgType\":\"TEXT\",\"body\":\"保单已寄出\",\"userType\":\"CS\",\"msgTimestamp\":1700000002000},"
                + "{\"msgId\":\"m4\",\"msgType\":\"CUSTOM\",\"attach\":\"" + services + "\",\"userType\":\"CS\",\"msgTimestamp\":1700000003000}]}}");
        ChatArkActivity chat = openFromHome();
        List<String> rows = Rows.texts(chat.findViewById(R.id.listview));

        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("保单已寄出") && rows.get(1).contains("纸质保单"));
        // More pages: pulling down asks for the page before the oldest message shown.
        chat.onRefresh();
        waitFor(() -> requests(ApiPaths.listMessagesHistoryPath).size() == 2);
        String query = requests(ApiPaths.listMessagesHistoryPath).get(1).query;
        assertTrue(query, query.contains("timestamp=1700000001900") && query.contains("up=true"));
    }

    @Test
    public void backClosesAnOpenPanelBeforeLeaving() {
        ChatArkActivity chat = openFromHome();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        chat.findViewById(R.id.send_more_button).performClick();
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.send_more_layout).getVisibility());
        chat.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.send_more_layout).getVisibility());

        chat.findViewById(R.id.emoji_mode_imageview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.rl_emoji).getVisibility());
        chat.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.rl_emoji).getVisibility());
        assertTrue(!chat.isFinishing());

        // The voice button stands in for the text box, and back again.
        chat.findViewById(R.id.input_mode_button).performClick();
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.voice_rl).getVisibility());
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.input_edit_text).getVisibility());
        chat.findViewById(R.id.input_mode_button).performClick();
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.input_edit_text).getVisibility());
    }

    @Test
    public void openedFromAPolicyItTalksAboutThatPolicy() {
        answer(ApiPaths.getWelcomeUsersPath, WELCOME_CARD);
        answer(ApiPaths.listRobotPoliciesPath, "{\"code\":\"0000\",\"data\":[{\"categoryName\":\"医疗险\",\"goodsName\":\"安心医疗\","
                + "\"holderName\":\"李四\",\"insuredName\":\"李小四\",\"orderedTime\":\"2023-02-01\",\"policyCode\":\"P009\",\"policyNumber\":\"NO.9\"}]}");
        answer(ApiPaths.getBriefInfoPolicyPath + "P009", "{\"code\":\"0000\",\"data\":{\"policy_id\":\"P009\",\"goodsName\":\"安心医疗\",\"insuredName\":\"李小四\"}}");
        // As the policy detail page opens the chat about its policy.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatArkActivity.startWithPolicy(host, homeParam(), "P009");
        ActivityController<ChatArkActivity> screen = Robolectric.buildActivity(ChatArkActivity.class, shadowOf(host).getNextStartedActivity())
                .create().start().postCreate(null).resume();
        // The policy is announced only if the policy list is in before the policy's own answer,
        // which is asked for three answers later (IM account, welcome, history). The list and the
        // IM account are asked for together; their answers are handled in one pass, the first
        // that showing the screen runs (setup() would run one before all of them are in).
        waitForAnswersQueued();
        ChatArkActivity chat = screen.visible().windowFocusChanged(true).get();
        waitFor(() -> !ChatTests.imSession("team1", SessionTypeEnum.Team).isEmpty());

        assertTrue(screen(chat), screen(chat).contains("安心医疗 被保人：李小四") && screen(chat).contains("切换保单 保单服务 保全变更"));
        IMMessage sent = ChatTests.imSession("team1", SessionTypeEnum.Team).get(0);
        assertEquals("/policy_change{\"policy_id\":\"P009\"}", sent.getRemoteExtension().get("command"));
    }

    @Test
    public void withdrawingOwnMessageRefreshesTheChatList() {
        ChatArkActivity chat = openFromHome();
        ((EditText) chat.findViewById(R.id.input_edit_text)).setText("发错了");
        chat.findViewById(R.id.send_msg_button).performClick();
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> Rows.texts(list).size() == 2);
        waitForAnswers();
        int[] refreshes = {0};
        list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });

        Rows.row(list, 1).findViewById(R.id.text_msg_info).performLongClick();
        popup(chat).getContentView().findViewById(R.id.tv_recall).performClick();
        waitFor(() -> Rows.texts(list).get(1).contains("消息已撤回"));
        // the row's own refresh, then the chat's on the withdrawal event
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void aPolicyOpenedFromThePolicyPopupClosesThePopup() {
        answer(ApiPaths.listRobotPoliciesPath, "{\"code\":\"0000\",\"data\":[{\"categoryName\":\"重疾险\",\"goodsName\":\"康健一生\","
                + "\"holderName\":\"张三\",\"insuredName\":\"张小三\",\"orderedTime\":\"2023-05-01\",\"policyCode\":\"P001\",\"policyNumber\":\"NO.001\"}]}");
        ChatArkActivity chat = openFromHome();
        waitFor(() -> !requests(ApiPaths.listRobotPoliciesPath).isEmpty());
        waitForAnswers();

        tag(chat, "发送保单").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = popup(chat);
        assertTrue(popup.isShowing());
        ListView policies = popup.getContentView().findViewById(R.id.pop_listview);
        policies.getAdapter().getView(0, null, policies).findViewById(R.id.rl_xiang).performClick();
        assertEquals("P001", next(chat, com.velvavex.agent.activity.PolicyDetailArkActivity.class).getStringExtra("policyId"));
        assertTrue(!popup.isShowing());
    }
}
