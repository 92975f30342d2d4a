package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter3;
import com.velvavex.agent.adapter.ChatCustomerAdapter2;
import com.velvavex.agent.entity.IMHistoryEntity;
import com.velvavex.agent.entity.IntellectListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The rows of the two chat lists whose screens are tested elsewhere (the assistant chat and the
 * intelligent assistant), on the records those screens load.
 */
public class ChatAdaptersTest extends ChatTestSupport {

    @Test
    public void assistantChatRowsOfEachKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IMHistoryEntity.MessagesBean> messages = new Gson().fromJson("["
                + "{\"msgType\":\"TEXT\",\"userType\":\"CS\",\"body\":\"您好，我是顾问小李\",\"msgTimestamp\":1700000000000},"
                + "{\"msgType\":\"TEXT\",\"userType\":\"USER\",\"body\":\"想买少儿险\",\"msgTimestamp\":1700000060000},"
                + "{\"msgType\":\"FILE\",\"userType\":\"CS\",\"attach\":\"{\\\"name\\\":\\\"条款.pdf\\\",\\\"url\\\":\\\"http://127.0.0.1/f.pdf\\\",\\\"size\\\":2048}\",\"msgTimestamp\":1700003000000},"
                + "{\"msgType\":\"CUSTOM\",\"userType\":\"CS\",\"attach\":\"{\\\"type\\\":\\\"EMOJI\\\",\\\"data\\\":{\\\"code\\\":\\\"[微笑]\\\"}}\",\"msgTimestamp\":1700003000000},"
                + "{\"msgType\":\"PICTURE\",\"userType\":\"CS\",\"attach\":\"{\\\"name\\\":\\\"a.png\\\",\\\"url\\\":\\\"http://127.0.0.1/a.png\\\"}\",\"msgTimestamp\":1700003000000}]",
                new TypeToken<List<IMHistoryEntity.MessagesBean>>() {}.getType());
        ListView list = new ListView(activity);
        ChatAdapter3 adapter = new ChatAdapter3(activity, messages, view -> { });
        adapter.updateData(messages, "", "", "顾问小李");
        list.setAdapter(adapter);
        List<String> rows = rows(list);
        // the time over the first row and after a pause of more than 20 minutes; the adviser's name
        // over the adviser's rows only
        String time = com.velvavex.agent.util.TimeUtil.dateTimeFormat.get().format(1700000000000L);
        assertEquals(time + " 顾问小李 您好，我是顾问小李", rows.get(0));
        assertEquals("想买少儿险", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).contains("顾问小李 条款.pdf") && rows.get(2).contains("2.0KB") && rows.get(2).contains("[未下载]"));
        assertEquals(rows.get(3), "顾问小李", rows.get(3));
        android.widget.ImageView head = list.getAdapter().getView(1, null, list).findViewById(R.id.user_head);
        assertEquals(R.drawable.icons_head_yuan, org.robolectric.Shadows.shadowOf(head.getDrawable()).getCreatedFromResId());

        // a picture opens the preview at that picture
        list.getAdapter().getView(4, null, list).findViewById(R.id.image_msg_layout).performClick();
        android.content.Intent preview = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("[http://127.0.0.1/a.png]", preview.getStringArrayListExtra("imgList").toString());
    }

    @Test
    public void aFileTheUserFailedToSendIsSentAgainFromItsRow() throws Exception {
        imLoggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.io.File file = writePicture(activity.getCacheDir() + "/bill.pdf");
        IMMessage sent = MessageBuilder.createFileMessage("team1", SessionTypeEnum.Team, file, file.getName());
        sent.setStatus(MsgStatusEnum.fail);
        IMHistoryEntity.MessagesBean record = new Gson().fromJson("{\"msgType\":\"FILE\",\"userType\":\"USER\","
                + "\"attach\":\"{\\\"name\\\":\\\"bill.pdf\\\",\\\"url\\\":\\\"" + file.getPath() + "\\\"}\"}", IMHistoryEntity.MessagesBean.class);
        record.setSentMessage(sent);
        ListView list = new ListView(activity);
        list.setAdapter(new ChatAdapter3(activity, new java.util.ArrayList<>(java.util.Collections.singletonList(record)), view -> { }));

        android.view.View status = list.getAdapter().getView(0, null, list).findViewById(R.id.status_icon);
        assertEquals(android.view.View.VISIBLE, status.getVisibility());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("[未发送]"));
        status.performClick();
        waitFor(() -> sent.getStatus() == MsgStatusEnum.success);
        assertEquals(android.view.View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.status_icon).getVisibility());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("[已发送]"));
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

    @Test
    public void aBotReplyWithAnEmptyButtonListIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IntellectListEntity> records = new Gson().fromJson("[{\"sender\":\"bot\",\"body\":{\"buttons\":[]}}]",
                new TypeToken<List<IntellectListEntity>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new ChatCustomerAdapter2(activity, records, view -> { }));
        assertEquals(1, rows(list).size());
    }

    @Test
    public void anInsuranceCardWithoutDataIsShownAndOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IntellectListEntity> records = new Gson().fromJson("[{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"insurance\"}}}]",
                new TypeToken<List<IntellectListEntity>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new ChatCustomerAdapter2(activity, records, view -> { }));

        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_content).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLinkInAnAssistantReplyOpensEachTimeItIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IntellectListEntity> records = new Gson().fromJson("[{\"sender\":\"bot\",\"body\":{\"text\":\"理赔指南见 http://127.0.0.1/g\"}}]",
                new TypeToken<List<IntellectListEntity>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new ChatCustomerAdapter2(activity, records, view -> { }));
        android.view.View text = list.getAdapter().getView(0, null, list).findViewById(R.id.text_msg_info_left);

        text.performClick();
        text.performClick();
        assertTrue(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null);
        assertTrue(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void aPolicyListRowReusedForAListWithPoliciesShowsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IntellectListEntity> records = new Gson().fromJson("["
                + "{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"policy_list\",\"list\":[]}}},"
                + "{\"sender\":\"bot\",\"body\":{\"custom\":{\"type\":\"policy_list\",\"list\":[{\"goodsName\":\"少儿险\",\"categoryName\":\"重疾险\",\"policyCode\":\"PC1\"}]}}}]",
                new TypeToken<List<IntellectListEntity>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new ChatCustomerAdapter2(activity, records, view -> { }));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.ll_baobaobaodan).getVisibility());

        list.getAdapter().getView(1, row, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.ll_baobaobaodan).getVisibility());
    }
}
