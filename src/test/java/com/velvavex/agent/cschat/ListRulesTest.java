package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.IntellectListArkActivity;
import com.velvavex.agent.activity.SysUsersArkActivity;
import com.velvavex.agent.fragment.ChatCustomerFragment;
import com.velvavex.agent.fragment.ChatListFragment;
import com.velvavex.agent.fragment.ChatListFragment2;
import com.velvavex.agent.fragment.ChatUserListFragment;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.view.custom.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules the lists rest on (times, badges, paging, logging out) and what the screens do with failures. */
public class ListRulesTest extends CsTestBase {

    private static final long DAY = 24L * 3600 * 1000;

    private static String session(String name, long time, int unread) {
        return "{\"sessionId\":\"" + name + "\",\"toNickname\":\"" + name + "\",\"toUserPhone\":\"1\",\"lastMsgTime\":" + time
                + ",\"unreadMsgCount\":" + unread + "}";
    }

    @Test
    public void sessionRowsShowDayWordsAndCappedBadges() {
        login();
        long now = System.currentTimeMillis();
        long old = now - 10 * DAY;
        answer(ApiPaths.listCsSessionsPath, arkList("[" + session("a", now, 0) + "," + session("b", now - DAY, 5) + ","
                + session("c", now - 2 * DAY, 100) + "," + session("d", old, 99) + "," + session("e", 0, 0) + "]"));
        FragmentActivity host = host(ChatListFragment.newInstance(ChatListFragment.ACCESS_TYPE_ALL));
        ListView list = host.findViewById(R.id.listView);
        waitFor(() -> rows(list).size() == 5);
        assertEquals(Arrays.asList("a (1) " + TimeUtil.timeFormat.get().format(now), "b (1) 昨天 5", "c (1) 前天 99+",
                "d (1) " + TimeUtil.dateFormat.get().format(old) + " 99", "e (1)"),
                rows(list).stream().map(r -> r.replace(" 置顶", "")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void olderChatListGrowsItsPageWhileFull() {
        login();
        StringBuilder full = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            full.append(i == 0 ? "" : ",").append("{\"id\":\"c").append(i).append("\",\"name\":\"客户").append(i)
                    .append("\",\"phone\":\"138\",\"receiveTime\":\"2020-01-02 10:00:00\",\"msgType\":").append(i % 2 == 0 ? 2 : 8).append("}");
        }
        answer(ApiPaths.getWaitReplyListPath, okList(full + "]"));
        FragmentActivity host = host(ChatListFragment2.newInstance(ChatListFragment2.TYPE_CHAT_LIST));
        ListView list = host.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 30);
        assertEquals("客户0 (138) 2020-01-02 【语音】", rows(list).get(0));
        assertEquals("客户1 (138) 2020-01-02 【分享】", rows(list).get(1));
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(visibleTexts(footer), visibleTexts(footer).contains("查看更多"));

        // a full page: the next load asks for 60; fewer than 30 come back, so no more loading
        answer(ApiPaths.getWaitReplyListPath, okList("[{\"id\":\"c0\",\"name\":\"客户0\"}]"));
        footer.performClick();
        waitFor(() -> rows(list).size() == 1);
        assertTrue(requests(ApiPaths.getWaitReplyListPath).get(1).query.contains("pageSize=60"));
        assertEquals("", visibleTexts(footer));
    }

    @Test
    public void olderChatListRefreshThatFailsStopsSpinning() {
        login();
        answer(ApiPaths.getWaitReplyListPath, "down", 500);
        FragmentActivity host = host(ChatListFragment2.newInstance(ChatListFragment2.TYPE_CHAT_LIST));
        XListView list = host.findViewById(R.id.listview);
        waitFor(() -> requests(ApiPaths.getWaitReplyListPath).size() == 1);
        list.startRefresh();
        waitFor(() -> requests(ApiPaths.getWaitReplyListPath).size() == 2);
        waitForAnswers();
        View header = list.getAdapter().getView(0, null, list);
        assertFalse(visibleTexts(header).contains(host.getString(R.string.f_xlistview_header_hint_loading)));
    }

    @Test
    public void olderWaitListRefreshThatFailsStopsSpinning() {
        login();
        answer(ApiPaths.loadWaitListAndSizePath, "down", 500);
        FragmentActivity host = host(ChatListFragment2.newInstance(ChatListFragment2.TYPE_WAIT_LIST));
        XListView list = host.findViewById(R.id.listview);
        waitFor(() -> requests(ApiPaths.loadWaitListAndSizePath).size() == 1);
        list.startRefresh();
        waitFor(() -> requests(ApiPaths.loadWaitListAndSizePath).size() == 2);
        waitForAnswers();
        View header = list.getAdapter().getView(0, null, list);
        assertFalse(visibleTexts(header).contains(host.getString(R.string.f_xlistview_header_hint_loading)));
    }

    @Test
    public void olderChatListLoadMoreWithNoRowsStops() {
        login();
        answer(ApiPaths.getWaitReplyListPath, "down", 500);
        FragmentActivity host = host(ChatListFragment2.newInstance(ChatListFragment2.TYPE_CHAT_LIST));
        ListView list = host.findViewById(R.id.listview);
        waitFor(() -> requests(ApiPaths.getWaitReplyListPath).size() == 1);
        waitForAnswers();
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitForAnswers();
        assertTrue(visibleTexts(footer), visibleTexts(footer).contains("查看更多"));
    }

    @Test
    public void olderChatListLeftBeforeTheAccountIsMadeOpensNothing() {
        login();
        answer(ApiPaths.getWaitReplyListPath, okList("[{\"id\":\"c0\",\"name\":\"客户0\",\"uid\":\"m_1\"}]"));
        ChatListFragment2 chats = ChatListFragment2.newInstance(ChatListFragment2.TYPE_CHAT_LIST);
        FragmentActivity host = host(chats);
        ListView list = host.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 1);
        clickRow(list, 0);
        host.getSupportFragmentManager().beginTransaction().remove(chats).commitNow();
        waitForAnswers();
        assertEquals(null, started(host));
    }

