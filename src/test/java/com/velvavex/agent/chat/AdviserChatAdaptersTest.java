package com.velvavex.agent.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.InMemoryMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.CompanySearchAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.CompanyPopSearchEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.message.ChatMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat screens' adapters, bound as their screens bind them. */
public class AdviserChatAdaptersTest extends ServerTestBase {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(host);

    @Test
    public void appointmentSlotsShowTheirStateAndReportTheTappedSlot() {
        GetYuyueTimeArkEntity.CalendarListBean day = new Gson().fromJson("{\"dateStr\":\"2023-11-20\",\"periodList\":["
                + "{\"startTimeStr\":\"09:00\",\"endTimeStr\":\"10:00\",\"selectable\":false},"
                + "{\"startTimeStr\":\"10:00\",\"endTimeStr\":\"11:00\",\"selectable\":true},"
                + "{\"startTimeStr\":\"14:00\",\"endTimeStr\":\"15:00\",\"selectable\":true,\"click\":true}]}",
                GetYuyueTimeArkEntity.CalendarListBean.class);
        List<View> tapped = new ArrayList<>();
        TimeSlotAdapter adapter = new TimeSlotAdapter(host, day.getPeriodList(), tapped::add);

        // Three to a row, as the appointment popup lays them out.
        android.support.v7.widget.RecyclerView grid = new android.support.v7.widget.RecyclerView(host);
        grid.setLayoutManager(new android.support.v7.widget.GridLayoutManager(host, 3));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        TextView[] slots = new TextView[3];
        for (int i = 0; i < 3; i++) {
            slots[i] = grid.getChildAt(i).findViewById(R.id.tv_order_time_item);
        }
        View second = grid.getChildAt(1).findViewById(R.id.rl_item_order_time);
        assertEquals("09:00-10:00", slots[0].getText().toString());
        assertEquals(Color.parseColor("#c9c9c9"), slots[0].getCurrentTextColor()); // full
        assertEquals(Color.parseColor("#666666"), slots[1].getCurrentTextColor()); // free
        assertEquals(Color.parseColor("#17C3D2"), slots[2].getCurrentTextColor()); // picked before

        second.performClick();
        assertEquals(1, tapped.size());
        assertEquals(1, tapped.get(0).getTag());
        // Another day's periods replace these; none keeps them.
        adapter.updateItems(null);
        assertEquals(3, adapter.getItemCount());
        adapter.updateItems(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void companySearchResultsHighlightTheKeyword() {
        CompanyPopSearchEntity[] found = new Gson().fromJson("[{\"companyId\":1,\"companyName\":\"平安人寿\"},{\"companyId\":2,\"companyName\":\"人寿保险人寿分公司\"}]",
                CompanyPopSearchEntity[].class);
        // As the policy upload screen's company search fills it.
        CompanySearchAdapter adapter = new CompanySearchAdapter(host, new ArrayList<>(), "");
        adapter.setData(Arrays.asList(found), "人寿");
        adapter.setData(null, "平安");

        assertEquals(2, adapter.getCount());
        TextView second = adapter.getView(1, null, parent).findViewById(R.id.product_name);
        assertEquals("人寿保险人寿分公司", second.getText().toString());
        ForegroundColorSpan[] marks = ((Spanned) second.getText()).getSpans(0, second.length(), ForegroundColorSpan.class);
        assertEquals(2, marks.length);
        assertEquals(Color.parseColor("#17c3d2"), marks[0].getForegroundColor());
    }

    @Test
    public void eachKindOfMessageGetsItsOwnRow() {
        List<IMMessage> messages = new ArrayList<>();
        messages.add(incoming(MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "您好")));
        messages.add(MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "在吗"));
        InMemoryMessage tip = new InMemoryMessage("team1", SessionTypeEnum.Team, MsgTypeEnum.tip);
        tip.setContent("客服已接通");
        messages.add(incoming(tip));
        messages.add(incoming(custom("{\"type\":\"EVALUATION\",\"data\":{\"submitted\":true,\"score\":2,\"type\":\"UNSOLVED\"}}")));
        messages.add(incoming(custom("{\"type\":\"PICTURE_LINK\",\"data\":{\"url\":\"https://example.invalid/qr.png\"}}")));
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            buttons.append(i == 0 ? "" : ",").append("{\"title\":\"选项").append(i).append("\",\"payload\":\"/p").append(i).append("\"}");
        }
        messages.add(incoming(custom("{\"type\":\"BOT\",\"data\":{\"buttons\":[" + buttons + "]}}")));
        messages.add(incoming(custom("{\"type\":\"BOT\"}")));
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(messages, "", "小蜗客服", "", true);

