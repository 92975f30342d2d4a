package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.ServiceDetailActivity;
import com.velvavex.agent.activity.ServiceDetailArkActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.fragment.ChatCustomerServiceFragment;
import com.velvavex.agent.fragment.ConsultFragment;
import com.velvavex.agent.login.Ui;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The consult tab (tab 2 of the main screen): FAQ by topic, the latest order and the latest chat. */
public class ConsultTabTest extends CsTestBase {

    private static final String FAQ = okList("[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日零时生效\"},"
            + "{\"id\":2,\"describe\":\"等待期是什么？\",\"answer\":\"生效后的一段观察期\"}]");

    private static AgentMainActivity openTab() {
        return open(AgentMainActivity.class,
                AgentMainActivity.createTabIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_CONSULT));
    }

    @Test
    public void arkOrderAndLatestChatShowAndOpenTheirScreens() {
        login();
        AppPreferences.getInstance().setUseArk(true);
        answer(ApiPaths.getFrequentlyAskedQuestionPath, FAQ);
        answer(ApiPaths.getLatestOrderInfoPath, ark("{\"serverLevelName\":\"重疾专家咨询\",\"consultOrderAddTime\":\"2024-05-01 10:00\","
                + "\"consultOrderStatus\":1,\"registerOrderSn\":\"R100\",\"serviceStatus\":1}"));
        answer(ApiPaths.getOrRegisterUserPath, ark("{\"accId\":\"acc_u88\",\"token\":\"tk\",\"tid\":\"team_9\"}"));
        answer(ApiPaths.getLastMessagePath, ark("{\"msgTimestamp\":1714528800000,\"fromUserType\":\"CS\",\"body\":\"方案已发您\"}"));
        AgentMainActivity main = openTab();
        ExpandableListView list = main.findViewById(R.id.listview);

        waitFor(() -> main.findViewById(R.id.ll_order_new).getVisibility() == View.VISIBLE
                && "方案已发您".equals(text(main.findViewById(R.id.rl_click), R.id.tv_tag)) && list.getExpandableListAdapter().getGroupCount() == 2);
        // the first latest-message answer (no team yet) shows the chat too: the team's request follows registration's answer
        waitForAnswers();
        View order = main.findViewById(R.id.ll_order_new);
        assertEquals("重疾专家咨询 已生效 方案制作中 2024-05-01 10:00", visibleTexts(order));
        assertEquals(View.GONE, main.findViewById(R.id.ll_fanganhebao).getVisibility());
        assertTrue(visibleTexts(main.findViewById(R.id.zixun_item)), visibleTexts(main.findViewById(R.id.zixun_item)).startsWith("人工客服"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_new_chat).getVisibility());
        assertTrue(requests(ApiPaths.getLastMessagePath).get(requests(ApiPaths.getLastMessagePath).size() - 1).query.contains("teamId=team_9"));
        String faq = visibleTexts(list.getExpandableListAdapter().getGroupView(0, false, null, list));
        assertTrue(faq, faq.contains("投保后多久生效？"));

        // the topic tags ask for their kind of FAQ
        LinearLayout tags = main.findViewById(R.id.tag_layout);
        assertEquals(4, tags.getChildCount());
        TextView appUse = tags.getChildAt(2).findViewById(R.id.tag_textview);
        assertEquals("APP使用", appUse.getText().toString());
        appUse.performClick();
        waitFor(() -> requests(ApiPaths.getFrequentlyAskedQuestionPath).stream().anyMatch(r -> r.query.contains("type=2")));

        order.performClick();
        Intent detail = next(main);
        assertEquals(ServiceDetailArkActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R100", ((RegistrationRecordEntity) detail.getSerializableExtra("entity")).getId());

        main.findViewById(R.id.zixun_item).performClick();
        Intent chat = next(main);
        assertEquals(ChatArkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5, ((ChatParamEntity) chat.getSerializableExtra("chatParamEntity")).getSkipType());
        assertEquals(View.GONE, main.findViewById(R.id.ll_new_chat).getVisibility());
    }

    @Test
    public void plainOrderAndLatestProductMessage() {
        login();
        answer(ApiPaths.getFrequentlyAskedQuestionPath, FAQ);
        answer(ApiPaths.getLatestAppRegistrationPath, ok("{\"registrationId\":\"G7\",\"type\":2,\"typeCn\":\"专家挂号\","
                + "\"status\":\"待就诊\",\"orderStatus\":\"已支付\",\"operateTime\":\"05-02 09:30\"}"));
        answer(ApiPaths.getLastMsgForImTitlePath, ok("{\"content\":\"x\",\"createTime\":\"昨天\",\"msgType\":4,\"userIsRead\":1,"
                + "\"kfName\":\"李顾问\",\"classReviewData\":{\"title\":\"少儿重疾险\",\"headImg\":\"\"}}"));
        AgentMainActivity main = openTab();

        waitFor(() -> main.findViewById(R.id.rl_product).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ll_order_new).getVisibility() == View.VISIBLE);
        assertEquals("专家挂号 已支付 待就诊 05-02 09:30", visibleTexts(main.findViewById(R.id.ll_order_new)));
        assertEquals("李顾问 昨天 少儿重疾险", visibleTexts(main.findViewById(R.id.zixun_item)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_new_chat).getVisibility());

        main.findViewById(R.id.rl_dingzhi).performClick();
        Intent detail = next(main);
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G7", ((RegistrationRecordEntity) detail.getSerializableExtra("entity")).getId());
    }

    @Test
    public void withoutOrderTheCardOpensTheConsultPage() {
        login();
        answer(ApiPaths.getLatestAppRegistrationPath, ok("{\"registrationId\":null}"));
        AgentMainActivity main = openTab();
        waitFor(() -> !requests(ApiPaths.getLatestAppRegistrationPath).isEmpty());
        waitFor(() -> main.findViewById(R.id.ll_fanganhebao).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.rl_dingzhi).performClick();
        Intent page = next(main);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConstants.CONSULT_URL, ((BrowserParamEntity) page.getSerializableExtra("param")).getUrl());
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        AgentMainActivity main = openTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zixun_kong).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zixun_item).getVisibility());

        main.findViewById(R.id.ll_zixun_kong).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), started(main));
        main.findViewById(R.id.rl_dingzhi).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), started(main));

        main.findViewById(R.id.rl_hebao).performClick();
        Intent page = next(main);
        assertNotNull(page);
        BrowserParamEntity param = (BrowserParamEntity) page.getSerializableExtra("param");
        assertEquals(AppConstants.PRE_UNDERWRITING_URL, param.getUrl());
        assertEquals("预核保", param.getTitle());
        assertTrue(requests(ApiPaths.getLatestOrderInfoPath).isEmpty() && requests(ApiPaths.getLastMessagePath).isEmpty());
    }

    /** The role a sign-in stores picks the tab's page: by code an older adviser (customer flag 1), then by password a plain user. */
    @Test
    public void olderAdviserGetsTheCustomerServiceLists() {
        answer(ApiPaths.checkIsCustomerPath, ok("{\"flag\":\"1\"}"));
        answer(ApiPaths.getWaitReplyListPath, okList("[{\"id\":\"c1\",\"uid\":\"m1\",\"name\":\"孙先生\",\"phone\":\"139\",\"msgType\":0,\"content\":\"在吗\"}]"));
        AgentMainActivity main = openTab();
        main.findViewById(R.id.ll_zixun_kong).performClick();
        Ui.signInByCode(next(main));
        main.findViewById(R.id.rl_consult).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("consult") instanceof ChatCustomerServiceFragment);
        ListView chats = main.getSupportFragmentManager().findFragmentByTag("consult").getView().findViewById(R.id.listview);
        waitFor(() -> rows(chats).size() == 1);
        assertEquals("孙先生 (139) 在吗", rows(chats).get(0));

        answer(ApiPaths.checkIsCustomerPath, ok("{\"flag\":\"0\"}"));
        answer(ApiPaths.customerServiceIdentityPath, ark("{\"isCustomerService\":true}"));
        Ui.signInByPassword(new Intent(main, MsgCodeLoginActivity.class));
        assertTrue(AppPreferences.getInstance().isCustomerService());
        main.findViewById(R.id.rl_consult).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("consult") instanceof ConsultFragment);
    }

    /** Leaving the tab and coming back shows the FAQ again. */
    @Test
    public void faqIsListedAgainAfterAnotherTab() {
        answer(ApiPaths.getFrequentlyAskedQuestionPath, FAQ);
        AgentMainActivity main = openTab();
        ExpandableListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        main.findViewById(R.id.rl_me).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("consult").isHidden());
        main.findViewById(R.id.rl_consult).performClick();
        waitFor(() -> !main.getSupportFragmentManager().findFragmentByTag("consult").isHidden());
        waitForAnswers();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
    }

    /** A pull whose order answer fails still ends the refresh. */
    @Test
    public void failedRefreshEnds() {
        login();
        answer(ApiPaths.getLatestAppRegistrationPath, "down", 500);
        AgentMainActivity main = openTab();
        waitFor(() -> !requests(ApiPaths.getLatestAppRegistrationPath).isEmpty());
        waitForAnswers();
        int before = requests(ApiPaths.getLatestAppRegistrationPath).size();
        View layout = main.findViewById(R.id.refreshLayout);
        long t = android.os.SystemClock.uptimeMillis();
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100, 40, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(layout.getScrollY() < 0);
        waitFor(() -> requests(ApiPaths.getLatestAppRegistrationPath).size() > before);
        waitForAnswers();
        waitFor(() -> layout.getScrollY() == 0);
    }
}
