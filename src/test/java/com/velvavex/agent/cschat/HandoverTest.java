package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.ChatCustomerArkActivity;
import com.velvavex.agent.activity.ChatOnLineCustomerActivity;
import com.velvavex.agent.activity.ChatTransferActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.SplashActivity;
import com.velvavex.agent.activity.SysUsersArkActivity;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.fragment.ChatCustomerFragment;
import com.velvavex.agent.fragment.ConsultFragment;
import com.velvavex.agent.login.Ui;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Handing a customer to another adviser (Ark and plain), and the notice tap that opens the right chat. */
public class HandoverTest extends CsTestBase {

    @Test
    public void arkCustomerIsHandedToAnotherAdviser() {
        login();
        answer(ApiPaths.handoverSysUsersPath, arkList("[{\"sysUserId\":\"su1\",\"sysUserName\":\"陈顾问\"},{\"sysUserId\":\"su2\",\"sysUserName\":\"王顾问\"},"
                + "{\"sysUserId\":\"su3\",\"sysUserName\":\"陈医生\"}]"));
        SysUsersArkActivity screen = open(SysUsersArkActivity.class, launched(a -> SysUsersArkActivity.start(a, "m_701")));
        assertEquals("转接客户", title(screen));
        ListView list = screen.findViewById(R.id.lv_quick);
        waitFor(() -> rows(list).size() == 3);

        EditText search = screen.findViewById(R.id.tv_shu);
        search.setText("陈");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(java.util.Arrays.asList("陈顾问", "陈医生"), rows(list));
        clickRow(list, 1);
        waitFor(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("陈医生", text(content, R.id.name));
        content.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals("请填写转接备注", ShadowToast.getTextOfLatestToast());
        ((EditText) content.findViewById(R.id.et_add_content)).setText("需要医生解答");
        content.findViewById(R.id.lastSubmitButton).performClick();
        assertFalse(popup.isShowing());
        waitFor(screen::isFinishing);
        assertEquals("转接成功", ShadowToast.getTextOfLatestToast());
        String body = requests(ApiPaths.handoverPath).get(0).body;
        assertTrue(body, body.contains("\"newSysUserId\":\"su3\"") && body.contains("\"userId\":\"m_701\"")
                && body.contains("\"remark\":\"需要医生解答\""));
    }

    /** Back on the screen after a search, the full list is shown again, and a row hands to the adviser it shows. */
    @Test
    public void rowAfterReturningHandsToTheAdviserShown() {
        login();
        answer(ApiPaths.handoverSysUsersPath, arkList("[{\"sysUserId\":\"su1\",\"sysUserName\":\"陈顾问\"},{\"sysUserId\":\"su2\",\"sysUserName\":\"王顾问\"},"
                + "{\"sysUserId\":\"su3\",\"sysUserName\":\"陈医生\"}]"));
        ActivityController<SysUsersArkActivity> c = Robolectric.buildActivity(SysUsersArkActivity.class,
                launched(a -> SysUsersArkActivity.start(a, "m_701"))).setup();
        ListView list = c.get().findViewById(R.id.lv_quick);
        waitFor(() -> rows(list).size() == 3);
        EditText search = c.get().findViewById(R.id.tv_shu);
        search.setText("陈");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        c.pause().resume();
        waitFor(() -> rows(list).size() == 3);
        clickRow(list, 1);
        waitFor(() -> true);
        assertEquals("王顾问", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.name));
    }