    @Test
    public void loggingOutEmptiesTheConsultLists() {
        login();
        answer(ApiPaths.getChatSessionListPath, okList("[{\"name\":\"专家挂号\",\"payTime\":\"05-01\",\"regType\":1,\"status\":\"服务中\"}]"));
        FragmentActivity host = host(new ChatUserListFragment());
        View page = ((ViewPager) host.findViewById(R.id.vp_consult)).getChildAt(0);
        ListView list = page.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("com.velvavex.agent.LOGOUT"));
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_record).getVisibility());
    }

    @Test
    public void failuresKeepTheScreenAndSayWhy() {
        login();
        AppPreferences.getInstance().setCustomerService(true);
        AppPreferences.getInstance().setUseArk(true);
        // the adviser's status can't be saved
        answer(ApiPaths.initCustomerServiceImDataPath, ark("{\"accId\":\"cs_1\",\"onlineStatus\":1}"));
        answer(ApiPaths.getImUsersPath2 + "cs_1", "down", 500);
        FragmentActivity host = host(new ChatCustomerFragment());
        TextView status = host.findViewById(R.id.tv_customer_status);
        waitFor(() -> "上线".equals(status.getText().toString()));
        status.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.CheckBox) popup.getContentView().findViewById(R.id.gou_two)).setChecked(true);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // the handover is refused: the server's words are shown and the page stays
        answer(ApiPaths.handoverSysUsersPath, arkList("[{\"sysUserId\":\"su1\",\"sysUserName\":\"陈顾问\"}]"));
        answer(ApiPaths.handoverPath, "客服不在线", 500);
        SysUsersArkActivity handover = open(SysUsersArkActivity.class, launched(a -> SysUsersArkActivity.start(a, "m_701")));
        ListView users = handover.findViewById(R.id.lv_quick);
        waitFor(() -> rows(users).size() == 1);
        clickRow(users, 0);
        waitFor(() -> true);
        View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) content.findViewById(R.id.et_add_content)).setText("请接手");
        content.findViewById(R.id.lastSubmitButton).performClick();
        waitFor(() -> "客服不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!handover.isFinishing());
    }

    @Test
    public void brokenAnswersLeaveWhatIsShown() {
        answer(ApiPaths.getFrequentlyAskedQuestionPath, okList("[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日\"}]"));
        AgentMainActivity main = open(AgentMainActivity.class,
                AgentMainActivity.createTabIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_CONSULT));
        ExpandableListView faq = main.findViewById(R.id.listview);
        waitFor(() -> faq.getExpandableListAdapter().getGroupCount() == 1);
        answer(ApiPaths.getFrequentlyAskedQuestionPath, "{\"status\":1,\"list\":[{\"id\":");
        ((android.view.ViewGroup) main.findViewById(R.id.tag_layout)).getChildAt(3).findViewById(R.id.tag_textview).performClick();
        waitFor(() -> requests(ApiPaths.getFrequentlyAskedQuestionPath).size() == 2);
        waitForAnswers();
        assertEquals(1, faq.getExpandableListAdapter().getGroupCount());
        assertTrue(requests(ApiPaths.getFrequentlyAskedQuestionPath).get(1).query.contains("type=3"));
    }

    @Test
    public void assistantGreetsAgainWhenTheConversationIsGone() {
        login();
        answer(ApiPaths.CreateAiConversationPath, ark("{\"conversation_id\":\"cv2\",\"ext_info\":{\"imgUrl\":\"\"}}"));
        answer(ApiPaths.GetAiMessageHistoryPath + "cv2", "{\"code\":\"4004\",\"msg\":\"会话不存在\"}");
        IntellectListArkActivity screen = open(IntellectListArkActivity.class, launched(a -> IntellectListArkActivity.launch(a, 2, "", null)));
        waitFor(() -> !requests(ApiPaths.SendAiMessagePath).isEmpty());
        assertTrue(requests(ApiPaths.SendAiMessagePath).get(0).body.contains("\"text\":\"/greet\""));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_load).getVisibility());
        EditText input = screen.findViewById(R.id.input_edit_text);
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> requests(ApiPaths.SendAiMessagePath).size() == 2);
    }
}