        assertEquals("您好", text(adapter, 0, R.id.text_msg_info));
        assertEquals("在吗", text(adapter, 1, R.id.text_msg_info));
        // The service's name over its rows, none over the user's own.
        assertEquals("小蜗客服", text(adapter, 0, R.id.user_name));
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.user_name).getVisibility());
        assertNotNull(adapter.getView(1, null, parent).findViewById(R.id.status_icon)); // the sender's own row
        assertNotNull(adapter.getView(2, null, parent).findViewById(R.id.hint_msg));
        View evaluation = adapter.getView(3, null, parent);
        assertEquals("不满", ((TextView) evaluation.findViewById(R.id.tv_tis)).getText().toString());
        assertEquals(View.GONE, evaluation.findViewById(R.id.rl_tijiao).getVisibility()); // already submitted
        assertNotNull(adapter.getView(4, null, parent).findViewById(R.id.iv_code));
        android.view.ViewGroup wrapped = adapter.getView(5, null, parent).findViewById(R.id.wordWrapLayout_price);
        assertEquals(9, wrapped.getChildCount());
        // A card this version does not know is left empty.
        assertEquals(0, ((android.view.ViewGroup) adapter.getView(6, null, parent)).getChildCount());
    }

    @Test
    public void anEvaluationWithoutDataCanBeShownAgainAndRated() {
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(new ArrayList<>(Arrays.asList(incoming(custom("{\"type\":\"EVALUATION\"}")))), "", "小蜗客服", "", true);

        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_tijiao).getVisibility());
        // A refresh binds the row again, which taps the solved button it wired before.
        adapter.getView(0, row, parent);
        row.findViewById(R.id.tv_wei).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_tijiao).getVisibility());
    }

    @Test
    public void anEvaluationWithoutSessionDetailsIsStillSubmitted() {
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(new ArrayList<>(Arrays.asList(incoming(custom("{\"type\":\"EVALUATION\",\"data\":{\"submitted\":false}}")))), "", "小蜗客服", "", true);

        adapter.getView(0, null, parent).findViewById(R.id.rl_tijiao).performClick();
        waitFor(() -> !requests(com.velvavex.agent.service.api.ApiPaths.evaluateMessagesPath).isEmpty());
    }

    @Test
    public void anEmptyAnswerToAnApplyLeavesTheChatAsItWas() {
        answer(com.velvavex.agent.service.api.ApiPaths.applyGuideNurse, "");
        List<IMMessage> messages = new ArrayList<>(Arrays.asList(incoming(custom(SINGLE_APPLY))));
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(messages, "", "小蜗客服", "", true);

        adapter.getView(0, null, parent).findViewById(R.id.tv_btn_one).performClick();
        waitFor(() -> !requests(com.velvavex.agent.service.api.ApiPaths.applyGuideNurse).isEmpty());
        waitForAnswers();
        assertEquals(1, messages.size());
    }

    @Test
    public void theApplyButtonOfAnOlderMessageSubmitsNothing() {
        List<IMMessage> messages = new ArrayList<>(Arrays.asList(incoming(custom(SINGLE_APPLY)),
                MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, "我再想想")));
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(messages, "", "小蜗客服", "", true);

        adapter.getView(0, null, parent).findViewById(R.id.tv_btn_one).performClick();
        waitForAnswers();
        assertTrue(requests(com.velvavex.agent.service.api.ApiPaths.applyGuideNurse).isEmpty());
    }

    @Test
    public void choosingAProductRemovesEveryProductBubble() {
        String products = "{\"type\":\"BOT\",\"data\":{\"buttons\":[{\"title\":\"少儿险\",\"payload\":\"/product_name_1\"}]}}";
        List<IMMessage> messages = new ArrayList<>(Arrays.asList(incoming(custom(products)), incoming(custom(products))));
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(messages, "", "小蜗客服", "", true);

        android.view.ViewGroup buttons = adapter.getView(0, null, parent).findViewById(R.id.wordWrapLayout_ren);
        buttons.getChildAt(0).findViewById(R.id.tag_textview).performClick();
        assertEquals(1, messages.size());
        assertEquals("少儿险", messages.get(0).getContent());
    }

    @Test
    public void aTextWithoutContentIsShownEmpty() {
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(new ArrayList<>(Arrays.asList(incoming(MessageBuilder.createTextMessage("team1", SessionTypeEnum.Team, null)))), "", "小蜗客服", "", true);

        assertEquals("", text(adapter, 0, R.id.text_msg_info));
    }

    @Test
    public void aPolicyListRowShowsThePoliciesOnceTheyHaveArrived() {
        answer(com.velvavex.agent.service.api.ApiPaths.listRobotPoliciesPath, "{\"code\":\"0000\",\"data\":[{\"categoryName\":\"少儿险\",\"goodsName\":\"少儿险\",\"orderedTime\":\"2023-11-20\",\"policyCode\":\"PC1\"}]}");
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(new ArrayList<>(Arrays.asList(custom("{\"type\":\"policy_list\"}"))), "", "小蜗客服", "", true);
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.ll_baobaobaodan).getVisibility());

        waitForAnswers();
        adapter.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_baobaobaodan).getVisibility());
    }

    @Test
    public void thePreviewShowsEachPictureFromItsOwnSource() {
        IMMessage mine = MessageBuilder.createImageMessage("team1", SessionTypeEnum.Team, new java.io.File("/sdcard/a.png"), "a.png");
        IMMessage theirs = incoming(MessageBuilder.createImageMessage("team1", SessionTypeEnum.Team, new java.io.File("/sdcard/b.png"), "b.png"));
        ((com.netease.nimlib.sdk.msg.attachment.FileAttachment) theirs.getAttachment()).setUrl("http://127.0.0.1/b.png");
        ChatAdapter2 adapter = new ChatAdapter2(host, new ArrayList<>(), view -> { });
        adapter.updateMessages(new ArrayList<>(Arrays.asList(mine, theirs)), "", "小蜗客服", "", true);

        adapter.getView(0, null, parent).findViewById(R.id.image_msg_layout).performClick();
        android.content.Intent preview = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("[file:///sdcard/a.png, http://127.0.0.1/b.png]", preview.getStringArrayListExtra("imgList").toString());
    }

    private static final String SINGLE_APPLY = "{\"type\":\"BOT\",\"data\":{\"custom\":{\"type\":\"apply_button\",\"data\":{\"content\":\"请核对保单\","
            + "\"buttons\":[{\"title\":\"确认申请\",\"payload\":\"/apply\"}],\"policy_info\":{\"policyNumber\":\"P1\",\"goodsName\":\"少儿险\"}}}}}";

    private String text(ChatAdapter2 adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    private static IMMessage incoming(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount("cs1");
        return message;
    }

    private static IMMessage custom(String json) {
        return MessageBuilder.createCustomMessage("team1", SessionTypeEnum.Team, "", new Gson().fromJson(json, ChatMessage.class));
    }
}