    @Test
    public void olderChatPicksAnOnlineAdviser() {
        login();
        answer(ApiPaths.getChatTransferCustomListByTypePath, ok("{\"doctor\":[{\"id\":\"d1\",\"user_name\":\"刘医生\"}],"
                + "\"nurse\":[{\"id\":\"n1\",\"user_name\":\"张护士\"},{\"id\":\"n2\",\"user_name\":\"李护士\"}]}"));
        ChatOnLineCustomerActivity screen = open(ChatOnLineCustomerActivity.class, intent(ChatOnLineCustomerActivity.class));
        ViewPager pager = screen.findViewById(R.id.on_line_customer_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        screen.findViewById(R.id.btn_through_connection).performClick();
        assertEquals("请选择转接客服", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() >= 2);
        View nurses = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("护士组".equals(text(pager.getChildAt(i), R.id.tv_group_name))) {
                nurses = pager.getChildAt(i);
            }
        }
        ViewGroup chips = nurses.findViewById(R.id.wwl_on_line_customer);
        assertEquals("张护士 李护士", visibleTexts(chips));
        chips.getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.et_add_content)).setText(" 夜班交接 ");
        screen.findViewById(R.id.btn_through_connection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认转给李护士?", text(dialog.getWindow().getDecorView(), R.id.tv_name));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("n2", result.getStringExtra("newCustomerId"));
        assertEquals("夜班交接", result.getStringExtra("data"));
    }

    /** A message from {@code from} raises the IM notice; the intent its tap sends. */
    private Intent noticeTap(String from) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            NIMClient.getService(AuthService.class).login(new LoginInfo("u_88", "im-token"));
            waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        }
        NIMClient.receiveMessage(from, MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, "在吗"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(from, 0).contentIntent).getSavedIntent();
        assertEquals(ChatTransferActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    @Test
    public void noticeTapOpensTheChatForTheUsersRole() {
        // a customer: the consult chat
        AppPreferences.getInstance().setUserType(0);
        ChatTransferActivity tap = open(ChatTransferActivity.class, noticeTap("cs_9"));
        Intent chat = next(tap);
        assertEquals(ChatArkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(7, ((ChatParamEntity) chat.getSerializableExtra("chatParamEntity")).getSkipType());
        assertTrue(tap.isFinishing());

        // an adviser of the older chat: that customer's chat
        AppPreferences.getInstance().setUserType(1);
        tap = open(ChatTransferActivity.class, noticeTap("cu_5"));
        chat = next(tap);
        assertEquals(ChatCustomerActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("cu_5", ((ChatConsultListEntity) chat.getSerializableExtra("ChatConsultListEntity")).getUid());

        // an Ark adviser: the main screen's consult tab
        AppPreferences.getInstance().setCustomerService(true);
        AppPreferences.getInstance().setUseArk(true);
        tap = open(ChatTransferActivity.class, noticeTap("cu_5"));
        chat = next(tap);
        assertEquals(AgentMainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(AgentMainActivity.TAB_CONSULT, chat.getIntExtra(AgentMainActivity.EXTRA_TAB, 0));

        // no message: nothing to open
        tap = open(ChatTransferActivity.class, intent(ChatTransferActivity.class));
        assertEquals(null, next(tap));
        assertFalse(tap.isFinishing());
    }

    @Test
    public void arkAdvisersNoticeLandsOnTheirSessionList() {
        // the program's start (no ad): the main screen, whose consult tab shows the consult page
        AppPreferences.getInstance().saveAppVersion();
        answer(ApiPaths.listCarouselV4Path, okList("[]"));
        ActivityController<AgentMainActivity> main = Robolectric.buildActivity(AgentMainActivity.class,
                next(open(SplashActivity.class), AgentMainActivity.class)).setup();
        main.get().findViewById(R.id.rl_consult).performClick();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("consult") instanceof ConsultFragment);

        // an Ark adviser signs in by code from the consult page; a customer's message raises the notice, whose tap reaches the running main screen
        main.get().findViewById(R.id.ll_zixun_kong).performClick();
        answer(ApiPaths.customerServiceIdentityPath, ark("{\"isCustomerService\":true}"));
        answer(ApiPaths.checkIsArkUserPath, ok("true"));
        Ui.signInByCode(next(main.get(), MsgCodeLoginActivity.class));
        answer(ApiPaths.listCsSessionsPath, arkList("[{\"sessionId\":\"s5\",\"toAccId\":\"cu_5\",\"toNickname\":\"赵先生\",\"lastMsgSummary\":\"在吗\",\"top\":0}]"));
        main.newIntent(next(open(ChatTransferActivity.class, noticeTap("cu_5")), AgentMainActivity.class));
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("consult") instanceof ChatCustomerFragment);
        View page = main.get().getSupportFragmentManager().findFragmentByTag("consult").getView();
        ListView list = page.findViewById(R.id.listView);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("赵先生 () 在吗 置顶", rows(list).get(0));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        Intent chat = next(main.get(), ChatCustomerArkActivity.class);
        assertEquals("s5", ((ChatConsultListArkEntity) chat.getSerializableExtra("ChatConsultListArkEntity")).getSessionId());
    }
}
